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

	public static String gcmToken;
	/** remember_token of the signed-in user, sent with requests. */
	public static String accessToken;
	public static Integer userId;
	public static String openFrom;
	/** ad_type of the version data: 0 = AdMob, 1 = Facebook native. */
	public static int adType;
	public static int textZoom;

	/**
	 * Dictionaries filled by DictionaryLoader; values carry one leading space. names is Names.txt
	 * merged with Names2.txt, namesPrimary Names.txt only, namesSecondary Names2.txt only.
	 */
	public static LinkedHashMap<String, String> names, namesPrimary, namesSecondary;
	public static LinkedHashMap<String, String> vietPhrase, vietPhraseOneMeaning, chinesePhienAm;
	public static HashMap<String, String> punctuationSpacing, punctuationTrim;


}
