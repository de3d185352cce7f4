// Stand-in for the JavaScript app host's API, which is not on these machines: only what the
// plug-in's modules use. The host creates each module and sets mUniSDKInstance before any call,
// and calls onActivityDestroy when the page that holds the module is closed.
package io.dcloud.feature.uniapp.common;

public abstract class UniModule {

    public UniSDKInstance mUniSDKInstance;

    public void onActivityDestroy() {
    }
}
