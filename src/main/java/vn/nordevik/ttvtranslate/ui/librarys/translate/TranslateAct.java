/*
 * Shows Chinese chapter text converted to Vietnamese and lets the reader select words to open
 * UpdateWordDialog for them. The Chinese source comes from the application's shared data store.
 * One of two TextTranslator modes builds convertedText, which is capitalized after sentence marks,
 * rendered as HTML, and scanned to record where each shared TextMapping's Vietnamese text starts.
 * A selection, from either a custom selection helper or the system action mode, is located in
 * convertedText from the touch point and matched to those offsets. collectChinese widens it to its
 * Chinese source, which the dialog shows. A remote version check runs alongside and may prompt for
 * an update or close the screen.
 */
package vn.nordevik.ttvtranslate.ui.librarys.translate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.a.a.OnSelectListener;
import com.a.a.SelectableTextHelper;
import com.a.a.TextLayoutUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseActivity;
import vn.nordevik.ttvtranslate.component.FontManager;
import vn.nordevik.ttvtranslate.component.TextTranslator;
import vn.nordevik.ttvtranslate.component.dialog.UpdateWordDialog;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.util.FileUtils;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.models.TextMapping;
import vn.nordevik.ttvtranslate.models.VersionModel;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.browser.BrowserAct;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;
import vn.nordevik.ttvtranslate.ui.librarys.main.MainFragment;

public class TranslateAct extends BaseActivity {

    @BindView(R.id.scroll)
    ScrollView scroll;
    @Nullable
    @BindView(R.id.tvContent)
    TextView tvContent;
    /**
     * Built once in initDialog and reused; each selection calls setData and then display on it.
     */
    private UpdateWordDialog dialog;
    /**
     * Vietnamese output before capitalization and HTML rendering. The TextMapping offsets and the
     * selection search both index this string, so they agree with each other.
     */
    private String convertedText;
    /**
     * 0 selects the mapped conversion (displayChineseText) and any other value the plain one. It
     * is read from the CONVERT_TYPE extra and used again by onRefresh.
     */
    private int convertType;
    /**
     * Created with the activity and used only to delay the scroll restore.
     */
    private Handler handler = new Handler();
    /**
     * Chinese source read from the application data store under KEY_CHINESE; when it is null, both
     * display methods return without touching the view.
     */
    private String chineseText;
    /**
     * Last response body of the version check; the update dialog's button listeners read it again
     * when clicked.
     */
    private VersionModel versionModel;
    /**
     * Last touch point on tvContent. It is recorded only on the system action mode path and is
     * used to find the character offset under the finger.
     */
    private int touchX;
    private int touchY;
    /**
     * Filled from preferences by onPostChap; a null value sends the reader to login.
     */
    private User user;

    /**
     * Non-null only when initListeners chose the custom selection helper; the selection handlers
     * test it to decide whose touch coordinates to use.
     */
    private SelectableTextHelper textSelector;

    @OnClick(R.id.btn_left)
    public void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_right)
    public void onRefresh() {
        if (convertType == 0) {
            displayChineseText();
        } else {
            displayVietPhraseText();
        }
    }

    @OnClick(R.id.btn_right_2)
    public void onPostChap() {
        // The stored user is read on every click; if reading throws, the message is logged and the
        // previous value of user is kept.
        try {
            user = (User) AppPreferences.getInstance().getObject("KEY_USER", "",
                    new User());
        } catch (Exception e) {
            Log.d(CommentFrag.class.getSimpleName(), "GET USER ERROR");
        }
        if (user == null) {
            LoginAct.start(this);
        } else {
            // Opens the browser screen with the displayed text plus a fixed credit sentence
            // appended.
            BrowserAct.start(this, "https://stories.example/api-get-my-story",
                    tvContent.getText().toString() + ". Được convert bằng Demo Reader.");
        }
    }

    public static void start(Context context) {
        // Without the CONVERT_TYPE extra, initListeners falls back to 0, the mapped mode.
        Intent starter = new Intent(context, TranslateAct.class);
        context.startActivity(starter);
    }

    public static void startWithType(Context context, int convertType) {
        Intent starter = new Intent(context, TranslateAct.class);
        starter.putExtra("CONVERT_TYPE", convertType);
        context.startActivity(starter);
    }

    /**
     * Adds three characters with empty meanings to both in-memory dictionaries and appends a
     * "key=" line for each to VietPhrase.txt. It does nothing until the dictionary has loaded. It
     * acts only when 的 is absent and the KEY_ADD_DICH_LIEU preference is false, so an existing 的
     * entry skips all three.
     */
    protected void addParticlePhrases() {
        if (AppConstants.vietPhrase == null) return;

        if (!AppConstants.vietPhrase.containsKey("的") &&
                !AppPreferences.getInstance().getBoolean("KEY_ADD_DICH_LIEU", false)) {
            AppConstants.vietPhrase.put("的", "");
            AppConstants.vietPhrase.put("了", "");
            AppConstants.vietPhrase.put("着", "");

            AppConstants.vietPhraseOneMeaning.put("的", "");
            AppConstants.vietPhraseOneMeaning.put("了", "");
            AppConstants.vietPhraseOneMeaning.put("着", "");

            FileUtils.appendToFile("VietPhrase.txt", "的=");
            FileUtils.appendToFile("VietPhrase.txt", "了=");
            FileUtils.appendToFile("VietPhrase.txt", "着=");
        }
    }

    @Override
    protected void initListeners() {
        // The font is applied only if it loads; otherwise tvContent keeps its default typeface.
        Typeface typeface = FontManager.getInstance().loadTypeface(getResources(), "fonts/palatino.otf");
        if (typeface != null) {
            tvContent.setTypeface(typeface);
        }

        addParticlePhrases();
        checkVersionUpdate();


        Intent intent = getIntent();
        chineseText = (String) ApplicationTVV.getInstance().getData("KEY_CHINESE");
        convertType = intent.getIntExtra("CONVERT_TYPE", 0);
        // The text is displayed before initDialog runs, which works because the dialog is first
        // needed on a selection.
        if (convertType == 0) {
            displayChineseText();
        } else {
            displayVietPhraseText();
        }

        initDialog();

        // Some manufacturers need the custom selection helper instead of the system action mode
        String manufacturer = Build.MANUFACTURER;
        boolean useFix = false;
        // The local versionModel hides the field of the same name. checkVersionUpdate is
        // asynchronous, so this reads only a model already in the store, not the response just
        // requested. With no cached model the custom helper is always used; otherwise it is used
        // when the device manufacturer contains any listed entry, ignoring case.
        VersionModel versionModel = (VersionModel) ApplicationTVV.getInstance().getData(AppConstants.keyVersion);
        if (versionModel == null) {
            useFix = true;
        } else {
            for (String s : versionModel.getManufacturers()) {
                if (manufacturer.toLowerCase().contains(s.toLowerCase())) {
                    useFix = true;
                }
            }
        }
        if (useFix) {
            // Custom path: the helper draws its own selection and handles, and its two menu
            // callbacks route to the name and VietPhrase dialogs.
            textSelector = new SelectableTextHelper.Builder(tvContent)
                    .setSelectedColor(getResources().getColor(R.color.selected_blue))
                    .setCursorHandleSizeInDp(30f)
                    .setCursorHandleColor(getResources().getColor(R.color.cursor_handle_color))
                    .build();

            textSelector.setSelectListener(new OnSelectListener() {
                @Override
                public void onTextSelected(CharSequence textSelection) {

                }

                @Override
                public void onNameClicked(CharSequence textSelection) {
                    // The helper supplies the touch coordinates, which translateSelection reads
                    // back through textSelector.
                    translateSelection(textSelection.toString());
                }

                @Override
                public void onVietPhraseClicked(CharSequence textSelection) {
                    showVietPhraseSelection(textSelection.toString());
                }
            });
        } else {
            tvContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Records the touch point for the selection methods. Returning false leaves
                    // the event unconsumed, so the TextView still runs its own selection.
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    return false;
                }
            });
            // System path: the TextView's built-in selection mode is kept, but its menu is
            // replaced and trimmed.
            tvContent.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                private List<Integer> menuItemIds = new ArrayList<>();

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                    // Discards whatever the system put in the menu, inflates the app menu and
                    // remembers its item ids in order.
                    menu.clear();

                    menuItemIds.clear();

                    mode.getMenuInflater().inflate(R.menu.menu, menu);

                    for (int i = 0; i < menu.size(); i++) {
                        menuItemIds.add(menu.getItem(i).getItemId());
                    }
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Keeps only the first two ids recorded in onCreateActionMode and removes
                    // every other item added before showing. This needs the inflated menu to hold
                    // at least two items.
                    List<Integer> menuIds = new ArrayList<>();
                    for (int i = 0; i < menu.size(); i++) {
                        if (menu.getItem(i).getItemId() != menuItemIds.get(0) && menu.getItem(i).getItemId() != menuItemIds.get(1))
                            menuIds.add(menu.getItem(i).getItemId());
                    }
                    for (Integer i : menuIds)
                        menu.removeItem(i);
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // Without focus the whole text is taken. With focus the selection bounds are
                    // ordered and clamped at 0, so a reversed selection from 8 to 3 becomes 3..8.
                    int min = 0;
                    int max = tvContent.getText().length();
                    if (tvContent.isFocused()) {
                        final int selStart = tvContent.getSelectionStart();
                        final int selEnd = tvContent.getSelectionEnd();
                        min = Math.max(0, Math.min(selStart, selEnd));
                        max = Math.max(0, Math.max(selStart, selEnd));
                    }

                    // The range is cut from the displayed text, which differs from convertedText
                    // in capitalization; the selection methods lowercase both sides before
                    // searching.
                    CharSequence selectedText = tvContent.getText().subSequence(min, max);

                    switch (item.getItemId()) {
                        case R.id.updateName:
                            Log.d("onActionItemClicked", "updateName");
                            // Each choice closes the action mode after opening its dialog; the
                            // method returns false whatever item is clicked.
                            translateSelection(selectedText.toString());
                            mode.finish();
                            break;
                        case R.id.updateVP:
                            showVietPhraseSelection(selectedText.toString());
                            mode.finish();
                            break;
                    }
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }
    }

    private void initDialog() {
        // Cancelable, so the back key dismisses it.
        dialog = new UpdateWordDialog(this);
        dialog.setCancelable(true);
    }

    /**
     * Locates the selected Vietnamese words in convertedText and shows the dialog with three
     * values: the Chinese source, its reading from replaceLongestMatch over chinesePhienAm, and a
     * fully capitalized copy of that reading. Nothing is shown when no mapping matches.
     */
    private void translateSelection(String selectedText) {
        // Punctuation becomes spaces and newlines are removed, so the search string matches the
        // words as they stand between punctuation.
        selectedText = selectedText.replace(",", " ").replace(".", " ").replace("\"", " ")
                .replace("?", " ").replace("!", " ").replace("\n", "").trim();
        String lowerText = convertedText.toLowerCase();
        int cursorOffset = textSelector != null
                ? TextLayoutUtil.getPreciseOffset(textSelector.getTextView(), textSelector.getTouchX(), textSelector.getTouchY())
                : TextLayoutUtil.getPreciseOffset(tvContent, touchX, touchY);
        // The search starts one character before the touched offset, so a word beginning just
        // before it is still found; for example, offset 10 searches from 9, while 1 and 0 are used
        // as is. If nothing is found from there, the search restarts at 0 and takes the first
        // occurrence.
        int searchStart = cursorOffset > 1 ? cursorOffset - 1 : cursorOffset;
        int wordIndex = lowerText.indexOf(selectedText.trim().toLowerCase(), searchStart);
        if (wordIndex < 0) {
            wordIndex = lowerText.indexOf(selectedText.trim().toLowerCase(), 0);
        }

        // Find the mapping that covers the selected position, or the one just before it
        for (int index = 0; index < AppConstants.textMappings.size(); index++) {
            TextMapping textMapping = AppConstants.textMappings.get(index);
            // Mapping 0 is taken only on an exact start match. Every later index checks its own
            // range and then the previous one, both with inclusive ends. Example: mappings at 0
            // (length 5) and 6 (length 4) with wordIndex 3: index 0 fails, index 1 fails its range
            // 6..10, but 3 lies in 0..5, so mapping 0 is used. The first hit breaks the loop.
            if (textMapping.getIndexViet() == wordIndex) {
                String china = textMapping.getContentChina();
                // collectChinese returns "" when the selection needs more mappings than it joins,
                // and the dialog then receives empty Chinese text.
                String chinaFull = collectChinese(selectedText, index);
                String name = TextTranslator.replaceLongestMatch(chinaFull, AppConstants.chinesePhienAm);
                // capitalizeFully uppercases each word's first letter and lowercases the rest, for
                // example "trương tam" to "Trương Tam".
                String capPhrase = WordUtils.capitalizeFully(name);
                dialog.setData(
                        chinaFull.trim(),
                        name.trim(),
                        capPhrase.trim(),
                        true);
                dialog.display();
                break;

            } else if (index > 0) {
                if (wordIndex >= textMapping.getIndexViet()
                        && wordIndex <= textMapping.getIndexViet() + textMapping.getLenViet()) {
                    String china = textMapping.getContentChina();
                    String chinaFull = collectChinese(selectedText, index);
                    String name = TextTranslator.replaceLongestMatch(chinaFull, AppConstants.chinesePhienAm);
                    String capPhrase = WordUtils.capitalizeFully(name);
                    Log.d(MainFragment.class.getSimpleName(), china);
                    Log.d(MainFragment.class.getSimpleName(), "chinaFull: " + chinaFull);
                    dialog.setData(
                            chinaFull.trim(),
                            name.trim(),
                            capPhrase.trim(),
                            true);
                    dialog.display();
                    break;

                } else {
                    if (wordIndex >= AppConstants.textMappings.get(index - 1).getIndexViet()
                            && wordIndex <= AppConstants.textMappings.get(index - 1).getIndexViet()
                            + AppConstants.textMappings.get(index - 1).getLenViet()) {
                        String china = AppConstants.textMappings.get(index - 1).getContentChina();
                        String chinaFull = collectChinese(selectedText, index - 1);
                        String name = TextTranslator.replaceLongestMatch(chinaFull, AppConstants.chinesePhienAm);
                        String capPhrase = WordUtils.capitalizeFully(name);
                        Log.d(MainFragment.class.getSimpleName(), china);
                        Log.d(MainFragment.class.getSimpleName(), "chinaFull: " + chinaFull);
                        dialog.setData(
                                chinaFull.trim(),
                                name.trim(),
                                capPhrase.trim(),
                                true);
                        dialog.display();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Uses the same location and mapping search as translateSelection. The third dialog value is
     * the single-meaning dictionary entry for the joined Chinese, falling back to the reading when
     * the entry is missing or empty, and the last argument is false.
     */
    private void showVietPhraseSelection(String selectedText) {
        selectedText = selectedText.replace(",", " ").replace(".", " ").replace("\"", " ")
                .replace("?", " ").replace("!", " ").replace("\n", "").trim();
        // The selection is cleaned and located exactly as in translateSelection.
        String lowerText = convertedText.toLowerCase();
        int cursorOffset = textSelector != null
                ? TextLayoutUtil.getPreciseOffset(textSelector.getTextView(), textSelector.getTouchX(), textSelector.getTouchY())
                : TextLayoutUtil.getPreciseOffset(tvContent, touchX, touchY);
        int searchStart = cursorOffset > 1 ? cursorOffset - 1 : cursorOffset;
        int wordIndex = lowerText.indexOf(selectedText.trim().toLowerCase(), searchStart);
        if (wordIndex < 0) wordIndex = lowerText.indexOf(selectedText.trim().toLowerCase(), 0);
        for (int index = 0; index < AppConstants.textMappings.size(); index++) {
            TextMapping textMapping = AppConstants.textMappings.get(index);
            if (textMapping.getIndexViet() == wordIndex) {
                String china = textMapping.getContentChina();
                String chinaFull = collectChinese(selectedText, index);
                String name = TextTranslator.replaceLongestMatch(chinaFull, AppConstants.chinesePhienAm);
                // The lookup uses chinaFull before any colon replacement, so the key is the joined
                // Chinese exactly.
                String vietPhrase = AppConstants.vietPhraseOneMeaning.get(chinaFull);
                if (vietPhrase == null || vietPhrase.isEmpty()) {
                    vietPhrase = name;
                }
                Log.d(MainFragment.class.getSimpleName(), china);
                Log.d(MainFragment.class.getSimpleName(), "chinaFull: " + chinaFull);
                dialog.setData(
                        chinaFull.trim(),
                        name.trim(),
                        vietPhrase.trim(),
                        false);
                dialog.display();
                break;
            } else if (index > 0) {
                if (wordIndex >= textMapping.getIndexViet()
                        && wordIndex <= textMapping.getIndexViet() + textMapping.getLenViet()) {
                    String china = textMapping.getContentChina();
                    String chinaFull = collectChinese(selectedText, index);
                    String name = TextTranslator.replaceLongestMatch(chinaFull, AppConstants.chinesePhienAm);
                    String vietPhrase = AppConstants.vietPhraseOneMeaning.get(chinaFull);
                    if (vietPhrase == null || vietPhrase.isEmpty()) {
                        vietPhrase = name;
                    }
                    Log.d(MainFragment.class.getSimpleName(), china);
                    Log.d(MainFragment.class.getSimpleName(), "chinaFull: " + chinaFull);
                    // In the two range branches, colons become spaces after the lookup; the
                    // exact-start branch above passes them unchanged.
                    chinaFull = chinaFull.replace(":", " ");
                    name = name.replace(":", " ");
                    dialog.setData(
                            chinaFull.trim(),
                            name.trim(),
                            vietPhrase.trim(),
                            false);
                    dialog.display();
                    break;

                } else if (wordIndex >= AppConstants.textMappings.get(index - 1).getIndexViet()
                        && wordIndex <= AppConstants.textMappings.get(index - 1).getIndexViet()
                        + AppConstants.textMappings.get(index - 1).getLenViet()) {
                    String china = AppConstants.textMappings.get(index - 1).getContentChina();
                    String chinaFull = collectChinese(selectedText, index - 1);
                    String name = TextTranslator.replaceLongestMatch(chinaFull, AppConstants.chinesePhienAm);
                    String vietPhrase = AppConstants.vietPhraseOneMeaning.get(chinaFull);
                    if (vietPhrase == null || vietPhrase.isEmpty()) {
                        vietPhrase = name;
                    }
                    Log.d(MainFragment.class.getSimpleName(), china);
                    Log.d(MainFragment.class.getSimpleName(), "chinaFull: " + chinaFull);
                    chinaFull = chinaFull.replace(":", " ");
                    name = name.replace(":", " ");
                    dialog.setData(
                            chinaFull.trim(),
                            name.trim(),
                            vietPhrase.trim(),
                            false);
                    dialog.display();
                    break;
                }
            }
        }
    }

    // Joins up to five consecutive mappings until their Vietnamese text contains the selection,
    // then returns the matching Chinese source
    private String collectChinese(String selectedText, int index) {
        String china = "";
        // Unlike the callers, this step leaves newlines in place, so the callers' cleaned text is
        // what normally arrives.
        selectedText = selectedText.replace(",", " ").replace(".", " ").replace("\"", " ").replace("?", " ").replace("!", " ");


        // Only a trailing colon triggers the change, and then every colon becomes a space; a lone
        // ":" is left because the length must exceed 1.
        if (selectedText.length() > 1 && selectedText.substring(selectedText.length() - 1).equalsIgnoreCase(":")) {
            selectedText = selectedText.replace(":", " ");
        }

        String temp = "";
        for (int i = index; i < index + 5; i++) {
            // Running past the end of the list returns "" at once. With no match within five
            // mappings, the result is also "".
            if (i >= AppConstants.textMappings.size()) {
                return "";
            }
            temp = temp + AppConstants.textMappings.get(i).getContentViet() + " ";
            // Collapses doubled spaces left when a mapping's text already ends with a space.
            temp = temp.replace("  ", " ");
            // Example: selection "ta đi" with mappings "ta" then "đi". The first pass holds "ta "
            // and fails; the second holds "ta đi " and matches, so the Chinese of both mappings is
            // joined in order.
            if (temp.trim().toLowerCase().contains(selectedText.trim().toLowerCase())) {
                for (int j = index; j <= i; j++) {
                    china = china + AppConstants.textMappings.get(j).getContentChina();
                }
                break;
            }
        }

        return china;
    }

    /**
     * Mapped mode: converts with translateWithMappings, then capitalizes and renders the result.
     * Unlike displayVietPhraseText, it does not reset textMappings first.
     */
    private void displayChineseText() {
        if (chineseText == null) {
            return;
        }

        // The dictionary is not loaded yet; the reader is told to retry and the view stays
        // unchanged.
        if (AppConstants.vietPhrase == null) {
            Toast.makeText(this, "Đang load dữ liệu, chờ mấy giây rồi convert lại đạo hữu nhé!"
                    , Toast.LENGTH_LONG).show();
            return;
        }

        convertedText = "";
        convertedText = TextTranslator.translateWithMappings(chineseText, AppConstants.vietPhrase, AppConstants.chinesePhienAm);

        StringBuilder stringBuilder = new StringBuilder(convertedText);
        boolean needCap = true;
        // The first non-space character at the start and after '>', '.', '?', '"' or '!' is
        // uppercased. '>' ends an HTML tag, so text right after a tag starts capitalized. Example:
        // "xin chào. ta đi" becomes "Xin chào. Ta đi".
        for (int i = 0; i < stringBuilder.length(); i++) {
            if (stringBuilder.charAt(i) == '>'
                    || stringBuilder.charAt(i) == '.'
                    || stringBuilder.charAt(i) == '?'
                    || stringBuilder.charAt(i) == '\"'
                    || stringBuilder.charAt(i) == '!') {
                needCap = true;
            } else if (needCap && !Character.isWhitespace(stringBuilder.charAt(i))) {
                stringBuilder.setCharAt(i, Character.toUpperCase(stringBuilder.charAt(i)));
                needCap = false;
            }
        }

        // The scroll offset is read before setText replaces the content and is restored
        // afterwards.
        int scrollY = scroll.getScrollY();

        // Html.fromHtml turns tags into formatting, so tvContent offsets can differ from
        // convertedText offsets where tags occur.
        tvContent.setText(Html.fromHtml(stringBuilder.toString().trim()));
        int position = 0;
        // Each search starts at the previous match's start, not its end, so two consecutive
        // identical texts get the same offset. After a miss, position is -1, and indexOf treats a
        // negative start as 0, so the next search begins at the text start.
        for (TextMapping textMapping : AppConstants.textMappings) {
            position = convertedText.indexOf(textMapping.getContentViet(), position);
            if (position > -1) {
                textMapping.setIndexViet(position);
                textMapping.setLenViet(textMapping.getContentViet().length());
            }
        }

        scrollToPosition(scrollY);
    }

    /**
     * Plain mode: converts with translatePlain, passing chinesePhienAm for both of its last two
     * parameters. Its capitalization pass does not react to '!'.
     */
    private void displayVietPhraseText() {
        if (chineseText == null) {
            return;
        }

        if (AppConstants.vietPhrase == null) {
            Toast.makeText(this, "Đang load dữ liệu, chờ mấy giây rồi convert lại đạo hữu nhé!"
                    , Toast.LENGTH_LONG).show();
            return;
        }

        convertedText = "";
        // translatePlain appends to the shared mappings, so they are started afresh for this text.
        AppConstants.textMappings = new ArrayList<>();
        convertedText = TextTranslator.translatePlain(chineseText, AppConstants.vietPhrase, AppConstants.chinesePhienAm, AppConstants.chinesePhienAm);

        StringBuilder stringBuilder = new StringBuilder(convertedText);
        boolean needCap = true;
        for (int i = 0; i < stringBuilder.length(); i++) {
            if (stringBuilder.charAt(i) == '>'
                    || stringBuilder.charAt(i) == '.'
                    || stringBuilder.charAt(i) == '\"'
                    || stringBuilder.charAt(i) == '?') {
                needCap = true;
            } else if (needCap && !Character.isWhitespace(stringBuilder.charAt(i))) {
                stringBuilder.setCharAt(i, Character.toUpperCase(stringBuilder.charAt(i)));
                needCap = false;
            }
        }

        int scrollY = scroll.getScrollY();

        tvContent.setText(Html.fromHtml(stringBuilder.toString().trim()));
        int position = 0;
        // Same offset scan as the mapped mode, over the mappings rebuilt just above.
        for (TextMapping textMapping : AppConstants.textMappings) {
            position = convertedText.indexOf(textMapping.getContentViet(), position);
            // As in the mapped mode, every found offset is stored, 0 included; a miss stores nothing.
            if (position > -1) {
                textMapping.setIndexViet(position);
                textMapping.setLenViet(textMapping.getContentViet().length());
            }
        }

        scrollToPosition(scrollY);
    }

    /**
     * The scroll runs 500 ms later on the main thread, so the new text has had time to be laid out
     * before moving back to the saved offset.
     */
    private void scrollToPosition(int scrollY) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll.smoothScrollTo(0, scrollY);
            }
        }, 500);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        // Every action mode started by this activity gets its menu replaced with the app menu
        // before the default handling runs.
        mode.getMenu().clear();
        Menu menu = mode.getMenu();
        menu.clear();
        mode.getMenuInflater().inflate(R.menu.menu, menu);

        super.onActionModeStarted(mode);
    }

    @Override
    protected void initData() {

    }

    /**
     * Requests the app version asynchronously; Retrofit delivers the callbacks later on the main
     * thread, after initListeners has finished.
     */
    private void checkVersionUpdate() {
        Call<VersionModel> call = ApplicationTVV.getInstance().getApiService().getAppVersion();
        call.enqueue(new Callback<VersionModel>() {
            @Override
            public void onResponse(Call<VersionModel> call, Response<VersionModel> response) {
                versionModel = response.body();
                // A missing body or status 0 ends handling without caching the model, so the
                // cached manufacturer list stays as it was.
                if (versionModel == null) return;
                if (versionModel.getStatus() == 0) return;
                AppConstants.adType = versionModel.getAd_type();
                // Cached for later reads of keyVersion, such as the manufacturer check in
                // initListeners.
                ApplicationTVV.getInstance().putData(AppConstants.keyVersion, versionModel);

                // Only versions above 14 prompt. The dialog ignores the back key, so a button must
                // be chosen.
                if (versionModel.getVersion() > 14) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TranslateAct.this);
                    builder.setTitle(getResources().getString(R.string.app_title));
                    // Forced update: both buttons finish the activity, and Yes opens the store
                    // first.
                    if (versionModel.getForce_update() == 1) {
                        builder.setMessage(versionModel.getMessage()).setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        // A store link from the response takes priority. Otherwise
                                        // the market scheme is tried, and if no app handles it,
                                        // the web store page for the same package opens.
                                        if (versionModel.getStore_android() != null) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                    .parse(versionModel.getStore_android())));
                                        } else {
                                            final String appPackageName = getPackageName();
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                        .parse("market://details?id="
                                                                + appPackageName)));
                                            } catch (final ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                        .parse("https://play.google" +
                                                                ".com/store/apps/details?id="
                                                                + appPackageName)));
                                            }
                                        }
                                        finish();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        finish();
                                    }
                                });
                    } else {
                        // Optional update: both buttons dismiss the dialog, Yes also opens the
                        // store, and the activity stays open.
                        builder.setMessage(versionModel.getMessage()).setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.cancel();
                                        if (versionModel.getStore_android() != null) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                    .parse(versionModel.getStore_android())));
                                        } else {
                                            final String appPackageName = getPackageName();
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                        .parse("market://details?id="
                                                                + appPackageName)));
                                            } catch (final ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                        .parse("https://play.google" +
                                                                ".com/store/apps/details?id="
                                                                + appPackageName)));
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.cancel();
                                    }
                                });
                    }
                    builder.create().show();
                }
            }

            @Override
            public void onFailure(Call<VersionModel> call, Throwable t) {
                // Any network or response conversion failure ends in a non-cancelable dialog whose
                // only button finishes the activity.
                Toast.makeText(TranslateAct.this, "Kiểm tra lại internet", Toast.LENGTH_LONG).show();
                AlertDialog.Builder builder = new AlertDialog.Builder(TranslateAct.this);
                builder.setTitle(getResources().getString(R.string.app_title));
                builder.setMessage("Error").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                finish();
                            }
                        });
                builder.create().show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_translate;
    }

    @Override
    protected void initViews() {

    }
}
