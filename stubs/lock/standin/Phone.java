// Stand-in for the phone around the plug-in under Robolectric: what its user has set before the
// app runs — Bluetooth on, location services on, and the Bluetooth and location permissions
// granted.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.provider.Settings;

public class Phone {

    public static void prepare(Application application) {
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(application.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // Robolectric enables the adapter at once; on devices enabling is asynchronous.
        BluetoothAdapter.getDefaultAdapter().enable();
    }
}
