// Stand-in for org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface; compile only.
package org.chromium.support_lib_boundary;

public interface WebMessagePortBoundaryInterface {
}
