package connection;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;

/** Holds a connection until it ends. Nothing reads the other player's data yet. */
public class ConnectedThread extends Thread {
	final BluetoothService service;
	final BluetoothSocket socket;

	ConnectedThread(BluetoothService service, BluetoothSocket socket) {
		this.service = service;
		this.socket = socket;
	}

	@Override
	public void run() {
		try {
			InputStream in = socket.getInputStream();
			byte[] buffer = new byte[1024];
			while (in.read(buffer) >= 0)
				;
		} catch (IOException e) {
			// closed
		}
		BluetoothService.close(socket);
		service.ended(this);
	}

	public void cancel() {
		BluetoothService.close(socket);
		interrupt(); // a closed socket may not wake a blocked read
	}
}
