package com.telbeza.slot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import connection.DeviceListAdapter;
import java.util.Set;

public class BluetoothActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    // Local Bluetooth adapter used for remote devices and scan mode
    private BluetoothAdapter bluetoothAdapter = null;
    // Return from intent
    private static final int REQUEST_ENABLE_BT = 1;
    // Layout views
    private TextView statusText;
    // Bluetooth adapter
    private BluetoothAdapter adapter;
    // List item adapter
    private DeviceListAdapter deviceList;
    // Used for broadcast receiver
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        /**
         * On discovery action
         */
        public final void onReceive(Context context, Intent intent) {
            // Both discovery actions arrive here because the same receiver is registered with two
            // filters in onCreate.
            final String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                final BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // If it's already paired, skip it, because it's been listed
                // already
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    deviceList.addDevice(device.getName(), false, device.getAddress());
                }
                // When discovery is finished, change the status message
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                // Restores the prompt that onScanAction replaced with the scanning message.
                statusText.setText(R.string.select_device);
            }
        }
    };

    /**
     * Load already paired devices from device bluetooth manager.
     */
    private void loadBondedDevices() {
        // When Bluetooth is off this set is empty, so the call from onCreate lists nothing and
        // onActivityResult loads it again once Bluetooth is enabled.
        final Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (final BluetoothDevice device : pairedDevices) {
                // Entries are appended without clearing; onScanAction empties the lists before
                // calling this again, otherwise paired devices would be listed twice.
                deviceList.addDevice(device.getName(), true, device.getAddress());
            }
        }
    }

    /**
     * Called after show Bluetooth activation intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled
                    GameManager.startBluetooth(getApplicationContext());
                    loadBondedDevices();
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Log.d("BluetoothChat", "BT not enabled");
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT)
                            .show();
                    // Without Bluetooth nothing on this screen can work, so the activity closes.
                    finish();
                }
            default:
                break;
        }
    }

    public void onBackAction(View target) {
        // The Bluetooth service is stopped only on this explicit back action, not in onDestroy.
        GameManager.bluetoothService.stop();
        finish();
    }

    /**
     * The low-profile flag needs API 14, hence the lint suppression and the version check.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // configurar la interfaz en modo de perfil bajo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        GameManager.setActivity(this);
        // Setup the window
        setContentView(R.layout.bluetooth);
        // Para que los botones de subida y bajada del volumen controlen el
        // volumen de la musica
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Status message view
        statusText = (TextView) findViewById(R.id.Message);
        // Get local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is null, then Bluetooth is not supported
        if (bluetoothAdapter == null) {
            // Calling finish() inside onCreate skips onResume, so the null adapter is not used
            // there; the receivers and adapter stay unset.
            Toast.makeText(this, R.string.error_bluetooth_not_available, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        deviceList = new DeviceListAdapter(this);
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(discoveryReceiver, filter);
        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The same receiver gets a second filter; the single unregisterReceiver in onDestroy
        // removes both registrations.
        this.registerReceiver(discoveryReceiver, filter);
        // Get the local Bluetooth adapter
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Load already paired devices
        loadBondedDevices();
        // Find and set up the ListView for paired devices
        ((ListView) findViewById(android.R.id.list)).setAdapter(deviceList);
        ((ListView) findViewById(android.R.id.list)).setOnItemClickListener(this);
        statusText.setText(R.string.select_device);
    }

    public void onDestroy() {
        super.onDestroy();

        // Make sure we're not doing discovery anymore
        if (adapter != null) {
            // adapter is still null if onCreate returned early.
            adapter.cancelDiscovery();
        }

        // Unregister broadcast listeners
        try {
            // This throws when onCreate returned before registering; the catch keeps onDestroy
            // from crashing in that case.
            this.unregisterReceiver(discoveryReceiver);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public void onDiscoverableAction(View target) {
        // Ensure this device is discoverable by others
        if (bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            // The system asks the user to confirm; nothing is requested if the device is already
            // connectable and discoverable.
            final Intent discoverableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            // Discoverability lasts 300 seconds.
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            startActivity(discoverableIntent);
        }
    }

    /**
     * position is the clicked row, used as an index into addresses, which is kept parallel
     * with names and pairedFlags.
     */
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        // Cancel discovery because it's costly and we're about to connect
        adapter.cancelDiscovery();
        // Get the device MAC address from the list adapter
        final String deviceAddress = deviceList.addresses
                .get(position);
        final BluetoothDevice deviceRemote = bluetoothAdapter
                .getRemoteDevice(deviceAddress);
        GameManager.bluetoothService.connect(deviceRemote);
    }

    protected void onPause() {
        super.onPause();
        GameManager.musicPlayer.pause(this);
    }

    /**
     * Called when activity is shown on screen
     */
    public synchronized void onResume() {
        super.onResume();
        GameManager.musicPlayer.play(this, 1);
        // Check whether Bluetooth is turned on
        // If OFF, then enable it
        if (!bluetoothAdapter.isEnabled()) {
            // Enable devices Bluetooth
            final Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The result reaches onActivityResult before this method runs again, so startBluetooth
            // is then called from both places.
            startActivityForResult(enableIntent,
                    BluetoothActivity.REQUEST_ENABLE_BT);
        } else {// if already enabled
            GameManager.startBluetooth(getApplicationContext());
        }
        findViewById(R.id.ScanButton).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.animation_right_2));
        findViewById(R.id.DiscoverableButton).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.animation_right_3));
        findViewById(R.id.BackButton).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.animation_right_4));
    }

    /**
     * Find Bluetooth devices nearby
     */
    public void onScanAction(View target) {
        // The three lists are cleared together under the adapter's lock so they keep the same
        // length.
        synchronized (deviceList.lock) {
            deviceList.names.clear();
            deviceList.addresses.clear();
            deviceList.pairedFlags.clear();
        }
        // Get a set of currently paired devices
        loadBondedDevices();
        // Indicate scanning in the status message
        statusText.setText(R.string.scanning);
        // If we're already discovering, stop it
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        // Request discover from BluetoothAdapter
        adapter.startDiscovery();
    }
}
