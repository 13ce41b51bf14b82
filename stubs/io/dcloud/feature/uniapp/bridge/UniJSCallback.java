// Stand-in for the uni-app SDK, which the host app supplies and no registry serves: the JS callback a module answers through.
package io.dcloud.feature.uniapp.bridge;

/**
 * Unlike the SDK's interface, this stub has no invokeAndKeepAlive.
 */
public interface UniJSCallback {

    void invoke(Object data);
}
