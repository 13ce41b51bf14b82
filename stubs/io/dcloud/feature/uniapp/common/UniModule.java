// Stand-in for the uni-app SDK, which the host app supplies and no registry serves: the base class of a module.
package io.dcloud.feature.uniapp.common;

public abstract class UniModule {

    /** The instance of the page that loaded the module; the host sets it. */
    public UniSDKInstance mUniSDKInstance;
}
