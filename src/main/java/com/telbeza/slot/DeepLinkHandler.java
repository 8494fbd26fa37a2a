/*
 * Parses the link's layout parameter as Track text, saves the circuit among the custom ones and
 * shows a dialog with the outcome; pressing OK and cancelling both send message 0 to the finish
 * handler.
 */
package com.telbeza.slot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;

import com.telbeza.slot.track.CircuitStore;
import com.telbeza.slot.track.Track;

import java.io.ByteArrayInputStream;

/**
 * Imports the circuit a link carries (slot://circuit?layout=URL-encoded Track text) into the saved
 * circuits, and tells the result in its dialog; closing the dialog signals the finish handler.
 */
public class DeepLinkHandler {
	public AlertDialog dialog;

	public void importCircuit(Activity activity, String link, final Handler finishHandler) {
		int message = R.string.import_circuit_done;
		// Any failure, such as a link with no layout parameter (getQueryParameter then gives
		// null), text Track cannot load or a failed save, turns into the error message; the dialog
		// is shown either way.
		try {
			Track track = new Track();
			track.load(activity, new ByteArrayInputStream(
					Uri.parse(link).getQueryParameter("layout").getBytes("UTF-8")));
			CircuitStore.save(track.serialize());
		} catch (Exception e) {
			message = R.string.import_circuit_error;
		}
		DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				finishHandler.sendEmptyMessage(0);
			}
		};
		dialog = new AlertDialog.Builder(activity).setTitle(R.string.import_circuit)
				.setMessage(message).setPositiveButton(R.string.ok, close)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						finishHandler.sendEmptyMessage(0);
					}
				}).show();
	}
}
