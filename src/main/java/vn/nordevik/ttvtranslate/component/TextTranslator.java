/*
 * Rewrites a source string by greedy longest-match lookup in string maps, scanning left to right
 * and copying whatever no map covers. Except in replaceLongestMatch, a lookup starts only at
 * characters that listChar maps, takes a window of at most 10 characters and tries the longest
 * prefix first. translateWithMappings first collects dictionary hits into the static mappings
 * list, then calls translateAndFormat, which rejects a name from its second map when a first-pass
 * hit starts inside it, and then normalises newlines and spacing. translateAndFormat and
 * translatePlain record each match as a TextMapping in the shared AppConstants.textMappings list
 * without clearing it, while translateWithMappings and translateWithCharMap start by resetting
 * that list.
 */
package vn.nordevik.ttvtranslate.component;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.TextMapping;

public class TextTranslator {

    /**
     * Holds the dictionary-only first-pass hits of translateWithMappings, in ascending indexChina
     * order, for the name check in translateAndFormat. translateWithMappings replaces it with an
     * empty list before its first pass and again after the second, so a direct call to
     * translateAndFormat normally finds it empty and never rejects a name.
     */
    private static ArrayList<TextMapping> mappings = new ArrayList<TextMapping>();
    /**
     * Fixed-size list from Arrays.asList: set works, but add or remove throws
     * UnsupportedOperationException. It holds lowercase ASCII letters, digits and punctuation.
     */
    public static List<String> allowedChars = Arrays.asList(
            "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z",
            ".", "<", ">", "=", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "'", ",", "-", "&", ";", "_", "{", "|", "·", "!", "$", ")", "(", ":"
            , "[", "]", "}"
    );

    /**
     * Greedy longest-match replacement with no character filter and no TextMapping records: key
     * lengths bound the window, and characters with no match are copied. Returns word unchanged
     * when dic is null or empty. Example: with keys ab->X, abc->Y and c->Z and the word abcab, max
     * is 3 and min is 1. At 0 the window abc matches Y and index moves to 3. There the window
     * shrinks to ab and matches X, giving YX.
     */
    public static String replaceLongestMatch(String word, Map<String, String> dic) {
        if (dic != null && dic.size() != 0) {
            int max = 0;
            // Starts at 131072 so the first nonempty key lowers it; empty keys are skipped, and if
            // every key is empty max stays 0 and each character is copied.
            int min = 1 << 17;
            for (String key : dic.keySet()) {
                int val = key.length();
                if (val < 1) {
                    continue;
                }
                if (val > max) {
                    max = val;
                }
                if (val < min) {
                    min = val;
                }
            }
            int len = word.length();
            String vietWord;
            String result = "";
            String rs = "";
            int i = 0;
            int index = 0;

            while (index < len) {
                // Near the end the window shrinks to the characters left; index only grows, so the
                // smaller max stays valid for all later positions. If max drops below min, the
                // lookup loop does not run and the character is copied.
                if (index + max > len) {
                    max = len - index;
                }
                rs = "";
                for (i = 0; i < max; ++i) {
                    int position = index + i;
                    char ch = word.charAt(position);
                    rs = rs + ch;
                }
                boolean flag = false;
                // Longest candidate first, so abc wins over ab at the same position; lengths below
                // min are not tried because no key is that short.
                for (int j = max; j >= min; --j) {
                    String key = rs.substring(0, j);
                    if (dic.containsKey(key)) {
                        vietWord = dic.get(key);
                        result = result + vietWord;
                        index += j;
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    char ch = word.charAt(index);
                    result = result + ch;
                    ++index;
                }
            }

            return result;
        }
        return word;
    }

    /**
     * Two-pass translation whose result is that of translateAndFormat, with AppConstants.names as
     * the name map. The first pass looks up dic alone and stores each hit in mappings; the second
     * pass uses those hits to decide where a name may apply. Both lists are reset first, so the
     * records left in textMappings belong to this text only. Returns word unchanged, with
     * textMappings empty, if dic is null or empty.
     */
    public static String translateWithMappings(String word, Map<String, String> dic, Map<String, String> listChar) {
        AppConstants.textMappings = null;
        AppConstants.textMappings = new ArrayList<TextMapping>();
        mappings = new ArrayList<TextMapping>();
        if (dic != null && dic.size() != 0) {
            // Window of up to 10 source characters, so keys longer than 10 never match.
            int max = 10;
            int len = word.length();
            String vietWord;
            String result = "";
            int index = 0;
            while (index < len) {
                if (index + max > len) {
                    max = len - index;
                }
                //check char
                if (listChar.get("" + word.charAt(index)) == null) {
                    // A character absent from listChar never starts a lookup, so a key whose first
                    // character is missing there can never match, though its later characters may
                    // be anything.
                    result = result + word.charAt(index);
                    index++;
                    continue;
                }

                String rs = "";
                for (int i = 0; i < max; ++i) {
                    int position = index + i;
                    char ch = word.charAt(position);
                    rs = rs + ch;
                }
                boolean flag = false;
                for (int j = max; j >= 1; --j) {
                    String key = rs.substring(0, j);
                    if (dic.containsKey(key)) {
                        vietWord = dic.get(key);
                        // Only the part before the first '/' or '|' goes into the text; a value
                        // with no separator is used whole, and one starting with a separator
                        // contributes an empty string.
                        Iterable<String> iterable = Splitter.on(CharMatcher.anyOf("/|")).split(vietWord);
                        vietWord = iterable.iterator().next();
                        result = result + vietWord;
                        TextMapping mapping = new TextMapping();
                        mapping.setIndexChina(index);
                        mapping.setLenChina(j);
                        // Unlike translateAndFormat, this record keeps the whole trimmed value,
                        // alternatives included; these records feed only the overlap check.
                        mapping.setContentViet(dic.get(key).trim());
                        mapping.setContentChina(key);
                        mappings.add(mapping);
                        index += j;
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    char ch = word.charAt(index);
                    result = result + ch;
                    ++index;
                }
            }
            if (mappings.size() > 0) {
                // Ascending indexChina is the order the forward-moving cursor in
                // translateAndFormat relies on; hits are appended with increasing index, and
                // Collections.sort is stable.
                Collections.sort(mappings, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByIndex((TextMapping) o1, (TextMapping) o2);
                    }

                    public int compareByIndex(TextMapping data1, TextMapping data2) {
                        return new Long(data1.getIndexChina()).compareTo(new Long(data2.getIndexChina()));
                    }
                });
            }
            // The text built above is discarded; only the mappings it produced are used, as
            // overlap hints inside translateAndFormat, and only for this text.
            result = translateAndFormat(word, dic, AppConstants.names, listChar);
            // Emptied so a later direct call to translateAndFormat does not test names against
            // this text's positions.
            mappings = new ArrayList<TextMapping>();
            return result;
        }
        return word;
    }

    /**
     * Appends to AppConstants.textMappings without clearing it, so a caller must reset that
     * list first or it keeps entries from earlier texts.
     */
    public static String translateAndFormat(String word, Map<String, String> mapViet, Map<String, String> mapLac, Map<String, String> listChar) {
        if (mapViet == null || mapViet.size() == 0 || mapLac == null || listChar == null) {
            return word;
        }
        int max = 10;
        int len = word.length();
        String vietWord;
        String result = "";
        String rs = "";
        int i = 0;
        int index = 0;
        // Cursor into mappings, kept across positions so the name check resumes near the current
        // index instead of rescanning from the start.
        int mapIndex = 0;

        // Each pass either consumes a matched key of length j or copies one character, so index
        // always grows and the loop ends.
        while (index < len) {
            if (index + max > len) {
                max = len - index;
            }
            //check char
            if (listChar.get("" + word.charAt(index)) == null) {
                result = result + word.charAt(index);
                index++;
                continue;
            }

            rs = "";
            for (i = 0; i < max; ++i) {
                int position = index + i;
                char ch = word.charAt(position);
                rs = rs + ch;
            }

            boolean isFound = false; //da tim thay dich trong listPairViet
            // For each length from max down to 1, the order is mapViet, then a name from mapLac if
            // no first-pass hit starts inside it, then listChar. A name rejected by the overlap
            // check whose key is also missing from listChar falls through to the next shorter
            // length.
            for (int j = max; j >= 1; --j) {
                String key = rs.substring(0, j);
                if (mapViet.containsKey(key)) {
                    vietWord = mapViet.get(key);
                    Iterable<String> iterable = Splitter.on(CharMatcher.anyOf("/|")).split(vietWord);
                    vietWord = iterable.iterator().next();
                    result = result + vietWord;
                    TextMapping mapping = new TextMapping();
                    mapping.setIndexChina(index);
                    mapping.setLenChina(j);
                    mapping.setContentViet(vietWord.trim());
                    mapping.setContentChina(key);
                    AppConstants.textMappings.add(mapping);

                    index += j;
                    isFound = true;
                    break;
                } else if (mapLac.containsKey(key)) {
                    boolean ok = false; // Trong phạm vi index đã tìm
                    // Wraps to the start when the cursor is at or past the end, as with an empty
                    // mappings list, where the search loop then does nothing.
                    if (mapIndex >= mappings.size()) {
                        mapIndex = 0;
                    }
                    int newMapIndex = mapIndex;//lấy giá trị đầu tiên để tìm và xét lần tib
                    // newMapIndex ends on the last hit starting at or before index, so later
                    // searches start from that hit.
                    for (; mapIndex < mappings.size(); ++mapIndex) {
                        TextMapping textMapping = mappings.get(mapIndex);
                        if (index >= textMapping.getIndexChina()) {
                            newMapIndex = mapIndex;
                        }
                        // Hits are sorted, so once one starts more than 2*max past index, no later
                        // hit can fall inside a span of length j ≤ max, and the search stops.
                        if (textMapping.getIndexChina() > (index + (2 * max))) {//ko can tim
                            mapIndex = newMapIndex;
                            break;
                        }
                        // A first-pass hit starting anywhere in [index, index + j) vetoes the
                        // name. Example: a hit at 3 blocks a 3-character name at 2, which covers 2
                        // to 4, but not a 1-character name at 2.
                        if (textMapping.getIndexChina() >= index && textMapping.getIndexChina() < index + j) {
                            ok = true;
                            break;
                        }
                    }
                    // Restored after every length tried, so each shorter candidate repeats the
                    // search from the same place.
                    mapIndex = newMapIndex;
                    if (!ok) {
                        // Name values are appended whole, without the '/' or '|' split used for
                        // mapViet.
                        result = result + mapLac.get(key);
                        TextMapping mapping = new TextMapping();
                        mapping.setIndexChina(index);
                        mapping.setLenChina(j);
                        mapping.setContentViet(mapLac.get(key).trim());
                        mapping.setContentChina(key);
                        AppConstants.textMappings.add(mapping);
                        index += j;
                        isFound = true;
                        break;
                    } else if (listChar.containsKey(key)) {
                        result = result + listChar.get(key);
                        TextMapping mapping = new TextMapping();
                        mapping.setIndexChina(index);
                        mapping.setLenChina(j);
                        mapping.setContentViet(listChar.get(key).trim());
                        mapping.setContentChina(key);
                        AppConstants.textMappings.add(mapping);
                        index += j;
                        isFound = true;
                        break;
                    }
                } else if (listChar.containsKey(key)) {
                    result = result + listChar.get(key);
                    TextMapping mapping = new TextMapping();
                    mapping.setIndexChina(index);
                    mapping.setLenChina(j);
                    mapping.setContentViet(listChar.get(key).trim());
                    mapping.setContentChina(key);
                    AppConstants.textMappings.add(mapping);
                    index += j;
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                vietWord = AppConstants.punctuationSpacing.get(String.valueOf(word.charAt(index)));
                String.valueOf(word.charAt(index));
                result = result + word.charAt(index);
                ++index;
            }
        }
        // xoa dong trong
        result = result.replaceAll("\n{3,}", " ");
        // chuyen dau xuong dong \n thanh <br>
        result = result.replace("\n", "<br>");
        // xoa khoang trang thua
        result = result.replaceAll("\\s{2,}", " ");

        // By this point runs of three or more newlines have become one space, the remaining
        // newlines have become <br>, and whitespace runs have shrunk to one space. So a\n\nb gives
        // a<br><br>b, but a\n\n\nb gives a b. Trimming then drops each space after a '>'.
        result = result.trim().replace("> ", ">");
        for (String key : AppConstants.punctuationSpacing.keySet()) {
            // Each punctuationSpacing key is used as a regular expression and its value as a
            // replacement pattern, so any whitespace after a match is absorbed and metacharacters
            // in either keep their regex meaning.
            result = result.replaceAll(key + "\\s{0,}", AppConstants.punctuationSpacing.get(key));
        }

        // replace(" ,", ",") on the next line turns a , b into a, b; this one does the same for
        // periods.
        result = result.replace(" .", ".");
        result = result.replace(" ,", ",");

        if (AppConstants.textMappings.size() > 0) {
            // Sorts the whole shared list by indexChina, including any records left from earlier
            // calls that did not reset it.
            Collections.sort(AppConstants.textMappings, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByIndex((TextMapping) o1, (TextMapping) o2);
                }

                public int compareByIndex(TextMapping data1, TextMapping data2) {
                    return new Long(data1.getIndexChina()).compareTo(new Long(data2.getIndexChina()));
                }
            });
        }

        return result;
    }

    /**
     * Same lookup and cleanup as translateAndFormat without the overlap check against first-pass
     * mappings, and with no final sort; it still appends to the shared textMappings.
     */
    public static String translatePlain(String word, Map<String, String> mapViet, Map<String, String> mapLac, Map<String, String> listChar) {
        if (mapViet == null || mapViet.size() == 0 || mapLac == null || listChar == null) {
            return word;
        }
        int max = 10;
        int len = word.length();
        String vietWord;
        String result = "";
        String rs = "";
        int i = 0;
        int index = 0;
        while (index < len) {
            if (index + max > len) {
                max = len - index;
            }
            //check char
            if (listChar.get("" + word.charAt(index)) == null) {
                result = result + word.charAt(index);
                index++;
                continue;
            }

            rs = "";
            for (i = 0; i < max; ++i) {
                int position = index + i;
                char ch = word.charAt(position);
                rs = rs + ch;
            }

            boolean isFound = false; //da tim thay dich trong listPairViet
            for (int j = max; j >= 1; --j) {
                String key = rs.substring(0, j);
                if (mapViet.containsKey(key)) {
                    vietWord = mapViet.get(key);
                    Iterable<String> iterable = Splitter.on(CharMatcher.anyOf("/|")).split(vietWord);
                    vietWord = iterable.iterator().next();
                    result = result + vietWord;
                    TextMapping mapping = new TextMapping();
                    mapping.setIndexChina(index);
                    mapping.setLenChina(j);
                    mapping.setContentViet(vietWord.trim());
                    mapping.setContentChina(key);
                    AppConstants.textMappings.add(mapping);

                    index += j;
                    isFound = true;
                    break;
                } else if (mapLac.containsKey(key)) {
                    result = result + mapLac.get(key);
                    TextMapping mapping = new TextMapping();
                    mapping.setIndexChina(index);
                    mapping.setLenChina(j);
                    mapping.setContentViet(mapLac.get(key).trim());
                    mapping.setContentChina(key);
                    AppConstants.textMappings.add(mapping);
                    index += j;
                    isFound = true;
                    break;
                } else if (listChar.containsKey(key)) {
                    result = result + listChar.get(key);
                    TextMapping mapping = new TextMapping();
                    mapping.setIndexChina(index);
                    mapping.setLenChina(j);
                    mapping.setContentViet(listChar.get(key).trim());
                    mapping.setContentChina(key);
                    AppConstants.textMappings.add(mapping);
                    index += j;
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                vietWord = AppConstants.punctuationSpacing.get(String.valueOf(word.charAt(index)));
                String.valueOf(word.charAt(index));
                result = result + word.charAt(index);
                ++index;
            }
        }
        // xoa dong trong
        result = result.replaceAll("\n{3,}", " ");
        // chuyen dau xuong dong \n thanh <br>
        result = result.replace("\n", "<br>");
        // xoa khoang trang thua
        result = result.replaceAll("\\s{2,}", " ");

        // Same cleanup chain as translateAndFormat; its records are left in append order, which is
        // ascending index within this text.
        result = result.trim().replace("> ", ">");
        for (String key : AppConstants.punctuationSpacing.keySet()) {
            result = result.replaceAll(key + "\\s{0,}", AppConstants.punctuationSpacing.get(key));
        }

        result = result.replace(" .", ".");
        result = result.replace(" ,", ",");

        return result;
    }

    /**
     * Resets textMappings but never adds to it. Values are appended raw, without splitting
     * on '/' or '|', and characters with no match fall back to punctuationTrim.
     */
    public static String translateWithCharMap(String word, Map<String, String> mapViet, Map<String, String> mapLac, Map<String, String> listChar) {
        // The reset comes before the null checks, so even an early return leaves textMappings
        // empty.
        AppConstants.textMappings = null;
        AppConstants.textMappings = new ArrayList<TextMapping>();
        if (mapViet == null || mapViet.size() == 0 || mapLac == null || listChar == null) {
            return word;
        }
        int max = 10;
        int len = word.length();
        String vietWord;
        String result = "";
        String rs = "";
        int index = 0;
        while (index < len) {
            if (index + max > len) {
                max = len - index;
            }
            //check char
            if (listChar.get("" + word.charAt(index)) == null) {
                // A character unknown to listChar is first looked up in punctuationTrim and is copied
                // unchanged only if punctuationTrim has no entry.
                if (AppConstants.punctuationTrim.get(String.valueOf(word.charAt(index))) != null) {
                    vietWord = AppConstants.punctuationTrim.get(String.valueOf(word.charAt(index)));
                    result = result + vietWord;
                    index++;
                    continue;
                }
                result = result + word.charAt(index);
                index++;
                continue;
            }

            rs = "";
            int i = 0;
            for (; i < max; ++i) {
                int position = index + i;
                char ch = word.charAt(position);
                rs = rs + ch;
            }
            // Lookup order per length matches translatePlain: mapViet, then mapLac, then listChar.
            // The first hit's value is appended whole, so a value holding alternatives separated
            // by '/' or '|' appears with all of them.
            for (int j = max; j >= 1; --j) {
                String key = rs.substring(0, j);
                if (mapViet.containsKey(key)) {
                    result = result + mapViet.get(key);
                    index += j;
                    break;
                } else if (mapLac.containsKey(key)) {
                    result = result + mapLac.get(key);
                    index += j;
                    break;
                } else if (listChar.containsKey(key)) {
                    result = result + listChar.get(key);
                    index += j;
                    break;
                } else if (j == 1) {
                    // no dictionary matched, fall back to the single character
                    if (AppConstants.punctuationTrim.get(String.valueOf(word.charAt(index))) != null) {
                        vietWord = AppConstants.punctuationTrim.get(String.valueOf(word.charAt(index)));
                        result = result + vietWord;
                        index++;
                        break;
                    }
                    result = result + word.charAt(index);
                    index++;
                }
            }
        }
        // No newline, whitespace or punctuation cleanup is applied, so line breaks and spacing
        // come out as the map values produced them.
        return result;
    }

}
