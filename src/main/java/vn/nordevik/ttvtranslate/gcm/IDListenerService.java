package vn.nordevik.ttvtranslate.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Khi GoogleService thu hồi lại token đã cấp, ta phải lấy lại mới ngay.
 * {@link #onTokenRefresh()} là callback được gọi khi đó.
 */
public class IDListenerService extends InstanceIDListenerService {

	/**
	 * Called if InstanceID token is updated.
	 */
	@Override
	public void onTokenRefresh() {
		// Khởi chạy lại Service để lấy Token mới
		Intent intent = new Intent(this, RegistrationService.class);
		// RegistrationService fetches a fresh token, stores it and broadcasts
		// REGISTRATION_COMPLETED, so listeners get the new token the same way as at first
		// registration.
		startService(intent);
	}

}
