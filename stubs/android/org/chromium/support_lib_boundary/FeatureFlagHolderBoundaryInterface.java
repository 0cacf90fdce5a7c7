// Stand-in for org.chromium.support_lib_boundary.FeatureFlagHolderBoundaryInterface; compile only.
package org.chromium.support_lib_boundary;

public interface FeatureFlagHolderBoundaryInterface {
    String[] getSupportedFeatures();
}
