package com.talnevik.bleuniplugin.upgrade;

import android.app.Activity;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService  extends DfuBaseService {
    public static final String TAG = "DfuService";

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // The base Activity class is returned, so the notification opens no specific screen of
        // this app.
        return Activity.class;
    }

    @Override
    protected void updateForegroundNotification(final NotificationCompat.Builder builder) {
        // Only logs; the builder is left as the base service passed it.
        Log.d(TAG, "updateForegroundNotification() called with: builder = [" + builder + "]");
    }

    /**
     * <p>
     * The debug flag is useful in the development phase as it will show more detailed logs.
     */
    @Override
    protected boolean isDebug() {
        // Always true, so detailed logs are on in every build.
        return true;
    }
}
