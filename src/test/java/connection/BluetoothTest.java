/*
 * Drives both Bluetooth screens against Robolectric's shadow adapter, devices and main looper.
 * Each test gets a new BluetoothService installed as GameManager.bluetoothService, one bonded
 * device "Pit" and both permissions granted, and tearDown stops the service. Tests cover enabling,
 * scanning, discoverability, outgoing and incoming connections and their replacement, and denied
 * permissions. They read service.state as numbers: 0 after stop or before enabling, 1 while
 * listening, 2 while a tap's attempt is pending and 3 once connected. The tap helper holds the
 * service's lock so that an attempt's outcome cannot arrive before the test reads the thread it
 * started.
 */
package connection;

import static android.Manifest.permission.*;
import static android.bluetooth.BluetoothAdapter.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.*;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import com.telbeza.slot.GameManager;
import com.telbeza.slot.R;
import com.telbeza.slot.bluetooth.BluetoothActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.Set;

/** Both Bluetooth screens (the newer one unless named) and the service behind them. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
	/**
	 * JUnit builds a new instance for each test, so these initializers give every test its own
	 * service and device.
	 */
	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	final BluetoothDevice pit = device("00:11:22:33:44:55", "Pit", BluetoothDevice.BOND_BONDED);
	final BluetoothService service = GameManager.bluetoothService = new BluetoothService();
	/**
	 * The row text is the name, a newline and the address, followed by the ";" that rows()
	 * appends.
	 */
	final String pitRow = "Pit\n00:11:22:33:44:55;";

	static BluetoothDevice device(String address, String name, int bond) {
		BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
		shadowOf(d).setName(name);
		shadowOf(d).setBondState(bond);
		return d;
	}

	@Before
	public void setUp() {
		// Granted here so the screens may list and connect; the denied-permission test revokes
		// them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_CONNECT, BLUETOOTH_SCAN);
		shadowOf(adapter).setBondedDevices(Set.of(pit));
	}

	@After
	public void tearDown() {
		// Stops the service so threads started in one test do not run on into the next.
		service.stop();
	}

	<T extends Activity> T open(Class<T> c, boolean on) {
		// Set before setup because the screen reads the enabled state while starting; when it is
		// off, the screen asks for it to be enabled.
		shadowOf(adapter).setEnabled(on);
		return Robolectric.buildActivity(c).setup().get();
	}

	BluetoothActivity open(boolean on) {
		return open(BluetoothActivity.class, on);
	}

	/**
	 * Builds each row with a null convertView and joins the texts, each followed by ";". An empty
	 * list gives "".
	 */
	static String rows(Activity a) {
		ListView list = a.findViewById(android.R.id.list);
		String s = "";
		for (int i = 0; i < list.getCount(); i++)
			s += ((TextView) list.getAdapter().getView(i, null, list)).getText() + ";";
		return s;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String message(Activity a) {
		return ((TextView) a.findViewById(R.id.Message)).getText().toString();
	}

	/** Taps a row; the attempt's outcome waits until this returns. */
	ConnectThread tap(Activity a, int row) {
		// Reading connectThread under the same lock returns the thread this tap started. The lock
		// is re-entrant, so callers already holding it may tap again.
		synchronized (service) {
			((ListView) a.findViewById(android.R.id.list)).performItemClick(null, row, row);
			return service.connectThread;
		}
	}

	static void join(Thread t) throws InterruptedException {
		// Waits at most five seconds, then fails instead of hanging if the thread is still
		// running.
		t.join(5000);
		assertFalse(t.isAlive());
	}

	static void send(Activity a, Intent i) {
		a.sendBroadcast(i);
		// Idling runs the receiver on the main looper before the test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void found(Activity a, BluetoothDevice d) {
		send(a, new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
	}

	@Test
	public void openingAndBack() {
		// On a device without Bluetooth, the screen must finish and show a toast.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		assertTrue(Robolectric.buildActivity(BluetoothActivity.class).create().destroy().get().isFinishing());
		assertEquals("Bluetooth is not available", ShadowToast.getTextOfLatestToast());
		ShadowBluetoothAdapter.setIsBluetoothSupported(true);

		// With no bonded devices while Bluetooth is off, the Pit row seen after RESULT_OK shows
		// that the list was filled only after enabling.
		shadowOf(adapter).setBondedDevices(Set.of()); // none while off
		BluetoothActivity a = open(false);
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ACTION_REQUEST_ENABLE, request.intent.getAction());
		assertEquals(1, request.requestCode);
		assertEquals(0, service.state);
		shadowOf(adapter).setBondedDevices(Set.of(pit));
		// A RESULT_OK answer to request code 1 starts listening and lists the bonded device.
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(1, service.state);
		assertEquals(pitRow, rows(a));

		a = open(false);
		// A cancelled enable request makes the screen leave with a toast.
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Bluetooth was not enabled. Leaving.", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		// Stopping resets the state to 0, so the next open must start listening itself, with no
		// enable request because the adapter is on.
		service.stop();
		a = open(true);
		assertEquals(1, service.state);
		assertEquals("Select a device", message(a));
		click(a, R.id.BackButton);
		assertEquals(0, service.state);
		assertTrue(a.isFinishing());
	}

	@Test
	public void scanListsBondedAndFoundDevicesOnce() {
		BluetoothActivity a = open(true);
		// A hand-added row that Scan should drop, since scanning rebuilds the list starting from
		// the bonded devices.
		a.deviceAdapter.addDevice("Gone", false, "01:02:03:04:05:06");
		click(a, R.id.ScanButton);
		assertEquals(pitRow, rows(a));
		assertEquals("Scanning for devices…", message(a));
		assertTrue(adapter.isDiscovering());
		BluetoothDevice car = device("AA:BB:CC:DD:EE:FF", "Car", BluetoothDevice.BOND_NONE);
		found(a, car);
		// Pit is already listed and Car is found twice, yet each must appear once.
		found(a, pit);
		found(a, car);
		assertEquals(pitRow + "Car\nAA:BB:CC:DD:EE:FF;", rows(a));
		send(a, new Intent(ACTION_DISCOVERY_FINISHED));
		assertEquals("Select a device", message(a));
	}

	@Test
	public void discoverableAsksFor300sUnlessDiscoverable() {
		BluetoothActivity a = open(true);
		click(a, R.id.DiscoverableButton);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ACTION_REQUEST_DISCOVERABLE, i.getAction());
		assertEquals(300, i.getIntExtra(EXTRA_DISCOVERABLE_DURATION, 0));
		// Once the adapter reports connectable and discoverable, a second tap must start no
		// request.
		shadowOf(adapter).setScanMode(SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		click(a, R.id.DiscoverableButton);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void tapConnectsAndGoesOn() throws Exception {
		BluetoothActivity a = open(true);
		// Discovery is running before the tap, and the tap must cancel it.
		adapter.startDiscovery();
		ConnectThread attempt = tap(a, 0);
		assertFalse(adapter.isDiscovering());
		join(attempt);
		assertEquals(3, service.state);
		// Idling delivers the connection's message on the main looper; the screen then finishes
		// and starts CircuitCategoryActivity.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertEquals("com.telbeza.slot.CircuitCategoryActivity",
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newTapDropsPendingThenCurrentConnection() throws Exception {
		BluetoothActivity a = open(true);
		ConnectThread pending, next;
		// Holding the lock across both taps keeps the first attempt pending, with state 2, while
		// the second tap arrives.
		synchronized (service) {
			pending = tap(a, 0);
			assertEquals(2, service.state);
			ShadowBluetoothDevice.reset(); // the next attempt gets a new socket
			next = tap(a, 0);
		}
		join(pending);
		join(next);
		assertEquals(3, service.state);
		ConnectedThread current = service.connectedThread;
		ConnectThread failing = tap(a, 0); // gets the socket this tap closes
		// The third tap must end the current connection, and its own attempt fails, leaving no
		// connection.
		join(current);
		join(failing);
		assertNull(service.connectedThread);
		assertEquals(1, service.state); // listening again
	}

	@Test
	public void incomingConnectionUntilItEnds() throws Exception {
		BluetoothActivity a = open(true);
		// Opening the screen started this accept thread. deviceConnected delivers an incoming
		// connection from Pit on its server socket, after which the thread ends.
		BluetoothService.AcceptThread listening = service.acceptThread;
		BluetoothSocket socket = shadowOf(listening.serverSocket).deviceConnected(pit);
		join(listening);
		assertEquals(3, service.state);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		ConnectedThread connection = service.connectedThread;
		shadowOf(socket).getInputStreamFeeder().close(); // the other player leaves
		join(connection);
		assertEquals(1, service.state); // listening again
	}

	@Test
	public void deniedPermissionsListScanAndConnectNothing() {
		// Overrides the grant made in setUp.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(BLUETOOTH_CONNECT, BLUETOOTH_SCAN);
		BluetoothActivity a = open(false);
		assertEquals(BLUETOOTH_CONNECT, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		// Drains every activity started; none may be the enable request.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;)
			assertNotEquals(ACTION_REQUEST_ENABLE, i.getAction()); // only permission requests
		assertEquals("", rows(a));
		click(a, R.id.ScanButton);
		assertFalse(adapter.isDiscovering());
		// A row is added by hand because none are listed, and tapping it must start no attempt.
		a.deviceAdapter.addDevice("Pit", true, "00:11:22:33:44:55");
		assertNull(tap(a, 0));
	}

	@Test
	public void olderScreenListsScansAndConnects() throws Exception {
		// The older screen is named in full because the import refers to the newer one; it starts
		// listening as soon as it opens.
		com.telbeza.slot.BluetoothActivity a = open(com.telbeza.slot.BluetoothActivity.class, true);
		assertEquals(1, service.state);
		click(a, R.id.ScanButton);
		assertTrue(adapter.isDiscovering());
		found(a, device("AA:BB:CC:DD:EE:FF", "Car", BluetoothDevice.BOND_NONE));
		assertEquals(pitRow + "Car\nAA:BB:CC:DD:EE:FF;", rows(a));
		// Row 1 is Car, the device found by the scan.
		join(tap(a, 1));
		assertFalse(adapter.isDiscovering());
		assertEquals(3, service.state);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
