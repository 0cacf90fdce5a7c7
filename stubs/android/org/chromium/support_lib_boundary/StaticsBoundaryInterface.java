// Stand-in for org.chromium.support_lib_boundary.StaticsBoundaryInterface; compile only.
package org.chromium.support_lib_boundary;

public interface StaticsBoundaryInterface {
}
