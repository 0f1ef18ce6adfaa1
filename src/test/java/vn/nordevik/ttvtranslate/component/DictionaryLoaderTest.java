/*
 * Checks, under Robolectric, how DictionaryLoader copies dictionary files into the TTV folder of
 * external storage and fills the static maps in AppConstants. Each test may first write its own
 * files there, then runs the loader through loadDictionaries and reads the maps.
 */
package vn.nordevik.ttvtranslate.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class DictionaryLoaderTest {

    /**
     * Starts the loader the way the splash screen does and waits for its listener.
     */
    public static void loadDictionaries() throws InterruptedException {
        // The anonymous listener can't assign a captured local, so the flag lives in a one-element
        // array.
        final boolean[] loaded = {false};
        new DictionaryLoader(new DictionaryLoader.LoadListener() {
            @Override
            public void onLoaded() {
                loaded[0] = true;
            }
        });
        // Up to 400 rounds, each running posted main-looper work and then sleeping 25 ms, so the
        // wait is about 10 seconds plus idle time.
        for (int i = 0; i < 400 && !loaded[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("listener called", loaded[0]);
    }

    public static File ttv(String name) {
        return new File(Environment.getExternalStorageDirectory() + "/TTV/", name);
    }

    private static void write(String name, String text) throws IOException {
        ttv(name).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(ttv(name));
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void bundledDictionariesAreCopiedAndLoadedIntoTheMapsTheTranslatorReads() throws Exception {
        loadDictionaries();

        assertTrue(ttv("Names.txt").length() > 0);
        assertTrue(ttv("VietPhrase.txt").length() > 0);
        assertTrue(ttv("ChinesePhienAmWords.txt").length() > 0);
        assertEquals("user names file created empty", 0, ttv("Names2.txt").length());
        // The second phien am file starts out as a copy of the first, so their lengths match.
        assertEquals(ttv("ChinesePhienAmWords.txt").length(), ttv("ChinesePhienAmWords2.txt").length());
        assertTrue(AppPreferences.getInstance().getBoolean(AppConstants.keyUpdatePhienam, false));

        // Values keep a leading space, e.g. "萧炎" maps to " Tiêu Viêm".
        assertEquals(" Tiêu Viêm", AppConstants.names.get("萧炎"));
        assertEquals(AppConstants.names, AppConstants.namesPrimary);
        assertTrue(AppConstants.namesSecondary.isEmpty());
        assertEquals(" chúng ta/chúng tôi", AppConstants.vietPhrase.get("我们"));
        // The one-meaning map keeps only the text before the first slash, so " chúng ta/chúng tôi"
        // becomes " chúng ta".
        assertEquals(" chúng ta", AppConstants.vietPhraseOneMeaning.get("我们"));
        assertEquals(AppConstants.vietPhrase.keySet(), AppConstants.vietPhraseOneMeaning.keySet());
        assertEquals(" vân", AppConstants.chinesePhienAm.get("云"));
        assertEquals(", ", AppConstants.punctuationSpacing.get("，"));
        assertEquals(",", AppConstants.punctuationTrim.get("，"));
    }

    @Test
    public void userFilesAreKeptAndUserNamesOverrideBundledOnes() throws Exception {
        write("VietPhrase.txt", "世界=thế giới/cõi đời\n");
        write("Names2.txt", "萧炎=Tiêu Viêm Nhi\n林风=Lâm Phong\n");
        write("ChinesePhienAmWords2.txt", "云=vân2\n");
        AppPreferences.getInstance().putBoolean(AppConstants.keyUpdatePhienam, true);

        loadDictionaries();

        assertEquals("existing file not overwritten", 1, AppConstants.vietPhrase.size());
        // Names2 entries win in names, while namesPrimary keeps the bundled value and
        // namesSecondary holds just the two user entries.
        assertEquals(" Tiêu Viêm Nhi", AppConstants.names.get("萧炎"));
        assertEquals(" Lâm Phong", AppConstants.names.get("林风"));
        assertEquals(" Tiêu Viêm", AppConstants.namesPrimary.get("萧炎"));
        assertNull(AppConstants.namesPrimary.get("林风"));
        assertEquals(2, AppConstants.namesSecondary.size());
        assertEquals("second phien am file overrides", " vân2", AppConstants.chinesePhienAm.get("云"));
        // Keys absent from the second file still come from the bundled one.
        assertEquals(" lam", AppConstants.chinesePhienAm.get("岚"));
    }

    @Test
    public void dictionaryLinesAreParsedAsChineseEqualsVietnamese() throws Exception {
        // Six lines give three entries: the line with no '=' and the line with an empty value are
        // skipped, "a=b=c" keeps only the text between the first and second '=', the key " 我 "
        // keeps its spaces, and the later "你好" line replaces the earlier one.
        write("VietPhrase.txt", "你好=xin chào/chào\n"
                + "没有等号\n"
                + "空=\n"
                + "a=b=c\n"
                + " 我 = ta \n"
                + "你好=chào bạn\n");

        loadDictionaries();

        assertEquals(" chào bạn", AppConstants.vietPhrase.get("你好"));
        assertFalse(AppConstants.vietPhrase.containsKey("没有等号"));
        assertFalse(AppConstants.vietPhrase.containsKey("空"));
        assertEquals(" b", AppConstants.vietPhrase.get("a"));
        assertEquals("key not trimmed, value kept raw", "  ta ", AppConstants.vietPhrase.get(" 我 "));
        assertEquals(3, AppConstants.vietPhrase.size());
        assertEquals(" chào bạn", AppConstants.vietPhraseOneMeaning.get("你好"));
    }
}
