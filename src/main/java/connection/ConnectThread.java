package connection;

import android.bluetooth.BluetoothDevice;

/** SKELETON */
public class ConnectThread extends Thread {
	public ConnectThread(BluetoothService service, BluetoothDevice device) {
	}

	public void cancel() {
	}
}
