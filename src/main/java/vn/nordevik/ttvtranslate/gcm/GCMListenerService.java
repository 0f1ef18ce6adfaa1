/*
 * Receives GCM messages and hands the sender and the bundle to the GcmManager singleton, which
 * forwards them to its callback.
 */
package vn.nordevik.ttvtranslate.gcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class GCMListenerService extends GcmListenerService {

	@Override
	public void onMessageReceived(String from, Bundle data) {
		GcmManager.getInstance(getApplicationContext()).onMessage(from, data);
	}

}
