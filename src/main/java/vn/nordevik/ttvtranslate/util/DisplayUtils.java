package vn.nordevik.ttvtranslate.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DisplayUtils {
	/**
	 * Get short side
	 * 
	 * @param context
	 *            context to get the display metrics
	 * @return int value for short side
	 */
	public static int getShortSide(Context context) {
		// Short and long sides are chosen from the configuration orientation, not by comparing
		// width and height.
		DisplayMetrics displayMetrics = getDisplayMetrics(context);
		boolean landscape = isLandscape(context);

		if (landscape) {
			return displayMetrics.heightPixels;
		} else {
			return displayMetrics.widthPixels;
		}
	}

	/**
	 * Get long side
	 * 
	 * @param context
	 *            context to get the display metrics
	 * @return int value for long side
	 */
	public static int getLongSide(Context context) {
		DisplayMetrics displayMetrics = getDisplayMetrics(context);
		boolean landscape = isLandscape(context);

		if (landscape) {
			return displayMetrics.widthPixels;
		} else {
			return displayMetrics.heightPixels;
		}
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * Return whether in landscape
	 * 
	 * @param context
	 *            context to get the display metrics
	 * @return boolean value for whether current display is landscape
	 */
	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static int dpToPx(float dp, Context context) {
		Resources r = context.getResources();
		// The cast truncates, e.g. 1.5 dp at density 1.5 gives 2.25 and becomes 2 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}

}
