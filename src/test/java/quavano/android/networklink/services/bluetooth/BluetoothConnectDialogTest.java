/*
 * Robolectric tests for BluetoothConnectDialog that drive the real AlertDialog it builds. Each
 * test builds the dialog with the shared config and listener, shows it, and reads rows, buttons
 * and title through Robolectric shadows. They cover duplicate handling and labels for devices
 * added from another thread, single-select taps, multi-select checks with Connect, cancelling by
 * button or Back, a silent close() and per-key translation fallback. Clicks post their work to the
 * main looper, so the looper is idled before assertions.
 */
package quavano.android.networklink.services.bluetooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import quavano.android.networklink.NetworkManager;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectDialogTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final NetworkManager.Configuration config = new NetworkManager.Configuration();
	/**
	 * Holds the last array passed to connectRequest and stays null until a connect is reported.
	 */
	private BluetoothDevice[] chosen;
	/**
	 * Counts the connectCanceled calls, so a test can check that each dismissal reports exactly
	 * one cancel.
	 */
	private int canceled;
	private final BluetoothConnectDialog.ConnectListener listener = new BluetoothConnectDialog.ConnectListener() {
		public void connectRequest(BluetoothDevice[] devices) {
			chosen = devices;
		}

		public void connectCanceled() {
			canceled++;
		}
	};

	/**
	 * Robolectric lets the name be set on the shadow, including null to test an unnamed device.
	 */
	private BluetoothDevice device(String address, String name) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		return device;
	}

	private AlertDialog show(BluetoothConnectDialog dialog) {
		dialog.show();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * The dialog's content view is a ListView, and passing a null convertView builds a fresh row
	 * that reflects the list's current check state.
	 */
	private View row(AlertDialog alert, int position) {
		ListView list = (ListView) shadowOf(alert).getView();
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * The click posts the dismissal and the listener call to the main looper, and idle runs them
	 * before the caller asserts.
	 */
	private void press(AlertDialog alert, int button) {
		alert.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsEachAddressOnceByNameOrAddress() throws Exception {
		BluetoothConnectDialog dialog = new BluetoothConnectDialog(config, activity, listener, true);
		dialog.addDevice(device("00:11:22:33:44:01", "Printer"));
		AlertDialog alert = show(dialog);
		// Adds devices from a worker thread, including a repeat of address 01, while the dialog is
		// showing.
		Thread other = new Thread(() -> {
			dialog.addDevice(device("00:11:22:33:44:02", null));
			dialog.addDevice(device("00:11:22:33:44:01", "Printer"));
		});
		other.start();
		other.join();
		// Lets anything posted from the worker thread reach the adapter before the count is read.
		shadowOf(Looper.getMainLooper()).idle();

		// Two rows: addresses 01 and 02, with the second add of 01 dropped. The null-named device
		// is labelled by its address.
		assertEquals(2, ((ListView) shadowOf(alert).getView()).getAdapter().getCount());
		assertEquals("Printer", ((TextView) row(alert, 0)).getText().toString());
		assertEquals("Unnamed device at 00:11:22:33:44:02", ((TextView) row(alert, 1)).getText().toString());
	}

	@Test
	public void singleSelectTapConnectsAndCloses() {
		BluetoothConnectDialog dialog = new BluetoothConnectDialog(config, activity, listener, true);
		BluetoothDevice printer = device("00:11:22:33:44:01", "Printer");
		dialog.addDevice(printer);
		AlertDialog alert = show(dialog);
		// In single-select mode the Connect button is hidden because a tap chooses.
		assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());

		// One tap reports a one-element array and dismisses the dialog without any button press.
		row(alert, 0).performClick();
		assertArrayEquals(new BluetoothDevice[] { printer }, chosen);
		assertFalse(alert.isShowing());
	}

	@Test
	public void multiSelectConnectReportsCheckedRows() {
		BluetoothConnectDialog dialog = new BluetoothConnectDialog(config, activity, listener, false);
		BluetoothDevice printer = device("00:11:22:33:44:01", "Printer");
		dialog.addDevice(printer);
		dialog.addDevice(device("00:11:22:33:44:02", "Phone"));
		AlertDialog alert = show(dialog);
		row(alert, 0).performClick();
		// Clicking the same row twice turns its check on and then off, so only row 0 remains
		// checked.
		View phone = row(alert, 1);
		phone.performClick();
		phone.performClick();
		assertTrue(((CheckedTextView) row(alert, 0)).isChecked());
		assertFalse(((CheckedTextView) row(alert, 1)).isChecked());
		// Checking rows alone reports nothing, and the choice is sent only by Connect.
		assertNull(chosen);

		press(alert, AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(new BluetoothDevice[] { printer }, chosen);
		assertFalse(alert.isShowing());
	}

	@Test
	public void cancelButtonAndBackReportCancel() {
		AlertDialog alert = show(new BluetoothConnectDialog(config, activity, listener, false));
		press(alert, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, canceled);
		assertFalse(alert.isShowing());

		alert = show(new BluetoothConnectDialog(config, activity, listener, true));
		// Back in single-select mode also reports a cancel, which brings the count to 2 with no
		// device chosen.
		alert.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, canceled);
		assertNull(chosen);
	}

	@Test
	public void closeDismissesSilentlyOnce() {
		BluetoothConnectDialog dialog = new BluetoothConnectDialog(config, activity, listener, false);
		AlertDialog alert = show(dialog);
		// close() dismisses without any listener call, and the second close on an already-closed
		// dialog does nothing.
		dialog.close();
		assertFalse(alert.isShowing());
		dialog.close();
		assertEquals(0, canceled);
		assertNull(chosen);
	}

	@Test
	public void labelsComeFromTranslationsEachFallingBack() {
		AlertDialog alert = show(new BluetoothConnectDialog(config, activity, listener, false));
		// With translations null the English defaults appear.
		assertEquals("Connect to Device", shadowOf(alert).getTitle().toString());
		assertEquals("Connect", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancel", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

		// The map lacks "Connect", so that label falls back on its own while the other two keys
		// are translated. The new dialog reads the mutated config.
		config.translations = new HashMap<String, String>();
		config.translations.put("ConnectDevice", "Mit Gerät verbinden");
		config.translations.put("Cancel", "Abbrechen");
		alert = show(new BluetoothConnectDialog(config, activity, listener, false));
		assertEquals("Mit Gerät verbinden", shadowOf(alert).getTitle().toString());
		assertEquals("Connect", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Abbrechen", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}
}
