/*
 * Imports a circuit from the link that opened this activity. The link's URI is passed to a
 * DeepLinkHandler together with finishHandler, and any message sent to finishHandler closes the
 * activity. Leaving the activity dismisses the handler's dialog.
 */
package com.telbeza.slot;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ImportCircuitActivity extends Activity {
	public static String TAG = "ImportCircuitActivity";
	DeepLinkHandler deepLinkHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		deepLinkHandler = new DeepLinkHandler();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		deepLinkHandler.dialog.dismiss();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The import starts again on every resume, using the intent's data URI as a string.
		deepLinkHandler.importCircuit(this, getIntent().getData().toString(),finishHandler);
	}
	
	Handler finishHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finish();
		}
	};
}
