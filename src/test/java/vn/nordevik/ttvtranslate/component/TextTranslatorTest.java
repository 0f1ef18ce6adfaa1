package vn.nordevik.ttvtranslate.component;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.TextMapping;

@RunWith(RobolectricTestRunner.class)
public class TextTranslatorTest {

    /** A name, phrases with several meanings, Han-Viet-only characters and punctuation. */
    private static final String SAMPLE = "萧炎对药老说，我们明天去云岚山看看。";

    /**
     * Renders each mapping as "[offset chinese=viet]" so that one string comparison checks the
     * order, the offsets and the values together.
     */
    private static String describe(List<TextMapping> mappings) {
        StringBuilder sb = new StringBuilder();
        for (TextMapping m : mappings) {
            sb.append('[').append(m.getIndexChina()).append(' ')
                    .append(m.getContentChina()).append('=').append(m.getContentViet()).append(']');
        }
        return sb.toString();
    }

    /**
     * Keys and values alternate, so an odd number of arguments throws
     * ArrayIndexOutOfBoundsException at the last key. Each value is stored with a leading space,
     * the form the raw outputs show, such as " tiêu viêm".
     */
    private static LinkedHashMap<String, String> dict(String... pairs) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], " " + pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void sampleSentenceIsConvertedByEveryEntryPointWithTheBundledDictionaries() throws Exception {
        // Fills the AppConstants dictionaries that every call below reads.
        DictionaryLoaderTest.loadDictionaries();

        // Translate screen, mode 0: VietPhrase, then the merged names, then Han-Viet per character.
        assertEquals("Tiêu Viêm đối với Dược Lão nói, chúng ta ngày mai đi vân lam sơn nhìn xem. ",
                TextTranslator.translateWithMappings(SAMPLE, AppConstants.vietPhrase, AppConstants.chinesePhienAm));
        // Offsets are character positions in SAMPLE: 萧炎 is 0-1, 对 is 2 and 说 is 5. The commas at 6
        // and the full stop at 17 get no mapping.
        assertEquals("[0 萧炎=Tiêu Viêm][2 对=đối với][3 药老=Dược Lão][5 说=nói][7 我们=chúng ta]"
                        + "[9 明天=ngày mai][11 去=đi][12 云=vân][13 岚=lam][14 山=sơn][15 看看=nhìn xem]",
                describe(AppConstants.textMappings));

        // Translate screen, other modes: no names, Han-Viet in their place.
        assertEquals("tiêu viêm đối với dược lão nói, chúng ta ngày mai đi vân lam sơn nhìn xem. ",
                TextTranslator.translatePlain(SAMPLE, AppConstants.vietPhrase, AppConstants.chinesePhienAm, AppConstants.chinesePhienAm));

        // Browser pages: names first, one meaning per phrase, raw values, punctuation without cleanup.
        assertEquals(" Tiêu Viêm đối với Dược Lão nói, chúng ta ngày mai đi vân lam sơn nhìn xem. ",
                TextTranslator.translateWithCharMap(SAMPLE, AppConstants.names, AppConstants.vietPhraseOneMeaning, AppConstants.chinesePhienAm));

        // Word editor: Han-Viet of a selection.
        assertEquals(" tiêu viêm", TextTranslator.replaceLongestMatch("萧炎", AppConstants.chinesePhienAm));
    }

    @Test
    public void vietPhraseWinsAtEachLengthLongerMatchesWinAndNamesDeferToVietPhraseBoundaries() {
        // AppConstants is static and shared between tests, so each test sets the fields it depends
        // on.
        AppConstants.punctuationSpacing = new HashMap<>();
        Map<String, String> hanViet = dict("张", "trương", "三", "tam", "是", "thị", "老", "lão", "王", "vương", "我", "ngã");
        AppConstants.names = dict("张三", "Trương Tam", "老王", "Lão Vương");
        Map<String, String> vietPhrase = dict("是", "là/phải", "老", "già", "我是", "ta là");

        // 我是 (VietPhrase, 2 chars) beats 是 alone; 张三 is a name, found longest first.
        assertEquals("ta là Trương Tam", TextTranslator.translateWithMappings("我是张三", vietPhrase, hanViet));
        // 张三 starts at offset 2, right after the two characters of 我是.
        assertEquals("[0 我是=ta là][2 张三=Trương Tam]", describe(AppConstants.textMappings));

        // 老 is a VietPhrase word inside the name 老王, so the name is refused and the characters
        // are converted one by one.
        assertEquals("già vương", TextTranslator.translateWithMappings("老王", vietPhrase, hanViet));
        // Called alone, the second pass has no first-pass boundaries, not those of the text before.
        assertEquals("Lão Vương", TextTranslator.translateAndFormat("老王", vietPhrase, AppConstants.names, hanViet));

        // Without a name map the text is not converted.
        AppConstants.names = null;
        assertEquals("我是张三", TextTranslator.translateWithMappings("我是张三", vietPhrase, hanViet));
    }

    @Test
    public void charactersOutsideTheHanVietListAreCopiedAndPunctuationIsSpaced() {
        HashMap<String, String> spacing = new HashMap<>();
        spacing.put("，", ", ");
        spacing.put("。", ". ");
        // Each full-width mark becomes its ASCII mark followed by a space.
        AppConstants.punctuationSpacing = spacing;
        AppConstants.names = dict();
        Map<String, String> hanViet = dict("你", "nhĩ", "好", "hảo");
        Map<String, String> vietPhrase = dict("你好", "xin chào/chào", "好", "tốt");

        // Only the first meaning of "xin chào/chào" is used. ABC is copied as it stands, and the
        // newline becomes <br>.
        assertEquals("xin chào, ABC tốt<br>tốt. ",
                TextTranslator.translateWithMappings("你好，ABC好\n好。", vietPhrase, hanViet));

        // A phrase whose first character is not in the Han-Viet list is never looked up.
        Map<String, String> hanVietWithoutNi = dict("好", "hảo");
        // 你 is copied unchanged, but 好 is still found through its own entry.
        assertEquals("你 tốt", TextTranslator.translatePlain("你好", vietPhrase, hanVietWithoutNi, hanVietWithoutNi));
    }
}
