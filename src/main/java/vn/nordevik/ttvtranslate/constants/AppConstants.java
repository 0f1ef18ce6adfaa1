package vn.nordevik.ttvtranslate.constants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import vn.nordevik.ttvtranslate.models.TextMapping;

/**
 * Plain static fields, none final, so any code can change them.
 */
public class AppConstants {
	public static String gcmType = "GCM";
	public static String keyRememberToken = "KEY_REMEMBER_TOKEN";
	public static String keyReloadStory = "KEY_RELOAD_STORY";
	public static int dayCount = 0;
	public static float textSize = 15f;
	public static int colorTheme;
	public static int displayMode;
	public static int maxCount = 0;
	public static int minCount = 0;
	public static String keyVersion = "KEY_VERSION";
	public static String keyImei = "KEY_IMEI";
	public static String keyUpdatePhienam = "KEY_UPDATE_PHIENAM";

	/**
	 * These maps are null until assigned. LinkedHashMap keeps keys in insertion order.
	 */
	public static LinkedHashMap<String, String> cacheMap, cateTitleMap,
			modeTitleMap, rankTitleMap, filterTitleMap;
	public static LinkedHashMap<String, String> storyCacheMap;
	public static HashMap<String, String> stringCache;
	public static HashMap<String, String> idCache;
	public static List<TextMapping> textMappings;


}
