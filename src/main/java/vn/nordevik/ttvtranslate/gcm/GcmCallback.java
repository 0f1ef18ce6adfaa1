package vn.nordevik.ttvtranslate.gcm;

import android.os.Bundle;

/** Callback cho các sự kiện GCM */
public interface GcmCallback {

	/** Khi có message mới */
	void onMessageReceived(String message, Bundle data);

	/** Khi lấy được token thành công */
	void onTokenReceived(String token);

	/** Điện thoại không có Play Services */
	void onServicesUnavailable();

}
