package connection;

import android.bluetooth.BluetoothDevice;

/**
 * SKELETON: the Bluetooth connection. States 0 none, 1 listen, 2 connecting, 3 connected.
 */
public class BluetoothService {
	public int state;
	public ConnectThread connectThread;
	public ConnectedThread connectedThread;

	public synchronized void setState(int state) {
		this.state = state;
	}

	public synchronized void start() {
	}

	public synchronized void connect(BluetoothDevice device) {
	}

	public synchronized void stop() {
	}
}
