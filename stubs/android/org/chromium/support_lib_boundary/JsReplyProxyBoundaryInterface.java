// Stand-in for org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface; compile only.
package org.chromium.support_lib_boundary;

public interface JsReplyProxyBoundaryInterface extends IsomorphicObjectBoundaryInterface {
}
