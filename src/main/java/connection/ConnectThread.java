package connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/** Connects to another player's device, which listens with the same service id. */
public class ConnectThread extends Thread {
	final BluetoothService service;
	BluetoothSocket socket;

	public ConnectThread(BluetoothService service, BluetoothDevice device) {
		this.service = service;
		try {
			socket = device.createRfcommSocketToServiceRecord(BluetoothService.ID);
		} catch (IOException e) {
			// Bluetooth is off: run() fails at once
		}
	}

	@Override
	public void run() {
		try {
			if (socket != null) {
				socket.connect();
				service.connected(this, socket);
				return;
			}
		} catch (IOException e) {
			// refused, or closed by cancel()
			BluetoothService.close(socket);
		}
		service.ended(this);
	}

	public void cancel() {
		BluetoothService.close(socket);
	}
}
