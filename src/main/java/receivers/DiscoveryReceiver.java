package receivers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telbeza.slot.R;
import com.telbeza.slot.bluetooth.BluetoothActivity;

/**
 * The Bluetooth screen's discovery broadcasts: found devices that aren't bonded join its list
 * (the bonded ones are listed already), and the end of discovery restores its prompt.
 */
public class DiscoveryReceiver extends BroadcastReceiver {
	final BluetoothActivity activity;

	/** type: which screen's receiver this is; 1, the device list, is the only one. */
	public DiscoveryReceiver(int type, BluetoothActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device.getBondState() != BluetoothDevice.BOND_BONDED)
				activity.deviceAdapter.addDevice(device.getName(), false, device.getAddress());
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
			activity.messageView.setText(R.string.select_device);
		}
	}
}
