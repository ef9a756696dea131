/*
 * Shows a dialog listing discovered Bluetooth devices and reports the user's choice to a
 * ConnectListener. Devices arrive through addDevice, which skips any device whose address is
 * already listed, and the adapter builds each row on demand. In multi-select mode, tapping a row
 * toggles its device in the shared selected set and the Connect button reports that set. In single
 * mode, a tap reports at once and dismisses the dialog. addDevice, show and close post their work
 * to the activity's UI thread, where the list, adapter and dialog field are handled.
 */
package quavano.android.networklink.services.bluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import quavano.android.networklink.NetworkManager;
import quavano.android.networklink.R;

public class BluetoothConnectDialog {
	public interface ConnectListener {
		void connectRequest(BluetoothDevice[] devices);
		void connectCanceled();
	}

	private final Activity activity;
	private final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	private final ArrayAdapter<BluetoothDevice> adapter;
	/**
	 * Shared by the row click handlers, getView and the Connect button; the shown code never
	 * clears it, so choices persist across show calls.
	 */
	private final Set<BluetoothDevice> selected = new HashSet<BluetoothDevice>();
	private final ListView list;
	private final ConnectListener listener;
	private final NetworkManager.Configuration config;
	private final boolean singleOnly;
	
	/**
	 * Assigned by show and reset to null by close; stays null until show has run.
	 */
	private AlertDialog connectDialog;

	public BluetoothConnectDialog(final NetworkManager.Configuration config, Activity activity, ConnectListener listener, boolean singleOnly) {
		this.singleOnly = singleOnly;
		this.activity = activity;
		this.listener = listener;
		this.config = config;
		
		list = new ListView(activity);
		// Single mode keeps the ListView's default choice mode because a tap connects at once.
		if (singleOnly == false)
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
        // A zero (transparent) cache colour hint keeps the row background from going dark while
        // scrolling.
        list.setCacheColorHint(0);
        adapter = new ArrayAdapter<BluetoothDevice>(activity, R.layout.bluetooth_list_entry,devices)  {
        	public View getView(int position, View convertView, ViewGroup parent) {        		
        		// convertView is ignored and a new view is built on every call, so the check state
        		// must be restored from selected below.
        		final BluetoothDevice device = devices.get(position);
        		
        		// The +0.5 makes the int cast round to nearest, e.g. at density 1.5 pad is
        		// (int)6.5 = 6 px and the row height is (int)60.5 = 60 px.
        		float scale = activity.getResources().getDisplayMetrics().density;
        		// 4 dp in pixels, rounded
        		int pad = (int) (4.f*scale + 0.5f);
        		
        		TextView view;
        		
        		// multi-select entries need a checkable view
        		if (singleOnly == false)
        			view = new CheckedTextView(activity);
        		else
        			view = new TextView(activity);
        		
        		// Rows are 40 dp tall.
        		view.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.FILL_PARENT, (int) (40.f*scale + 0.5f)));
        		view.setPadding(pad, pad, pad, pad);
        		view.setGravity(Gravity.CENTER_VERTICAL);
        		// Rows handle their own clicks, so selection works through this listener rather
        		// than the ListView's item click.
        		view.setClickable(true);
        		view.setFocusable(true);
        		view.setTextSize(24);

        		view.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						if (singleOnly == false) {							
							CheckedTextView checkedView = (CheckedTextView) view;
							checkedView.toggle();
							if (checkedView.isChecked())
								selected.add(device);
							else
								selected.remove(device);
						} else {
							selected.add(device);
							listener.connectRequest(selected.toArray(new BluetoothDevice[selected.size()]));
							// The null check covers a tap made when connectDialog is null, before
							// show has run or after close.
							if (connectDialog != null)
								connectDialog.dismiss();
						}
					}
				});
        		
        		String name = device.getName();
        		// getName can return null when the name is not known, so the hardware address
        		// identifies the device instead.
        		if (name != null)
        			view.setText(name);
        		else
        			view.setText("Unnamed device at " + device.getAddress());
        		
        		// Rebuilt rows start unchecked, so a device that is already selected gets its
        		// check mark back here.
        		if (selected.contains(device)) {
        			if (singleOnly == false)
        				((CheckedTextView) view).setChecked(true);
        		}
        		
        		return view;
        	}
        };
        
        list.setAdapter(adapter);
        
	}
	
	public void addDevice(final BluetoothDevice device) {
		activity.runOnUiThread(new Runnable() {
			
			public void run() {
				// Matching by address rather than object identity means a device reported again by
				// discovery is listed only once.
				for (BluetoothDevice d : devices) {
					if (d.getAddress().equals(device.getAddress()))
						return;
				}
				
				devices.add(device);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	public void close() {
		activity.runOnUiThread(new Runnable() {
			
			public void run() {
				if (connectDialog != null) {
					connectDialog.dismiss();
					// Clearing the field makes a repeated close do nothing.
					connectDialog = null;
				}
			}
		});
	}
	
	public void show() {
		activity.runOnUiThread(new Runnable() {

			public void run() {
				String connectDevice = null;
				String cancel = null;
				String connect = null;

				// The ConnectDevice, Connect and Cancel keys are optional; a missing map or key
				// falls back to the English text below.
				Map<String,String> translations = config.translations;
				if (translations != null) {
					connectDevice = translations.get("ConnectDevice");
					connect = translations.get("Connect");
					cancel = translations.get("Cancel");
				}

				if (connectDevice == null)
					connectDevice = "Connect to Device";

				if (cancel == null)
					cancel = "Cancel";

				if (connect == null)
					connect = "Connect";
				
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle(connectDevice);
				alert.setView(list);
				// Only multi-select mode gets a Connect button, since in single mode the row tap
				// itself sends the request.
				if (singleOnly == false)
					alert.setPositiveButton(connect, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							listener.connectRequest(selected.toArray(new BluetoothDevice[selected.size()]));
							dialog.dismiss();						
						}
					});
				alert.setNegativeButton(cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						listener.connectCanceled();
						dialog.dismiss();
					}
				});
				// Back press or other cancellation reports connectCanceled in the same way the
				// Cancel button does.
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					public void onCancel(DialogInterface dialog) {
						listener.connectCanceled();
						dialog.dismiss();
					}
				});
				
				connectDialog = alert.create();
				connectDialog.show();
			}
		});
	}
}
