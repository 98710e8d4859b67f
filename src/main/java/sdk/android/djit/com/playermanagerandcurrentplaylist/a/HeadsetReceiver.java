package sdk.android.djit.com.playermanagerandcurrentplaylist.a;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * Pauses the player when a wired headset is unplugged (state 0) or a Bluetooth device
 * disconnects. Connections are ignored.
 */
public class HeadsetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action) && intent.getIntExtra("state", -1) == 0
                || BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)
                || BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
            PlayerManager.getInstance().pause();
        }
    }
}
