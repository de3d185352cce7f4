// Stand-in for the JavaScript app host's API, which is not on these machines: the activity that
// receives a messaging app's share callbacks. Here it is a plain Activity.
package io.dcloud.share.mm;

import android.app.Activity;

public class AbsWXCallbackActivity extends Activity {
}
