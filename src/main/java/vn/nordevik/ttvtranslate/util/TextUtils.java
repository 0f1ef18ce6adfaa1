package vn.nordevik.ttvtranslate.util;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class TextUtils {

    private static final Pattern DIACRITICS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    /**
     * Strips Vietnamese diacritics so searches match with or without accents, e.g.
     * "tiên hiệp đạo" gives "tien hiep dao". Case is kept.
     */
    public static String normalize(String text) {
        // NFD splits each accented letter into a base letter plus combining marks, which the
        // pattern then removes.
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        // đ and Đ are letters of their own, not d plus a mark, so NFD leaves them and they are
        // mapped by hand.
        return DIACRITICS.matcher(decomposed).replaceAll("").replace('đ', 'd').replace('Đ', 'D');
    }
}
