package connection;

/** SKELETON */
public class ConnectedThread extends Thread {
	public void cancel() {
	}
}
