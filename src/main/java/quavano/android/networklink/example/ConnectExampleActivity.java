/*
 * Shows a multi-select Bluetooth device picker and prints the name and address of each chosen
 * device, or "Canceled". The dialog is filled first with the bonded devices, then with every
 * device that discovery reports through the ACTION_FOUND broadcast, while it is already showing.
 * onDestroy stops the broadcast feed and discovery before it closes the dialog.
 */
package quavano.android.networklink.example;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import quavano.android.networklink.NetworkManager;
import quavano.android.networklink.services.bluetooth.BluetoothConnectDialog;

/**
 * Offers the bonded devices and those that discovery finds, and shows the devices chosen.
 */
public class ConnectExampleActivity extends Activity implements BluetoothConnectDialog.ConnectListener {
	private TextView text;
	private BluetoothConnectDialog dialog;

	/**
	 * Uses dialog without a null check, which works because the receiver is registered only after
	 * onCreate has assigned dialog.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			dialog.addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		text = new TextView(this);
		setContentView(text);

		// The false last argument gives the multi-select mode, with a Connect button, that the
		// tests exercise.
		dialog = new BluetoothConnectDialog(new NetworkManager.Configuration(), this, this, false);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothDevice device : bluetooth.getBondedDevices())
			dialog.addDevice(device);
		// Registered before startDiscovery so that no found-device broadcast is sent before the
		// receiver exists.
		registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		bluetooth.startDiscovery();
		dialog.show();
	}

	public void connectRequest(BluetoothDevice[] devices) {
		for (BluetoothDevice device : devices)
			text.append(device.getName() + " " + device.getAddress() + "\n");
	}

	public void connectCanceled() {
		text.setText("Canceled");
	}

	/**
	 * Unregisters and cancels discovery first, so that no late broadcast reaches a dialog that is
	 * already closed.
	 */
	protected void onDestroy() {
		unregisterReceiver(receiver);
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
		dialog.close();
		super.onDestroy();
	}
}
