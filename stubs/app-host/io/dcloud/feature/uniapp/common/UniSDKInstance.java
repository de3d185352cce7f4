// Stand-in for the JavaScript app host's API, which is not on these machines: the page instance a
// module belongs to, of which the modules use only the context.
package io.dcloud.feature.uniapp.common;

import android.content.Context;

public class UniSDKInstance {

    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
