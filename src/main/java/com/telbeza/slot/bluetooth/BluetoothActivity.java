/*
 * Lets the user pick a Bluetooth device to connect to: it lists bonded devices, runs discovery on
 * request, and hands a clicked entry to the shared AppState.bluetoothService. onCreate builds a
 * DeviceListAdapter and registers discoveryReceiver for found-device and discovery-finished
 * broadcasts. onResume asks the system to turn Bluetooth on when it is off, and onActivityResult
 * then starts the service or leaves, depending on the user's answer. The scan, discoverable and
 * item-click actions each return early when the runtime Bluetooth permission they need is missing,
 * and onDestroy cancels discovery and unregisters the receiver.
 */
package com.telbeza.slot.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telbeza.slot.BaseActivity;

import com.telbeza.slot.R;

import receivers.DiscoveryReceiver;

import connection.BluetoothService;
import connection.ConnectThread;
import connection.ConnectedThread;
import connection.DeviceListAdapter;

import java.util.Set;

import permissions.PermissionHelper;

public class BluetoothActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Null when the device has no Bluetooth; in that case onCreate finishes and the fields below
     * stay unset.
     */
    public BluetoothAdapter adapter = null;
    /**
     * Fetched by its own getDefaultAdapter call in onCreate; used for bonded-device queries and
     * for starting and cancelling discovery.
     */
    public BluetoothAdapter discoveryAdapter;
    public TextView messageView;
    public DeviceListAdapter deviceAdapter;

    /**
     * Registered twice in onCreate, once per broadcast action, and unregistered in onDestroy.
     */
    public final DiscoveryReceiver discoveryReceiver = new DiscoveryReceiver(
            1, this);

    /**
     * Appends every bonded device with its paired flag set to true. Without BLUETOOTH_CONNECT it
     * returns without touching the list.
     */
    public final void addBondedDevices() {
        if (PermissionHelper.checkPermission(
                this, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED)
            return;

        Set<BluetoothDevice> pairedDevices = discoveryAdapter
                .getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                deviceAdapter.addDevice(device.getName(), true, device
                        .getAddress());
            }
        }
    }

    @Override
    public void onBackAction(View v) {
        // Stops the shared service before the screen closes.
        AppState.bluetoothService.stop();
        finish();
    }

    /**
     * Asks the system dialog for 300 seconds of discoverability, but only when the adapter is not
     * already connectable and discoverable; otherwise it does nothing.
     */
    public void onDiscoverableAction(View v) {
        if (PermissionHelper.checkPermission(
                this, Manifest.permission.BLUETOOTH_SCAN)
                != PackageManager.PERMISSION_GRANTED)
            return;

        if (adapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            Intent discoverableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(
                    BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            startActivity(discoverableIntent);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        if (PermissionHelper.checkPermission(
                this, Manifest.permission.BLUETOOTH_SCAN)
                != PackageManager.PERMISSION_GRANTED)
            return;

        // Discovery is cancelled first because an ongoing scan slows connection attempts.
        discoveryAdapter.cancelDiscovery();
        // The clicked row's position indexes the addresses list, which runs parallel to names and
        // pairedFlags.
        String address = deviceAdapter.addresses.get(position);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        BluetoothService service = AppState.bluetoothService;
        // Locks the service so that tearing down the old threads and installing the new
        // ConnectThread happen as one step for any other code synchronised on it.
        synchronized (service) {
            // Drop a pending connection attempt
            if (service.state == 2) {
                ConnectThread connectThread = service.connectThread;
                if (connectThread != null) {
                    connectThread.cancel();
                    service.connectThread = null;
                }
            }
            // Drop the current connection
            ConnectedThread connectedThread = service.connectedThread;
            if (connectedThread != null) {
                connectedThread.cancel();
                service.connectedThread = null;
            }
            // A new attempt always starts, whatever the previous state, and the state is set only
            // once the thread is running.
            service.connectThread = new ConnectThread(service, device);
            service.connectThread.start();
            service.setState(2);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the onActivityResumed call in onResume.
        AppState.activityMonitor.onActivityPaused(this);
    }

    @Override
    public final synchronized void onResume() {
        super.onResume();
        AppState.activityMonitor.onActivityResumed(this, 1);

        // When Bluetooth is off, the service is not started here; it starts from onActivityResult
        // once the user agrees. Without BLUETOOTH_CONNECT no request is made and the screen stays
        // idle.
        if (!adapter.isEnabled()) {
            if (PermissionHelper.checkPermission(
                    this, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(enableIntent, 1);
            }
        } else {
            AppState.startBluetoothService(getApplicationContext());
        }

        // Each button gets its own slide-in animation every time the screen resumes.
        findViewById(R.id.ScanButton).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.animation_right_2));
        findViewById(R.id.DiscoverableButton).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.animation_right_3));
        findViewById(R.id.BackButton).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.animation_right_4));
    }

    public void onScanAction(View v) {
        // Clears the three parallel lists together under the adapter's lock so that no reader sees
        // them with different lengths.
        synchronized (deviceAdapter.lock) {
            deviceAdapter.names.clear();
            deviceAdapter.addresses.clear();
            deviceAdapter.pairedFlags.clear();
        }
        // Bonded devices are re-added even when the scan permission is missing, since that step
        // needs only BLUETOOTH_CONNECT.
        addBondedDevices();
        messageView.setText(R.string.scanning);

        if (PermissionHelper.checkPermission(
                this, Manifest.permission.BLUETOOTH_SCAN)
                != PackageManager.PERMISSION_GRANTED)
            return;

        // A running discovery is cancelled so that the scan restarts from scratch.
        if (discoveryAdapter.isDiscovering()) {
            discoveryAdapter.cancelDiscovery();
        }
        discoveryAdapter.startDiscovery();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent data) {
        // Only the enable-Bluetooth request is handled; a refusal closes the screen because
        // nothing here works with Bluetooth off.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                AppState.startBluetoothService(getApplicationContext());
                addBondedDevices();
            } else {
                Log.d("com.telbeza.slot.bluetooth.BluetoothActivity", "BT not enabled");
                Toast.makeText(this, R.string.bt_not_enabled_leaving,
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Low-profile system UI
        WindowManager.LayoutParams layoutParams = getWindow()
                .getAttributes();
        // Set on the window before super.onCreate and before the content view is inflated.
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        getWindow().setAttributes(layoutParams);

        super.onCreate(savedInstanceState);
        AppState.setupActivity(this);
        setContentView(R.layout.bluetooth);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        messageView = findViewById(R.id.Message);

        // Get the local BluetoothAdapter
        adapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (adapter == null) {
            Toast
                    .makeText(this,
                            R.string.error_bluetooth_not_available,
                            Toast.LENGTH_LONG).show();
            finish();
        } else {
            // The list, the receivers and discoveryAdapter are set up only on this path, when
            // Bluetooth exists.
            deviceAdapter = new DeviceListAdapter(this);

            IntentFilter filter = new IntentFilter(
                    BluetoothDevice.ACTION_FOUND);
            // The same receiver instance is registered for both actions, so a single
            // unregisterReceiver call in onDestroy removes both.
            this.registerReceiver(discoveryReceiver, filter);

            // Register for broadcasts when discovery has finished
            filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            this.registerReceiver(discoveryReceiver, filter);

            discoveryAdapter = BluetoothAdapter.getDefaultAdapter();
            // Fills the list with bonded devices before it is attached to the ListView.
            addBondedDevices();

            ((ListView) findViewById(android.R.id.list)).setAdapter(deviceAdapter);
            ((ListView) findViewById(android.R.id.list)).setOnItemClickListener(this);
            messageView.setText(R.string.select_device);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Make sure we're not doing discovery anymore
        if (discoveryAdapter != null && PermissionHelper.checkPermission(
                this, Manifest.permission.BLUETOOTH_SCAN)
                == PackageManager.PERMISSION_GRANTED) {
            discoveryAdapter.cancelDiscovery();
        }
        // Unregister broadcast listeners
        try {
            // Wrapped because the receiver was never registered when onCreate finished early for
            // missing Bluetooth, and unregistering it then throws IllegalArgumentException.
            this.unregisterReceiver(discoveryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
