package om.example.hxjblinklibrary.command;

import android.bluetooth.BluetoothDevice;

import com.example.hxjblinklibrary.blinkble.entity.Response;

/**
 * Receives each result of the connection, under the command code it answers (-1 when it ends the
 * request without one).
 */
public interface BleMarker {

    void onResult(BluetoothDevice device, Response response, int code);
}
