// Stand-in for org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface; compile only.
package org.chromium.support_lib_boundary;

public interface WebMessagePayloadBoundaryInterface {
    int getType();

    String getAsString();

    byte[] getAsArrayBuffer();
}
