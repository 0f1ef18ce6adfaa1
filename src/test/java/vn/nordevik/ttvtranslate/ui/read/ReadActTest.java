/*
 * Robolectric tests of the chapter reader. Before each test a user signs in on the story server
 * and open shows chapter 1 of story 101: it passes the story in the intent and the chapter in the
 * application data, then waits until the first words appear in the content view or in the copy
 * measured for paging. Tests then use the reader's buttons, settings panel, volume keys, taps and
 * chapter picker. They check the text, like count, read history in the local database, settings
 * kept after reopening, ad views and the fragments opened over the reader. Each call to open
 * replaces the activity, content and title fields.
 */
package vn.nordevik.ttvtranslate.ui.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.signIn;
import static vn.nordevik.ttvtranslate.TestSupport.useStoryServer;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storyserver.StoryServer;
import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.ChapterAdapter;
import vn.nordevik.ttvtranslate.adapters.ReadPagerAdapter;
import vn.nordevik.ttvtranslate.component.FontManager;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.Chapter;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.storage.ReadHistoryDao;
import vn.nordevik.ttvtranslate.storage.StoryDatabase;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;
import vn.nordevik.ttvtranslate.ui.librarys.all.SeeAllFragment;
import vn.nordevik.ttvtranslate.ui.librarys.suggest.SuggestFragment;
import vn.nordevik.ttvtranslate.ui.splash.SplashAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.HashUtils;

@RunWith(RobolectricTestRunner.class)
public class ReadActTest {

    /**
     * These fields hold the reader under test and its content and title views. They are reassigned
     * by every call to open.
     */
    private ReadAct activity;
    private TextView content;
    private TextView title;

    /** True when the chapter's text, or the copy measured for the pages, contains the text. */
    private boolean shows(String text) {
        // Both views are searched because in page style the text also sits in tvContentTmp, the
        // copy measured for the pages.
        TextView measured = (TextView) activity.findViewById(R.id.tvContentTmp);
        return (content.getText().toString() + measured.getText()).contains(text);
    }

    /**
     * Opens a chapter the way the download screen opens the reader (story and chapter handed over,
     * no offline flag) and waits for its first words.
     */
    private ReadAct open(int storyId, int finish, Chapter chapter, String firstWords) throws Exception {
        Story story = new Story();
        story.setId(storyId);
        // Only id and finish are set on the story. Finish 1 marks a finished story, which the
        // last-chapter case needs.
        story.setFinish(finish);
        ApplicationTVV.getInstance().putData("KEY_CURRENT_CHAPTER", chapter);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadAct.class);
        intent.putExtra("STORY_ID", storyId);
        intent.putExtra("STORY", story);
        activity = Robolectric.buildActivity(ReadAct.class, intent).setup().get();
        content = (TextView) activity.findViewById(R.id.tvContent);
        title = (TextView) activity.findViewById(R.id.tvTitle);
        // An empty firstWords matches at once, which is used for a chapter that is expected not to
        // load.
        waitUntil(() -> shows(firstWords));
        settle();
        return activity;
    }

    /** Opens chapter 1 of story 101 as a signed-in user. */
    @Before
    public void openChapterOne() throws Exception {
        useStoryServer();
        signIn("lamtu", "matkhau123");
        open(101, 0, new Chapter(1001, "Chương 1", "Thiếu niên Thanh Sơn", 1), "Dưới chân núi Thanh Sơn");
    }

    /**
     * Opens the reading settings panel, a dialog fragment tagged BaseDialogFrag. The font list
     * opened from it later uses the same tag.
     */
    private DialogFragment settings(ReadAct reader) throws Exception {
        reader.findViewById(R.id.btFontSize).performClick();
        settle();
        return (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("BaseDialogFrag");
    }

    @Test
    public void chapterIsShownWithItsPosterAndTheStoryIsRecordedAsRead() {
        String text = content.getText().toString();
        // The heading joins the chapter name and title with a no-break space.
        assertTrue(text, text.contains("Chương 1:\u00a0Thiếu niên Thanh Sơn"));
        assertTrue(text, text.contains("Người đăng: Lâm Tú"));
        assertTrue(text, text.contains("Dưới chân núi Thanh Sơn có một ngôi làng nhỏ"));
        assertEquals("Chương 1", title.getText().toString());
        assertEquals("Lâm Tú", ((TextView) activity.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv).getVisibility());

        // Opening marks the story as recent in the local story table and adds its chapter id,
        // followed by a colon, to the read history.
        assertEquals(1, new StoryDatabase(activity).getStory(101).getRecent());
        assertEquals("1001:", new ReadHistoryDao(activity).getReadChapterIds(101));
    }

    @Test
    public void nextAndPreviousMoveThroughTheChapterList() throws Exception {
        activity.findViewById(R.id.btNext).performClick();
        waitUntil(() -> shows("ông lão tóc bạc"));
        assertEquals("Chương 2", title.getText().toString());
        // Next loads chapter 2 and appends 1002: to the history, so ids build up in reading order.
        assertEquals("1001:1002:", new ReadHistoryDao(activity).getReadChapterIds(101));

        activity.findViewById(R.id.btPrev).performClick();
        waitUntil(() -> shows("Dưới chân núi Thanh Sơn"));
        assertEquals("Chương 1", title.getText().toString());
    }

    private TextView likes() {
        return (TextView) activity.findViewById(R.id.tvLike);
    }

    @Test
    public void likeIsSentAndTheCountShownAndOnReopeningATapUnlikes() throws Exception {
        // Hoa Mai likes this chapter already.
        assertEquals("1", likes().getText().toString());
        // The like raises the count to 2. Reopening shows 2 again, a second tap takes it back to
        // 1, and the third opening confirms that.
        activity.findViewById(R.id.btLike).performClick();
        waitUntil(() -> "2".equals(likes().getText().toString()));

        open(101, 0, new Chapter(1001, "Chương 1", "Thiếu niên Thanh Sơn", 1), "Dưới chân núi Thanh Sơn");
        assertEquals("2", likes().getText().toString());
        activity.findViewById(R.id.btLike).performClick();
        waitUntil(() -> "1".equals(likes().getText().toString()));
        // Settling lets the unlike finish before the reader is reopened.
        settle();
        open(101, 0, new Chapter(1001, "Chương 1", "Thiếu niên Thanh Sơn", 1), "Dưới chân núi Thanh Sơn");
        assertEquals("1", likes().getText().toString());
    }

    @Test
    public void aLikeBeforeTheChapterHasLoadedIsKept() throws Exception {
        // Keeps the valid token so it can be restored after the refused load.
        String token = AppConstants.accessToken;
        // A lapsed session: the chapter is refused, the like (sent with the user's id) is not.
        AppConstants.accessToken = "lapsed";
        open(101, 0, new Chapter(1001, "Chương 1", "Thiếu niên Thanh Sơn", 1), "");
        activity.findViewById(R.id.btLike).performClick();
        settle();

        AppConstants.accessToken = token;
        open(101, 0, new Chapter(1001, "Chương 1", "Thiếu niên Thanh Sơn", 1), "Dưới chân núi Thanh Sơn");
        // A count of 2 shows the earlier like was recorded even though the chapter never loaded.
        assertEquals("2", likes().getText().toString());
    }

    @Test
    public void openedWithNoStoryAndNothingRememberedTheReaderGoesBackToTheSplash() {
        // Without KEY_REMEMBER and with no story in the intent, the reader starts the splash
        // screen and finishes.
        AppPreferences.getInstance().remove("KEY_REMEMBER");
        ReadAct reader = Robolectric.buildActivity(ReadAct.class, new Intent(RuntimeEnvironment.getApplication(), ReadAct.class)).setup().get();
        assertEquals(SplashAct.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void reportIsSentAndTheServerAnswerShown() throws Exception {
        activity.findViewById(R.id.btReport).performClick();
        // The report dialog's root view is found through its send button.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btSend).getRootView();
        ((EditText) dialog.findViewById(R.id.etContent)).setText("Sai chính tả");
        dialog.findViewById(R.id.btSend).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Cảm ơn bạn đã báo lỗi, chúng tôi sẽ sửa sớm", ShadowToast.getTextOfLatestToast());
        // The toast carries the server's answer, and the loading dialog must be closed by then.
        assertTrue("loading spinner closed", !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void readingSettingsApplyAndAreShownAgainAfterARestart() throws Exception {
        DialogFragment settings = settings(activity);
        // Only its close button closes the panel.
        settings.getDialog().onBackPressed();
        assertTrue(settings.getDialog().isShowing());
        View panel = settings.getView();
        // Two presses of increase give a text size of 19 sp, compared in pixels through the
        // display metrics.
        panel.findViewById(R.id.btIncrease).performClick();
        panel.findViewById(R.id.btIncrease).performClick();
        float size19 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, activity.getResources().getDisplayMetrics());
        assertEquals(size19, content.getTextSize(), 0.01f);
        // The black theme sets the text colour to #c5c5c5, and after reopening the reader
        // background is checked to be black.
        panel.findViewById(R.id.btBlack).performClick();
        assertEquals(Color.parseColor("#c5c5c5"), content.getCurrentTextColor());
        // The font list opens as another BaseDialogFrag, and its item 0 is Palatino. FontManager
        // must return the same Typeface instance the reader set, so assertSame compares the
        // objects themselves.
        panel.findViewById(R.id.readFont).performClick();
        settle();
        ListView fonts = (ListView) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BaseDialogFrag"))
                .getView().findViewById(R.id.list);
        fonts.performItemClick(null, 0, 0);
        Typeface palatino = FontManager.getInstance().loadTypeface(activity.getResources(), "fonts/palatino.otf");
        assertSame(palatino, content.getTypeface());
        // The orientation toggle switches the reader to landscape.
        panel.findViewById(R.id.tvOrient).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Drag the brightness bar to about half: the value goes to the system setting when let go.
        SeekBar brightness = (SeekBar) panel.findViewById(R.id.seekbar);
        // x is the middle of the track between the bar's paddings, so the brightness level must
        // land between 100 and 155.
        int x = brightness.getPaddingLeft() + (brightness.getWidth() - brightness.getPaddingLeft() - brightness.getPaddingRight()) / 2;
        long now = SystemClock.uptimeMillis();
        brightness.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        brightness.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
        int level = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        assertTrue("brightness " + level, level > 100 && level < 155);
        // The read style is set to page style before the panel closes. The visible page view after
        // reopening confirms it.
        panel.findViewById(R.id.readStyle).performClick();
        panel.findViewById(R.id.btClose).performClick();
        settle();

        // Reopening must restore every setting: page view, text size, font, black background,
        // orientation, and the panel's labels and seek bar position.
        ReadAct again = open(101, 0, new Chapter(1001, "Chương 1", "Thiếu niên Thanh Sơn", 1), "Dưới chân núi Thanh Sơn");
        assertEquals(View.VISIBLE, again.findViewById(R.id.viewContentPage).getVisibility());
        TextView measured = (TextView) again.findViewById(R.id.tvContentTmp);
        assertEquals(size19, measured.getTextSize(), 0.01f);
        assertSame(palatino, measured.getTypeface());
        assertEquals(Color.BLACK, ((ColorDrawable) again.findViewById(R.id.readView).getBackground()).getColor());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, again.getRequestedOrientation());
        View shown = settings(again).getView();
        assertEquals("Palatino", ((TextView) shown.findViewById(R.id.readFont)).getText().toString());
        assertEquals(again.getString(R.string.read_style_page), ((TextView) shown.findViewById(R.id.readStyle)).getText().toString());
        assertEquals(again.getString(R.string.str_ngang), ((TextView) shown.findViewById(R.id.tvOrient)).getText().toString());
        assertEquals(level, ((SeekBar) shown.findViewById(R.id.seekbar)).getProgress());
        // Touched and let go without a drag, the bar leaves the brightness as it was.
        View bar = shown.findViewById(R.id.seekbar);
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(level, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    /** On a phone wider than 500 px, so that the 250 px page-turn zones at both edges do not overlap. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void volumeKeysTapsAndThePickerMoveBetweenChaptersAndTheLastOneOffersSuggestions() throws Exception {
        // Page style comes first, so the chapter is split across the pager.
        settings(activity).getView().findViewById(R.id.readStyle).performClick();
        settle();
        ViewPager pages = (ViewPager) activity.findViewById(R.id.pages);
        int last = pages.getAdapter().getCount() - 1;
        // Each volume-down press advances one page and volume up goes back one.
        for (int i = 0; i < last; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        }
        assertEquals(last, pages.getCurrentItem());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(last - 1, pages.getCurrentItem());
        // Taps near the right edge turn the page, and past the last page open the next chapter.
        int right = activity.getResources().getDisplayMetrics().widthPixels - 20;
        // The first tap moves from the second-to-last page to the last, and the second tap goes
        // past it and opens chapter 2.
        tap(pages, right);
        tap(pages, right);
        waitUntil(() -> "Chương 2".equals(title.getText().toString()));
        assertEquals("1001:1002:", new ReadHistoryDao(activity).getReadChapterIds(101));

        activity.findViewById(R.id.btListChap).performClick();
        settle();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("ChapterPopup")
                .getView().findViewById(R.id.recyclerView);
        ChapterAdapter chapters = (ChapterAdapter) list.getAdapter();
        // Starting from row 1, the loop stops at the row holding chapter 1003.
        int row = 1;
        while (chapters.getChapter(row).getId() != 1003) row++;
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        waitUntil(() -> "Chương 3".equals(title.getText().toString()));
        assertEquals("1001:1002:1003:", new ReadHistoryDao(activity).getReadChapterIds(101));

        // The last chapter of a finished story: Next says so, and its Ok suggests similar stories.
        open(102, 1, new Chapter(2003, "Chương 3", "Về nhà", 1), "Buổi tối");
        activity.findViewById(R.id.btNext).performClick();
        AlertDialog end = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bạn đã đọc đến chương mới nhất.", ((TextView) end.findViewById(android.R.id.message)).getText().toString());
        // The negative button of the end dialog opens SuggestFragment over the reader.
        end.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SuggestFragment") instanceof SuggestFragment);
    }

    /**
     * Sends down and up events 50 ms apart at x and y 50, a quick tap, then settles.
     */
    private void tap(View view, int x) throws Exception {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 50, 0));
        settle();
    }

    @Test
    public void aUserWhoBoughtHiddenAdsSeesNoAdViews() throws Exception {
        // The stand-in server's version answer (ad_type 0): the Google banner path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The main looper is advanced six seconds before the ad view is checked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adGoogle).getVisibility());

        // The buyer is credited 50 and buys item 3, signed with SHA-256 over the token, item, time
        // in seconds and a fixed suffix. Signing in again shows hiden_ads set to 1.
        User buyer = signIn("hoamai", "hoamai2026");
        StoryServer.credit(buyer.getId(), 50);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        ApplicationTVV.getInstance().getApiService().buyItem(RequestBodies.buildItemBody(3, time,
                HashUtils.sha256(AppConstants.accessToken + 3 + time + "YOUR_HASH_SALT"))).execute();
        assertEquals(1, signIn("hoamai", "hoamai2026").getHiden_ads());

        open(101, 0, new Chapter(1001, "Chương 1", "Thiếu niên Thanh Sơn", 1), "Dưới chân núi Thanh Sơn");
        settings(activity).getView().findViewById(R.id.readStyle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        settle();
        // Reopened by this user in page style, both ad views are gone and the last pager item is a
        // text page rather than the ad page.
        assertEquals(View.GONE, activity.findViewById(R.id.adGoogle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_container).getVisibility());
        ReadPagerAdapter pages = (ReadPagerAdapter) ((ViewPager) activity.findViewById(R.id.pages)).getAdapter();
        assertTrue(pages.getItem(pages.getCount() - 1) instanceof PageFragment);
    }

    @Test
    public void posterCardAndCommentButtonOpenTheirScreensOverTheReader() throws Exception {
        // The poster card opens a list tagged StoriesFragment, and the comment button opens a
        // CommentFrag.
        activity.findViewById(R.id.cv).performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("StoriesFragment") instanceof SeeAllFragment);

        activity.findViewById(R.id.btComment).performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("CommentFrag") instanceof CommentFrag);
    }

    @Test
    public void pageStyleSplitsTheChapterIntoPagesEndingWithTheAdPage() throws Exception {
        settings(activity).getView().findViewById(R.id.readStyle).performClick();
        settle();

        ViewPager pages = (ViewPager) activity.findViewById(R.id.pages);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewContentPage).getVisibility());
        int count = pages.getAdapter().getCount();
        // The pager must hold at least one text page plus the ad page.
        assertTrue("text pages and the ad page", count >= 2);
        // Every page is kept alive, so the pager holds the text pages and the ad page.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < pages.getChildCount(); i++) {
            TextView page = (TextView) pages.getChildAt(i).findViewById(R.id.tvPage);
            // Only children with a tvPage add text, so the ad page adds nothing.
            if (page != null) text.append(page.getText());
        }
        assertTrue(text.toString(), text.toString().contains("Dưới chân núi Thanh Sơn có một ngôi làng nhỏ"));
        // The last adapter item is the ad page and the first one is a text page.
        assertTrue(((ReadPagerAdapter) pages.getAdapter()).getItem(count - 1) instanceof AdsFragment);
        assertTrue(((ReadPagerAdapter) pages.getAdapter()).getItem(0) instanceof PageFragment);
    }
}
