/*
 * Handles the completion of a secure-auth request. An empty hex frame is reported to the owning
 * connection as an error result with code -1. Otherwise the auth stage becomes 2 and the frame is
 * sent raw with 3.
 */
package om.example.hxjblinklibrary.command;

import android.text.TextUtils;

import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.profile.client.IHxBleSecureAuth;

public class AuthCallback implements IHxBleSecureAuth.RequestComplection {

    public final BleConnection owner;

    public AuthCallback(BleConnection owner) {
        this.owner = owner;
    }

    @Override
    public void callback(String frameHex) {
        if(TextUtils.isEmpty(frameHex)){
            owner.notifyResult(null,  Response.error(242, 65283, owner.getAddressKey(owner.getBluetoothDevice())),-1);
            return;
        }
        // Set before sending, so the stage already reads 2 while sendRawCommand runs.
        owner.authStage = 2;
        BleConnection.sendRawCommand(owner,frameHex, 3);
    }

}
