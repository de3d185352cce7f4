package om.example.hxjblinklibrary.command;

import android.text.TextUtils;

import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.profile.client.IHxBleSecureAuth;

/**
 * Completion of the session-id step, the first of the secure handshake: sends the returned frame
 * as step 1, whose reply is handled at stage 0.
 */
public class SessionCallback implements IHxBleSecureAuth.RequestComplection {

    public final BleConnection owner;

    public SessionCallback(BleConnection owner) {
        this.owner = owner;
    }

    @Override
    public void callback(String frameHex) {
        // An empty or null reply fails with error 240/65281 and no device, like the later steps.
        if (TextUtils.isEmpty(frameHex)) {
            owner.notifyResult(null, Response.error(240, 65281, owner.getAddressKey(owner.getBluetoothDevice())), -1);
            return;
        }
        // The stage is set before the send, so it is already in place when the reply to step 1
        // arrives and is handled at stage 0.
        owner.authStage = 0;
        BleConnection.sendRawCommand(owner, frameHex, 1);
    }
}
