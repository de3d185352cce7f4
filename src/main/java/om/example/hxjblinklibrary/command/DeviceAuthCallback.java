/*
 * Handles completion of a secure-auth request for one stored device. An empty hex frame becomes an
 * error result passed to the owning connection with that device and code -1. Otherwise the auth
 * stage becomes 1 and the frame is sent raw with 2.
 */
package om.example.hxjblinklibrary.command;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.profile.client.IHxBleSecureAuth;

public class DeviceAuthCallback implements IHxBleSecureAuth.RequestComplection{

    public final BleConnection owner;

    public final BluetoothDevice device;

    public DeviceAuthCallback(BleConnection owner, BluetoothDevice device) {
        this.owner  = owner;
        this.device = device;
    }

    @Override
    public void callback(String frameHex) {
        if(TextUtils.isEmpty(frameHex)){
            // The address key is taken from the connection's current device, not the stored device
            // field.
            owner.notifyResult(device,Response.error(241, 65282, owner.getAddressKey(owner.getBluetoothDevice())),-1);
            return;
        }
        // Set before sending, so the stage already reads 1 while sendRawCommand runs.
        owner.authStage = 1;
        BleConnection.sendRawCommand(owner,frameHex, 2);
    }

}
