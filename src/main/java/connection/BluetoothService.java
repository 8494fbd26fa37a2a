package connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.telbeza.slot.GameManager;

import java.io.Closeable;
import java.io.IOException;
import java.util.UUID;

/**
 * The Bluetooth connection between two players: listens for the other player while it may
 * connect to them. States 0 none, 1 listen, 2 connecting, 3 connected. Once connected the game
 * goes on to the next screen.
 */
public class BluetoothService {
	static final UUID ID = UUID.fromString("ef630dad-6d7c-4e25-9099-5fe4e46086bc");
	public int state;
	public ConnectThread connectThread;
	public ConnectedThread connectedThread;
	AcceptThread acceptThread;

	public synchronized void setState(int state) {
		this.state = state;
	}

	/** Listens for an incoming connection, unless listening already. */
	public synchronized void start() {
		if (acceptThread == null) {
			try {
				acceptThread = new AcceptThread(BluetoothAdapter.getDefaultAdapter()
						.listenUsingRfcommWithServiceRecord("Slot", ID));
			} catch (IOException e) {
				return; // Bluetooth is off
			}
			acceptThread.start();
		}
		if (state == 0)
			setState(1);
	}

	/** Drops the pending or current connection and connects to the device. */
	public synchronized void connect(BluetoothDevice device) {
		if (state == 2 && connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		connectThread = new ConnectThread(this, device);
		connectThread.start();
		setState(2);
	}

	public synchronized void stop() {
		if (acceptThread != null)
			acceptThread.cancel();
		if (connectThread != null)
			connectThread.cancel();
		if (connectedThread != null)
			connectedThread.cancel();
		acceptThread = null;
		connectThread = null;
		connectedThread = null;
		setState(0);
	}

	/** A connect or accept thread made the connection: keep it, stop the others. */
	synchronized void connected(Thread from, BluetoothSocket socket) {
		if (from != connectThread && from != acceptThread) {
			close(socket); // dropped meanwhile
			return;
		}
		if (connectThread != null && connectThread != from)
			connectThread.cancel();
		if (acceptThread != null)
			acceptThread.cancel();
		connectThread = null;
		acceptThread = null;
		connectedThread = new ConnectedThread(this, socket);
		connectedThread.start();
		setState(3);
		new Handler(Looper.getMainLooper()).post(GameManager::nextScreen);
	}

	/** A connection attempt failed or the connection ended: listen again. */
	synchronized void ended(Thread from) {
		if (from == connectThread)
			connectThread = null;
		else if (from == connectedThread)
			connectedThread = null;
		else
			return; // dropped meanwhile
		setState(0);
		start();
	}

	static void close(Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
		}
	}

	class AcceptThread extends Thread {
		final BluetoothServerSocket serverSocket;

		AcceptThread(BluetoothServerSocket serverSocket) {
			this.serverSocket = serverSocket;
		}

		@Override
		public void run() {
			try {
				connected(this, serverSocket.accept());
			} catch (IOException e) {
				// closed by cancel()
			}
		}

		void cancel() {
			close(serverSocket);
			interrupt(); // a closed socket may not wake a blocked accept
		}
	}
}
