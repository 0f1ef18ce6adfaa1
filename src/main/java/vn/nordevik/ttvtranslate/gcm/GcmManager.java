package vn.nordevik.ttvtranslate.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Quản lý việc đăng ký GCM. Token được lưu xuống 1 SharedPreference.
 */
public class GcmManager {

	// Static ------------------------------------------------------

	private static GcmManager instance;

	// Fields ------------------------------------------------------

	/** SharedPreferences chứa token */
	private SharedPreferences preferences;

	/** Khi có sự kiện xảy ra, ta sẽ lắng nghe BroadCast này từ đây */
	private BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only reports a token when the last registration succeeded; a failed one notifies
			// nobody.
			if (preferences.getBoolean(RegistrationService.PREF_HAS_TOKEN, false)) {
				// Khi nhận được token, ta thông báo về cho callback là đã nhận được token
				if (callback != null) {
					// The empty-string default applies only if PREF_TOKEN was never written.
					String token = preferences.getString(RegistrationService.PREF_TOKEN, "");
					callback.onTokenReceived(token);
				}
			}
		}
	};

	/** Android Context */
	private Context context;

	/** Callback nhận các sự kiện GCM */
	private GcmCallback callback;

	// Constructor -------------------------------------------------

	private GcmManager(Context context) {
		// The first caller's context is kept for the app lifetime; passing an Activity would hold
		// it beyond its life.
		this.context = context;
		register();
	}

	/**
	 * Not synchronized; concurrent first calls from different threads can build two managers.
	 */
	public static GcmManager getInstance(Context context) {
		if (instance == null) {
			instance = new GcmManager(context);
		}
		return instance;
	}

	// Public ------------------------------------------------------

	/** Nơi nhận token, message và lỗi Play Services; null để bỏ lắng nghe */
	public void setCallback(GcmCallback callback) {
		this.callback = callback;
	}

	public void register() {
		// Calling register() again registers the same receiver again and starts another token
		// fetch.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Khi nhận Token thành công (ở RegistrationService.class) ta thông báo lại cho callback
		LocalBroadcastManager.getInstance(context)
				.registerReceiver(tokenReceiver, new IntentFilter(RegistrationService.REGISTRATION_COMPLETED));
		// Play Services is checked before starting RegistrationService because InstanceID needs
		// it.
		int googlePlayStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (googlePlayStatus == ConnectionResult.SUCCESS) {
			// Start IntentService to register this application with GCM.
			Intent intent = new Intent(context, RegistrationService.class);
			context.startService(intent);
		} else {
			// callback is still null during construction, so onServicesUnavailable is reached only
			// on later register() calls after a callback is set.
			if (callback != null) {
				callback.onServicesUnavailable();
			}
		}
	}

	/**
	 * Đây là callback của GCMListenerService,
	 * Hàm sẽ được gọi khi có message (dữ liệu) xuất hiện từ Server
	 */
	public void onMessage(String message, Bundle data) {
		// Messages arriving with no callback set are dropped after logging.
		Log.d("GCM", "onMessage in GCMManager");
		if (callback != null) {
			callback.onMessageReceived(message, data);
		}
	}

}
