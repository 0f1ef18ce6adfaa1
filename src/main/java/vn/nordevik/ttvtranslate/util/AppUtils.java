package vn.nordevik.ttvtranslate.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

public class AppUtils {
	/**
	 * compare if two strings are equal; a null left value is never equal
	 * 
	 * @param valueLeft
	 *            left comparison string
	 * @param valueRight
	 *            right comparison string
	 * @return true if the two string are the same (case sensitive), otherwise false
	 */
	public static boolean isEqual(String valueLeft, String valueRight) {
		// A null left value always gives false, even when the right value is also null.
		return valueLeft != null && valueLeft.equals(valueRight);
	}

	/**
	 * check to see if the given charsequence is not an empty string
	 * 
	 * @param cs
	 *            the given charsequence to check
	 * @return true if the given charsequence is not an empty string, false otherwise
	 */
	public static boolean isNotEmpty(CharSequence cs) {
		return cs != null && cs.length() > 0;
	}

	/**
	 * show the soft keyboard for the given edit text
	 * 
	 * @param activity
	 *            the activity to get the input method service from
	 * @param editText
	 *            the view that receives the input
	 */
	public static void showKeyboard(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * hide a soft keyboard
	 * 
	 * @param activity
	 *            {@link Activity}
	 */
	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * set listener for clickable view
	 * 
	 * @param view
	 *            View to observed the click
	 * @param listener
	 *            The listener for class
	 */
	public static void setClickListener(View view, View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	public static int getNetworkStatus(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean mobileNetwork = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		boolean wifiNetwork = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		// Wi-Fi wins over mobile: 1 for Wi-Fi, 0 for mobile, -1 for neither. A connecting network
		// also counts.
		if (wifiNetwork == true) {
			return 1;
		} else if (mobileNetwork == true) {
			return 0;
		} else if (mobileNetwork != true && wifiNetwork != true) {
			// Shows a toast, so this must be called on a thread with a Looper.
			Toast.makeText(context, "Không có internet", Toast.LENGTH_LONG).show();
			return -1;
		}
		return -1;
	}
}
