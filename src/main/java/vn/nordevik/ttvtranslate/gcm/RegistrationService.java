/*
 * Fetches a GCM token for the app's sender id on a background thread and stores the outcome in the
 * default SharedPreferences. After either outcome it sends a local REGISTRATION_COMPLETED
 * broadcast, which GcmManager uses to read the result.
 */
package vn.nordevik.ttvtranslate.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

import vn.nordevik.ttvtranslate.R;

public class RegistrationService extends IntentService {

	public RegistrationService() {
		super("RegistrationService.class.getSimpleName()");
	}

	/** Khởi tạo xong, ta gửi 1 broadcast thông báo rằng đã đăng ký xong */
	static final String REGISTRATION_COMPLETED = "registration_completed";
	private static final String GCM = "GCM";
	static final String PREF_HAS_TOKEN = "has_token";
	static final String PREF_TOKEN = "token";

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			InstanceID instanceID = InstanceID.getInstance(this);
			String senderId = getString(R.string.gcm_defaultSenderId);
			String token = instanceID.getToken(senderId, GCM, null);
			// The flag and the token are written in two separate edits; GcmManager checks
			// PREF_HAS_TOKEN first and only then reads PREF_TOKEN, using "" as the default.
			prefs.edit().putBoolean(PREF_HAS_TOKEN, true).apply();
			prefs.edit().putString(PREF_TOKEN, token).apply();
		} catch (Exception ex) {
			// On failure only the flag is cleared, so a token stored earlier stays in the
			// preferences, but readers gated on the flag ignore it.
			prefs.edit().putBoolean(PREF_HAS_TOKEN, false).apply();
		}
		// Notify that registration has completed.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(REGISTRATION_COMPLETED));
	}

}
