/*
 * Shows one chapter of a story for reading. The chapter text is fetched from the API and its
 * markup is turned into plain text. The text then appears either in one scrolling view or split
 * into pages in a ViewPager, with the page breaks found by measuring a hidden text view. Every
 * chapter move (buttons, edge taps, volume keys, reaching the bottom, the chapter list) first
 * changes chapterIndex and currentChapter and then calls loadChapterContent, which undoes the move
 * if the load fails. A successful load saves progress to the story database, to the "KEY_REMEMBER"
 * preference and to the read-history ids. Reading settings are read from preferences at start,
 * changed through ReadSettingDialog callbacks and saved in onClose, while ads are set up only for
 * users who have not hidden them.
 */
package vn.nordevik.ttvtranslate.ui.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.statusbar.helper.StatusBarColor;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.ReadPagerAdapter;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.component.FontManager;
import vn.nordevik.ttvtranslate.component.dialog.ReadSettingDialog;
import vn.nordevik.ttvtranslate.component.dialog.ReportDialog;
import vn.nordevik.ttvtranslate.component.widget.TTVScrollView;
import vn.nordevik.ttvtranslate.component.widget.TtvTextView;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.component2.ReadInjectorImpl;
import vn.nordevik.ttvtranslate.module.ReadModule;
import vn.nordevik.ttvtranslate.models.Chapter;
import vn.nordevik.ttvtranslate.models.ChapterContent;
import vn.nordevik.ttvtranslate.models.ReadOption;
import vn.nordevik.ttvtranslate.models.Remember;
import vn.nordevik.ttvtranslate.models.SettingRead;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.VersionModel;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;
import vn.nordevik.ttvtranslate.models.api.ChapterContentOPO;
import vn.nordevik.ttvtranslate.models.api.ChapterOPO;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.navigation.FragmentSwitcher;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.storage.ReadHistoryDao;
import vn.nordevik.ttvtranslate.storage.StoryDatabase;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.chapper.ChapterFrag;
import vn.nordevik.ttvtranslate.ui.chapper.ChapterPopup;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;
import vn.nordevik.ttvtranslate.ui.librarys.all.SeeAllFragment;
import vn.nordevik.ttvtranslate.ui.librarys.categories.StoriesFragment;
import vn.nordevik.ttvtranslate.ui.librarys.suggest.SuggestFragment;
import vn.nordevik.ttvtranslate.ui.splash.SplashAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.util.DisplayUtils;
import vn.nordevik.ttvtranslate.util.HashUtils;
import vn.nordevik.ttvtranslate.util.LogWrapper;

/**
 * The fragment is itself the listener for clicks, layout passes, native ads, the settings dialog,
 * the chapter list, volume keys and presenter results, so every callback below reads and writes
 * the same shared fields.
 */
public class ReadFrag extends BaseFragment<Presenter> implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, AdListener, ReadSettingDialog.ReadSettingListener, ChapterFrag.ChapterSelectListener, ReadAct.VolumeKeyListener, ReadContract.ReadView {

    protected TTVScrollView scrollContainer;

    protected String fontName;
    /**
     * Holds the read chapter ids from the history, split on ":". It stays an empty array when the
     * history string is empty.
     */
    protected String[] readChapterIdArray = {};
    protected int storyId;
    protected Story story;
    protected Chapter currentChapter;
    protected ChapterContent chapterContent;
    protected int userId;
    /**
     * Colon-terminated list of read chapter ids, such as "5:112:". recordReadChapter appends to it
     * and writes it back to the history table.
     */
    protected String readChapterIds;
    /**
     * Stops the bottom-reached listener from queuing more than one move to the next chapter. It is
     * set when the bottom is reached and cleared one second after a load answers, or at once on a
     * network failure.
     */
    protected boolean isLoadingNext = false;
    protected BroadcastReceiver converterReceiver;
    /**
     * Page size taken from the display in bindViews: the long side less 50 becomes pageHeight, and
     * the short side becomes pageWidth.
     */
    protected int pageWidth;
    protected int pageHeight;
    /**
     * Plain text of the shown chapter. The list mode and the pager both read it, and saveRemember
     * stores it so openMode 1 can show it again without a request.
     */
    protected String pageContent;
    protected int textSize = 17;
    protected String textColor = "#000000";
    protected String backgroundColor = "#ffffff";
    protected String textFont;
    /**
     * The same list object is handed to ReadPagerAdapter at construction, and onGlobalLayout
     * clears and refills it on each pagination.
     */
    protected ArrayList<String> pageList = new ArrayList<>();
    protected ReadPagerAdapter pageAdapter;
    protected SettingRead readSetting;
    protected ReadSettingDialog.ReadStyle readStyle = ReadSettingDialog.ReadStyle.LIST;
    protected ReadSettingDialog.Orient orient = ReadSettingDialog.Orient.DOC;
    protected List<Chapter> chapters = new ArrayList<>();
    protected ReadHistoryDao historyDao;
    protected boolean needReload = true;
    protected StoryDatabase storyDao;
    /**
     * Drives the native ad reload every 180 seconds; onStop cancels it.
     */
    protected CountDownTimer adTimer;
    protected TextView tutorialView;
    protected TtvTextView contentView;
    protected TtvTextView tempContentView;
    protected ProgressBar progressBar;
    protected TtvTextView titleView;
    protected TextView userNameView;
    protected TextView userTitleText;
    protected CircleImageView avatarView;
    protected ViewPager contentPager;
    protected View readView;
    protected View headerView;
    protected View footerView;
    protected View pageContainer;
    protected View userInfoView;
    protected InterstitialAd interstitialAd;
    protected AdView bannerAd;
    /**
     * Stays 0 until the first interstitial is closed, and is 1 from then on. goNextChapter uses it
     * to choose between showing the interstitial and counting toward the rest prompt.
     */
    protected int interstitialShown;
    /**
     * Counts calls to goNextChapter; onChapterSelected resets it. Once an interstitial has been
     * closed, every 20th call brings up the rest prompt.
     */
    protected int clickCount;
    /**
     * Values used here: 1 restores the remembered text and makes back finish the activity, 2 takes
     * the chapter position from the story once the chapter list arrives, and any nonzero value
     * restores the saved page in onGlobalLayout, which then sets it to 0.
     */
    protected int openMode;
    protected LinearLayout adContainer;
    protected LinearLayout adView;
    protected NativeAd nativeAd;
    protected User converter;
    protected final String TAG = ReadFrag.class.getSimpleName();
    protected User currentUser;
    protected View nextButton;
    protected View likeButton;
    protected View likeCountView;
    /**
     * Position of currentChapter in chapters. Every move changes this first and then reads the
     * chapter from the list.
     */
    protected int chapterIndex;

    /**
     * Direction of the last chapter move, passed to loadChapterContent so that changeChapterIndex
     * can undo the move when the load fails.
     */
    protected enum LOAD {
        PREV,
        NEXT,
        NONE
    }

    /**
     * Factory that stores the arguments on a new instance; the views are built later in initViews.
     */
    public static ReadFrag newInstance(Chapter currentChapter, List<Chapter> chapterList, int storyID, Story story, int openMode) {
        ReadFrag readFrag = new ReadFrag();
        readFrag.initArguments(currentChapter, chapterList, storyID, story, openMode);
        return readFrag;
    }

    /**
     * Stores the ids, the story and the open mode that initViews and initData read once the
     * fragment's view exists.
     */
    protected void initArguments(Chapter currentChapter, List<Chapter> chapterList, int storyID, Story story, int openMode) {
        this.storyId = storyID;
        this.story = story;
        this.currentChapter = currentChapter;
        this.openMode = openMode;
    }

    /**
     * Order matters here. The user is loaded first because the ad choice and the pager adapter
     * need currentUser, and the settings are loaded before bindViews because bindViews ends by
     * applying the read style.
     */
    @Override
    protected void initViews(View rootView) {

        loadUser();
        loadReadSettings();
        bindProgressBar(rootView);
        bindViews(rootView);

        // Ads start when no user is stored, or when the stored user's hiden_ads flag is 0.
        if (currentUser != null) {
            if (currentUser.getHiden_ads() == 0) {
                initAds(rootView);
            }
        } else {
            initAds(rootView);
        }

        initStoryState();
        // Without a story the splash has been started and nothing below can run.
        if (story == null) return;
        checkWriteSettingsPermission();

        ((ReadAct) getActivity()).setVolumeKeyListener(this);

        // In openMode 2 nothing loads yet: the index comes from the story, and showChapters starts
        // the load once the list arrives. Every other mode loads currentChapter at once.
        if (openMode == 2) {
            chapterIndex = story.getChap_index();
        } else {
            loadChapterContent(LOAD.NONE);
        }

        // A chapter id of 0 marks a chapter not yet chosen, so it is replaced by the list entry at
        // chapterIndex when a list is held.
        if (chapters.size() > 0 && this.currentChapter.getId() == 0) {
            this.currentChapter = chapters.get(chapterIndex);
        }
    }

    @Override
    protected void initData() {
        // Builds the presenter through the injector with a module bound to this view. This must
        // run before any presenter call below.
        ReadInjectorImpl.builder()
                .setModule(new ReadModule(this))
                .build()
                .inject(this);
        // Requests the chapter list when none is held. The result arrives in
        // showChapters(ChapterOPO). Without a story, initViews goes back to the splash.
        if (story == null) return;
        // With no chapter list held, the list is requested from the presenter; otherwise a chapter
        // with id 0 is replaced from the list as in initViews.
        if (chapters.size() == 0) {
            ((ReadPresenterImpl) presenter).loadChapters("" + story.getId());
        } else {
            if (this.currentChapter.getId() == 0) {
                this.currentChapter = chapters.get(chapterIndex);
            }
        }
    }

    /**
     * Binds the circular progress bar shown during chapter loads.
     */
    protected void bindProgressBar(View rootView) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar_circular);
    }

    protected void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        // INVISIBLE rather than GONE, so the bar keeps its place in the layout.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks the ad form from AppConstants.adType: 0 shows the AdMob banner after 5 seconds, and
     * any other value loads the native ad after 3 seconds. The interstitial is created and starts
     * loading at once in both cases.
     */
    protected void initAds(final View rootView) {

        MobileAds.initialize(getActivity(), getString(R.string.ads_setup));

        // Mutes ad sound for the whole app.
        MobileAds.setAppVolume(0);
        MobileAds.setAppMuted(true);

        bannerAd = (AdView) rootView.findViewById(R.id.adGoogle);
        if (AppConstants.adType == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // hiển thị và load quảng cáo
                    bannerAd.setVisibility(View.VISIBLE);
                    loadBannerAd(rootView);
                }
            }, 5000);

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // load quảng cáo native
                    loadNativeAd();
                }
            }, 3000);
        }

        initInterstitial();
        loadInterstitial();
    }

    /**
     * Finds every view, routes all buttons to onClick, sets up the pager and the touch handling,
     * and then shows any remembered text in the saved read style.
     */
    protected void bindViews(View rootView) {
        scrollContainer = (TTVScrollView) rootView.findViewById(R.id.viewContentList);
        pageContainer = rootView.findViewById(R.id.viewContentPage);
        headerView = rootView.findViewById(R.id.header);
        footerView = rootView.findViewById(R.id.footer);
        readView = rootView.findViewById(R.id.readView);
        contentView = (TtvTextView) rootView.findViewById(R.id.tvContent);
        tempContentView = (TtvTextView) rootView.findViewById(R.id.tvContentTmp);
        titleView = (TtvTextView) rootView.findViewById(R.id.tvTitle);
        tutorialView = (TextView) rootView.findViewById(R.id.tvTutorial);
        userNameView = (TextView) rootView.findViewById(R.id.tvUserName);
        userTitleText = (TextView) rootView.findViewById(R.id.tvUserTitle);
        avatarView = (CircleImageView) rootView.findViewById(R.id.imgAvatar);
        View backBtn = rootView.findViewById(R.id.btBack);
        likeButton = rootView.findViewById(R.id.btLike);
        likeCountView = rootView.findViewById(R.id.tvLike);
        View fontSizeBtn = rootView.findViewById(R.id.btFontSize);
        View chapterListBtn = rootView.findViewById(R.id.btListChap);
        nextButton = rootView.findViewById(R.id.btNext);
        View prevBtn = rootView.findViewById(R.id.btPrev);
        View reportBtn = rootView.findViewById(R.id.btReport);
        View commentBtn = rootView.findViewById(R.id.btComment);
        userInfoView = rootView.findViewById(R.id.cv);
        userInfoView.setOnClickListener(this);

        commentBtn.setOnClickListener(this);
        reportBtn.setOnClickListener(this);
        prevBtn.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        chapterListBtn.setOnClickListener(this);
        fontSizeBtn.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        contentPager = (ViewPager) rootView.findViewById(R.id.pages);
        // The adapter is given pageList itself, so later pagination changes what it shows through
        // updateData.
        pageAdapter = new ReadPagerAdapter(getChildFragmentManager(), pageList, currentUser);
        contentPager.setAdapter(pageAdapter);

        pageHeight = DisplayUtils.getLongSide(getActivity()) - 50;
        pageWidth = DisplayUtils.getShortSide(getActivity());

        // showHeaderFooter also schedules the bars to hide after 10 seconds.
        showHeaderFooter();
        contentPager.addOnPageChangeListener(pageChangeListener);
        // The scroll view and the pager share one touch listener, so a tap is handled by handleTap
        // in both read styles.
        contentPager.setOnTouchListener(touchListener);
        scrollContainer.setOnTouchListener(touchListener);

        // Reaching the bottom in list mode moves to the next chapter after 2 seconds.
        // isLoadingNext blocks any further bottom events until the load has answered.
        scrollContainer.setOnBottomReachedListener(new TTVScrollView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
                if (!isLoadingNext) {
                    isLoadingNext = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goNextChapter();
                        }
                    }, 2000);
                }

                LogWrapper.debug("READACT", "BOTTOM");
            }
        });

        if (currentChapter != null && currentChapter.getName() != null) {
            titleView.setText(currentChapter.getName());
        }

        // Restoring first sets pageContent, which applyReadStyle then paginates in PAGE mode.
        restoreRememberedContent();
        applyReadStyle();
    }


    /**
     * Tints the status bar. Color.parseColor throws on a string it cannot read, and the call is
     * skipped when the fragment has no activity.
     */
    protected void applyStatusBarColor(String colorText) {
        if (getActivity() == null) return;
        StatusBarColor.apply(getActivity(), Color.parseColor(colorText), 0);
    }

    protected void loadUser() {
        // Reads the stored user with null as the default. When none is stored, userId stays 0, and
        // that 0 goes into the request hash and body.
        currentUser = (User) AppPreferences.getInstance().getObject("KEY_USER", null, new User());
        if (currentUser != null) {
            LogWrapper.debug(TAG, "User : " + currentUser.getId());
            userId = currentUser.getId();
        } else {
            LogWrapper.debug(TAG, "User is null");
        }
    }

    /**
     * LIST styles the visible contentView directly. PAGE styles only the hidden tempContentView
     * used for measuring and then paginates; the page text color reaches the adapter through the
     * ReadOption built in onGlobalLayout.
     */
    protected void applyReadStyle() {
        if (readStyle != null) {
            switch (readStyle) {
                case LIST:
                    pageContainer.setVisibility(View.GONE);
                    scrollContainer.setVisibility(View.VISIBLE);
                    contentView.setTextSize(textSize);
                    contentView.setTextColor(Color.parseColor(textColor));
                    scrollContainer.setBackgroundColor(Color.parseColor(backgroundColor));
                    applyStatusBarColor(backgroundColor);
                    Typeface tf = FontManager.getInstance().loadTypeface(getResources(), textFont);
                    contentView.setTypeface(tf);

                    break;
                case PAGE:
                    pageContainer.setVisibility(View.VISIBLE);
                    scrollContainer.setVisibility(View.GONE);
                    tempContentView.setTextSize(textSize);
                    Typeface tf2 = FontManager.getInstance().loadTypeface(getResources(), textFont);
                    tempContentView.setTypeface(tf2);
                    readView.setBackgroundColor(Color.parseColor(backgroundColor));
                    pageContainer.setBackgroundColor(Color.parseColor(backgroundColor));
                    applyStatusBarColor(backgroundColor);
                    tempContentView.setText(pageContent);
                    paginate(pageWidth, pageHeight);

                    break;
                default:
                    break;
            }
        }

    }

    protected void loadReadSettings() {
        // Falls back to a new SettingRead when nothing is stored, and then copies each setting
        // into the fields that the view code reads.
        readSetting = (SettingRead) AppPreferences.getInstance().getObject("KEY_SETTING_READ_SCREEN", null, new SettingRead());
        if (readSetting == null) {
            readSetting = new SettingRead();
        }
        textSize = readSetting.getTextSize();
        textColor = readSetting.getTextColor();
        textFont = readSetting.getTextFont();
        fontName = readSetting.getFontName();
        backgroundColor = readSetting.getBackgroundColor();
        readStyle = readSetting.getReadStyle();
        orient = readSetting.getOrient();
    }

    /**
     * Only openMode 1 shows the remembered text, putting it in both text views and paginating it
     * in PAGE mode.
     */
    protected void restoreRememberedContent() {
        if (openMode == 1) {
            Remember remember = (Remember) AppPreferences.getInstance().getObject("KEY_REMEMBER", null, new Remember());
            if (remember != null && remember.getContent() != null) {
                pageContent = remember.getContent();

                contentView.setText(pageContent);
                tempContentView.setText(pageContent);
                if (readStyle == ReadSettingDialog.ReadStyle.PAGE)
                    paginate(pageWidth, pageHeight);
            }
        }
    }

    /**
     * Without a story, the splash screen opens and the activity finishes. Otherwise the story is
     * marked recent, inserted if the database lacks it and updated if it has it, and the read
     * chapter ids are loaded.
     */
    protected void initStoryState() {
        if (story == null) {
            LogWrapper.info("ReadFrag", "mStory null");
            returnToSplash();
            return;
        }

        storyDao = new StoryDatabase(getActivity());
        if (!storyDao.hasStory(story.getId())) {
            story.setRecent(1);
            storyDao.insertStory(story);
        } else {
            story.setRecent(1);
            storyDao.updateRecent(story);
        }

        historyDao = new ReadHistoryDao(getActivity());
        readChapterIds = historyDao.getReadChapterIds(storyId);
        if (AppUtils.isNotEmpty(readChapterIds)) {
            readChapterIdArray = readChapterIds.split(":");
        }
    }

    /**
     * Answer to the chapter list request. In openMode 2 the list replaces chapters and the chapter
     * at the stored index is loaded. In other modes each chapter is appended, and chapterIndex is
     * set to the position whose id matches currentChapter; it keeps its old value when no id
     * matches.
     */
    @Override
    public void showChapters(ChapterOPO chapterOPO) {

        if (!isActivityAvailable()) return;

        if (openMode == 2) {
            currentChapter = chapterOPO.getChapters().get(chapterIndex);
            chapters = chapterOPO.getChapters();
            loadChapterContent(LOAD.NONE);
        } else {
            for (int i = 0; i < chapterOPO.getChapters().size(); i++) {
                Chapter chapter = chapterOPO.getChapters().get(i);
                if (currentChapter.getId() == chapter.getId()) {
                    chapterIndex = i;
                }
                chapters.add(chapter);
            }
        }
    }

    /**
     * Starts the splash screen and finishes this activity.
     */
    protected void returnToSplash() {
        Intent intent = new Intent(getActivity(), SplashAct.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Called after every successful load. It stores the chapter position, name, id and title on
     * the story row, and saves the text, chapter, chapter list and story under "KEY_REMEMBER" so
     * openMode 1 can reopen the same place.
     */
    protected void saveRemember() {

        if (story != null) {

            story.setChap_index(chapterIndex);
            story.setChap_name(currentChapter.getName());
            story.setChap_readed_last(currentChapter.getId());
            story.setContent_title_of_chapter(currentChapter.getTitle());
            storyDao.updateChapterProgress(story);

            Remember remember = new Remember();
            if (pageContent != null) {
                remember.setContent(pageContent);
            }
            remember.setCurChapter(currentChapter);
            remember.setListChapter(chapters);
            remember.setStory(story);
            remember.setStoryID(storyId);

            AppPreferences.getInstance().putObject("KEY_REMEMBER", remember);
        }
    }

    /**
     * Pauses the banner while the screen is not in front.
     */
    @Override
    public void onPause() {
        if (bannerAd != null)
            bannerAd.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null)
            bannerAd.resume();

        // Applies the stored orientation again each time the screen resumes.
        if (orient != null) {
            switch (orient) {
                case DOC:
                    orient = ReadSettingDialog.Orient.DOC;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case NGANG:
                    orient = ReadSettingDialog.Orient.NGANG;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop sets the receiver to null, so each start builds a new one and registers it for
        // "BROADCAST_CLICK_CONVERTER".
        if (converterReceiver == null) {
            createConverterReceiver();
        }
        if (converterReceiver != null)
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(converterReceiver,
                    new IntentFilter("BROADCAST_CLICK_CONVERTER"));
    }

    @Override
    public void onStop() {
        // Saves the shown page before stopping, so the next opening with a nonzero openMode
        // returns to it in onGlobalLayout.
        if (readStyle == ReadSettingDialog.ReadStyle.PAGE)
            AppPreferences.getInstance().putInt("KEY_PAGE_CURENT", contentPager.getCurrentItem());
        super.onStop();
        if (adTimer != null) adTimer.cancel();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(converterReceiver);
        converterReceiver = null;
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null)
            interstitialAd = null;

        if (storyDao != null)
            storyDao.close();
        super.onDestroy();
    }

    /**
     * Fetches currentChapter's text. The caller has already moved chapterIndex, and loadType tells
     * how to undo that move. The pager is disabled until paginate enables it again.
     */
    protected void loadChapterContent(final LOAD loadType) {
        // Returns without a request when no story id or chapter is set.
        if (storyId == 0 || currentChapter == null) return;
        contentPager.setEnabled(false);
        showProgress();
        final String token = AppConstants.accessToken;
        // The hash covers the token, the chapter id, the story id, the user id and a fixed suffix,
        // joined as text: for example a token "abc", chapter 12, story 7 and user 0 give "abc1270"
        // followed by the suffix.
        final String hash = HashUtils.sha256(token + currentChapter.getId() + storyId + userId + "YOUR_API_SALT");
        LogWrapper.debug(TAG, "Token: ***");
        LogWrapper.debug(TAG, "Hash : " + hash);

        String contentBody = RequestBodies.buildChapterBody(String.valueOf(currentChapter.getId()), String.valueOf(storyId), String.valueOf(userId), hash);
        LogWrapper.debug(TAG, "Get Chapters Content: " + contentBody);
        ApplicationTVV.getInstance().getApiService().getChapterContent(token, contentBody)
                .enqueue(new ApiCallback<ChapterContentOPO>() {
                    @Override
                    public void onSuccess(String tag, Call<ChapterContentOPO> call, Response<ChapterContentOPO> response) {
                        // The answer may arrive after the fragment has left its activity, and then
                        // the views must not be touched.
                        if (getActivity() == null) return;
                        hideProgress();
                        // Re-enables the next button that btNext disabled while this load ran.
                        nextButton.setEnabled(true);
                        // An empty body counts as a failure: a message is shown and the chapter
                        // move is undone.
                        if (response.body() == null) {
                            showSnackbar("Không tải được dữ liệu, làm ơn tải lại");
                            changeChapterIndex(loadType);
                            return;
                        }
                        if (response.body().getStatus() == 1) {

                            // The scroll to the top is posted 100 ms later, so it runs after the
                            // new text has been laid out.
                            tutorialView.setVisibility(View.VISIBLE);
                            scrollContainer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollContainer.scrollTo(0, 0);
                                }
                            }, 100);

                            ChapterContentOPO chapterContentOPO = response.body();
                            // Only the first content entry is used.
                            chapterContent = chapterContentOPO.getContent().get(0);

                            if (chapterContent != null) {
                                LogWrapper.debug(TAG, "Chapter Content [OK]");
                                pageContent = chapterContent.getContent();
                                // "\r\n" is replaced first, so the later "\n\n" rule matches only
                                // bare line-feed pairs. For example "a\r\n\r\nb" becomes "a<br
                                // /><br />b", while "a\n\nb" becomes "a<br /><br />" followed by
                                // three non-breaking spaces and "b".
                                pageContent = pageContent.replace("\r\n", "<br />");
                                pageContent = pageContent.replace("\n\n", "<br /><br />&nbsp;&nbsp;&nbsp;");
                                pageContent = pageContent.replace("\t", "&nbsp;&nbsp;&nbsp;");
                                // A fixed sentence in the source text is replaced by a line break.
                                pageContent = pageContent.replace("Chương trình ủng hộ thương hiệu Việt của Tàng Thư Viện", "<br />");
                                final VersionModel vc = (VersionModel) ApplicationTVV.getInstance().getData(AppConstants.keyVersion);
                                if (vc != null && vc.getQc() != null) {
                                    // Extra text from the stored version data is appended to every
                                    // chapter when present.
                                    pageContent += vc.getQc();
                                }
                                // Puts a heading in front of the text: the chapter name and title,
                                // then the converter's name.
                                pageContent = "&nbsp;&nbsp;&nbsp;" + currentChapter.getName() + ":&nbsp;" + currentChapter.getTitle() + "<br /> &nbsp;&nbsp;&nbsp; Người đăng: " + chapterContent.getConverter() + "<br /> <br /> " + pageContent;
                                // Turns the HTML markup into plain text. The breaks become
                                // newlines and the &nbsp; entities become spaces, because both the
                                // list view and the pager show plain strings.
                                pageContent = Html.fromHtml(pageContent).toString();

                                // LIST shows the text and the converter card at once. PAGE stores
                                // the converter for the adapter, goes back to page 0 and paginates
                                // the new text.
                                switch (readStyle) {
                                    case LIST:
                                        contentView.setText(pageContent);
                                        if (chapterContentOPO.getUser() != null)
                                            showConverter(chapterContentOPO.getUser());
                                        break;
                                    case PAGE:
                                        if (chapterContentOPO.getUser() != null)
                                            converter = chapterContentOPO.getUser();
                                        contentPager.setCurrentItem(0);
                                        tempContentView.setText(pageContent, TextView.BufferType.EDITABLE);
                                        paginate(pageWidth, pageHeight);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Saves progress before the like count is shown. The count view is
                            // visible only for a count above 0.
                            saveRemember();
                            if (chapterContent.getCountLike() > 0) {
                                ((TextView) likeCountView).setText(String.valueOf(chapterContent.getCountLike()));

                                likeCountView.setVisibility(View.VISIBLE);
                            } else {

                                likeCountView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            String message = response.body().getMessage();
                            showSnackbar(message);
                            changeChapterIndex(loadType);
                        }
                        // isLoadingNext is cleared one second later, which gives the scroll to the
                        // top time to run before the bottom listener may fire again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isLoadingNext = false;
                            }
                        }, 1000);
                        // This runs on both the status 1 path and the error path. On the error
                        // path changeChapterIndex has already moved currentChapter back, so the
                        // title and the history refer to that chapter.
                        titleView.setText(currentChapter.getName());
                        recordReadChapter(currentChapter);
                    }

                    @Override
                    public void onFailure(Call<ChapterContentOPO> call, Throwable t) {
                        if (getActivity() == null) return;
                        hideProgress();
                        LogWrapper.debug(TAG, "Get Chapters Content fail");
                        showSnackbar("Tải không thành công, vui lòng thử lại.");
                        changeChapterIndex(loadType);
                        isLoadingNext = false;
                        nextButton.setEnabled(true);
                    }
                });
    }

    /**
     * The broadcast opens the story list of the current converter.
     */
    protected void createConverterReceiver() {
        converterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                openConverterStories();
            }
        };
    }

    /**
     * Does nothing until a chapter load has set the converter.
     */
    protected void openConverterStories() {
        if (converter == null) return;
        getActivityController().switchFragment(SeeAllFragment.newInstance("Truyện đăng bởi " + converter.getFullName(), "STORY_BY_CONVERTER", "" + converter.getId()), buildOptions(StoriesFragment.class.getSimpleName()));
    }

    /**
     * The title line prefers the rank, shown as HTML, then usertitle, then a fixed label. When
     * opentag is set, the name is wrapped in the open and close tags and shown as HTML; for
     * example "<b>", "Name" and "</b>" give a bold "Name".
     */
    protected void showConverter(User user) {
        if (getActivity() == null) return;
        converter = user;
        userNameView.setText(user.getFullName());
        if (user.getRank() != null && !user.getRank().equalsIgnoreCase("")) {
            userTitleText.setText(Html.fromHtml(user.getRank()));
        } else if (user.getUsertitle() != null && !user.getUsertitle().equalsIgnoreCase("")) {
            userTitleText.setText(user.getUsertitle());
        } else {
            userTitleText.setText("Người đăng");
        }

        if (user.getOpentag() != null && !user.getOpentag().equalsIgnoreCase("")) {

            final String nameUser = String.format("%s%s%s", user.getOpentag(), user.getFullName(),
                    user.getClosetag());
            userNameView.setText(Html.fromHtml(nameUser));
        }

        Glide.with(getActivity())
                .load(user.getAvatar_link())
                .placeholder(R.drawable.default_avatar)
                .dontAnimate()
                .into(avatarView);

        userInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes the move that came before a failed load. PREV had gone back one place, so the index
     * goes forward one; NEXT had gone forward, so it goes back. For example, moving next from 4 to
     * 5 and failing brings the index back to 4.
     */
    protected void changeChapterIndex(LOAD loadType) {
        switch (loadType) {
            case PREV:
                chapterIndex++;
                if (chapters != null)
                    currentChapter = chapters.get(chapterIndex);
                break;
            case NEXT:
                if (chapterIndex > 0) {
                    chapterIndex--;
                    if (chapters != null)
                        currentChapter = chapters.get(chapterIndex);
                }
                break;
            default:
                break;
        }
    }


    /**
     * The middle third of the width toggles the header and footer in both modes. For a width of
     * 1080 the center is 540 and the margin 180, so taps from x 360 to 720 toggle them.
     */
    protected void handleTap(View v, int clickX) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        int midScreenX = displayWidth / 2;
        int marginX = displayWidth / 6; // 1/6 of the screen width

        int leftBorder = midScreenX - marginX;
        int rightBorder = midScreenX + marginX;

        LogWrapper.debug("TOUCH >", leftBorder + "|" + rightBorder);

        switch (v.getId()) {
            case R.id.viewContentList:
                if (clickX <= rightBorder && clickX >= leftBorder) {
                    if (footerView.getVisibility() == View.VISIBLE && headerView.getVisibility() == View.VISIBLE) {
                        hideHeaderFooter();
                    } else {
                        showHeaderFooter();
                    }
                }
                break;
            case R.id.pages:
                if (clickX <= rightBorder && clickX >= leftBorder) {
                    if (footerView.getVisibility() == View.VISIBLE && headerView.getVisibility() == View.VISIBLE) {
                        hideHeaderFooter();
                    } else {
                        showHeaderFooter();
                    }
                }
                break;
        }
        // In the pager only, a tap within 250 px of the left edge goes back one page. One within
        // 250 px of the right edge goes forward one page, and on the last page it moves to the
        // next chapter instead. The last page is the ad page when one was added.
        if (v.getId() == R.id.pages) {
            int curItem = contentPager.getCurrentItem();
            if (clickX >= 0 && clickX <= 250) {
                if (curItem > 0) {
                    curItem--;
                    contentPager.setCurrentItem(curItem);
                }
            }
            if (clickX >= displayWidth - 250 && clickX <= displayWidth) {
                if (curItem < pageAdapter.getCount() - 1) {
                    curItem++;
                    contentPager.setCurrentItem(curItem);
                } else if (curItem == pageAdapter.getCount() - 1) {
                    LogWrapper.error(TAG, "Next chapter");
                    goNextChapter();
                }
            }
        }
    }

    /**
     * Separates taps from drags. More than 5 move events after the touch down cancel the tap. It
     * returns false, so the scroll view and the pager still get every event for scrolling.
     */
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {

        boolean tapAllowed = true;
        int moveCount = 0;

        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moveCount = 0;
                    tapAllowed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveCount++;
                    if (moveCount > 5) {
                        tapAllowed = false;
                    } else {
                        tapAllowed = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!tapAllowed) return false;
                    handleTap(v, x);
                    break;
            }
            return false;
        }
    };

    /**
     * Acts like a tap 100 px from the right edge of the pager, which turns to the next page or the
     * next chapter; for a width of 1080 that is x 980, inside the right zone from 830 to 1080.
     * List mode ignores the key.
     */
    @Override
    public void onVolumeDown() {
        if (readStyle == ReadSettingDialog.ReadStyle.LIST) return;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        handleTap(contentPager, (displayWidth - 100));
    }

    /**
     * Acts like a tap at x 100, inside the left 250 px zone, so the pager goes back one page. List
     * mode ignores the key.
     */
    @Override
    public void onVolumeUp() {
        if (readStyle == ReadSettingDialog.ReadStyle.LIST) return;
        handleTap(contentPager, 100);
    }

    /**
     * When opened with openMode 1, back closes the whole activity; otherwise the default back
     * handling runs.
     */
    @Override
    public boolean consumesBackPress() {
        if (openMode == 1) {
            finishActivity();
            return true;
        } else {
            return false;
        }
    }

    protected void finishActivity() {
        getActivity().finish();
    }


    /**
     * Handles the header and footer buttons and the converter card.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btBack:
                finishActivity();
                break;

            case R.id.btComment:
                getActivityController().switchFragment(CommentFrag.newInstance(null, 0, story.getId()), buildOptions(CommentFrag.class.getSimpleName()));
                break;

            // The dialog opens with the current font, style and orientation, and its changes come
            // back to this fragment through the ReadSettingListener callbacks.
            case R.id.btFontSize:
                ReadSettingDialog readSettingDialog = new ReadSettingDialog();
                readSettingDialog.setFontName(fontName);
                readSettingDialog.setReadStyle(readStyle);
                readSettingDialog.setOrient(orient);
                readSettingDialog.showDialog(getActivity());
                readSettingDialog.setListener(this);
                break;

            case R.id.btLike:
                toggleLike();
                break;

            // Opens the chapter list above this fragment, added to the back stack with a vertical
            // animation. The list calls onChapterSelected on this fragment.
            case R.id.btListChap:
                FragmentSwitcher.SwitchOptions switchOptions = (new FragmentSwitcher.SwitchOptions.Builder())
                        .setTag(ChapterPopup.class.getSimpleName())
                        .setAnimated(true)
                        .setAddToBackStack(true)
                        .setReplace(false)
                        .setVertical(true)
                        .build();
                getActivityController().switchFragment(ChapterPopup.newInstance(story, true, chapterIndex, this), switchOptions);
                break;

            case R.id.btNext:
                // The button stays disabled until the load answers; both callbacks enable it
                // again.
                nextButton.setEnabled(false);
                goNextChapter();
                break;

            case R.id.btPrev:
                goPrevChapter();

                break;

            case R.id.btReport:
                // A report without a stored user is sent with user id 0.
                int id = 0;
                if (currentUser != null) {
                    id = currentUser.getId();
                }
                ReportDialog reportDialog = new ReportDialog(getActivity(), id, storyId, currentChapter.getId());
                reportDialog.setListener(new ReportDialog.ReportListener() {
                    @Override
                    public void onSendClicked() {
                        AppUtils.hideKeyboard(getActivity());
                    }

                    @Override
                    public void onReportSuccess(String message) {
                        showSnackbar(message);
                    }

                    @Override
                    public void onReportFailed(String message) {
                        showSnackbar(message);
                    }
                });
                reportDialog.setCancelable(false);
                reportDialog.display();
                break;

            case R.id.cv:
                openConverterStories();
                break;

            default:
                break;
        }
    }


    /**
     * A user who is not stored is sent to log in. Otherwise the like is switched on or off: "1"
     * when the shown chapter's like status (the story's before any chapter has loaded) is 0, and
     * "0" when it is not.
     */
    protected void toggleLike() {

        User user = null;
        // A stored user that cannot be read is treated as no user, which leads to the login
        // screen.
        try {
            user = (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
            user = null;
        }

        if (user == null) {
            Intent intent = new Intent(getActivity(), LoginAct.class);
            getActivity().startActivity(intent);
            return;
        }

        String payload = "";
        // The shown chapter's like state decides between sending "1" (like) and "0" (unlike).
        if ((chapterContent != null ? chapterContent.getStatusLike() : story.getStatusLike()) == 0) {
            payload = RequestBodies.buildLikeBody(currentChapter.getId() + "", user.getId() + "", "1", String.valueOf(3), String.valueOf(story.getId()));
        } else {
            payload = RequestBodies.buildLikeBody(currentChapter.getId() + "", user.getId() + "", "0", String.valueOf(3), String.valueOf(story.getId()));
        }
        ((ReadPresenterImpl) presenter).sendLike(payload);
    }

    /**
     * Once the like request succeeds, the like status and count are flipped locally, and the icon
     * and count are refreshed. A count of 0 or less hides the count view. Before any chapter has
     * loaded there is nothing to flip; the chapter's load shows the server's count.
     */
    @Override
    public void showLikeResult(BaseOPO result) {

        // Does nothing without an activity or before any chapter content has loaded.
        if (!isActivityAvailable() || chapterContent == null) return;
        // For example, a chapter with count 1 that the user had liked becomes unliked with count
        // 0, and the count view is then hidden.
        if (chapterContent.getStatusLike() == 0) {
            chapterContent.setStatusLike(1);
            chapterContent.setCountLike(chapterContent.getCountLike() + 1);
            ((ImageView) likeButton).setImageResource(R.drawable.ic_like_fill);
        } else {
            chapterContent.setStatusLike(0);
            chapterContent.setCountLike(chapterContent.getCountLike() - 1);
            ((ImageView) likeButton).setImageResource(R.drawable.ic_like_read);
        }

        // Copies the new state to the story so it matches the chapter's state.
        story.setStatusLike(chapterContent.getStatusLike());
        if (chapterContent.getStatusLike() == 0) {
            ((ImageView) likeButton).setImageResource(R.drawable.ic_like_read);
        } else {
            ((ImageView) likeButton).setImageResource(R.drawable.ic_like_fill);
        }
        if (chapterContent.getCountLike() > 0) {
            ((TextView) likeCountView).setText(String.valueOf(chapterContent.getCountLike()));

            likeCountView.setVisibility(View.VISIBLE);
        } else {

            likeCountView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Adds the chapter to the colon-separated read list when it is missing and writes the list to
     * the history table, updating the story's row when it exists and inserting one when it does
     * not.
     */
    protected void recordReadChapter(Chapter chapter) {
        LogWrapper.error(TAG, "[BEFORE] Read chapters: " + readChapterIds);
        final String keySuffix = chapter.getId() + ":";
        // Matched with the separator in front, so that "12:" is not found inside "112:".
        if (!(":" + readChapterIds).contains(":" + keySuffix)) {
            // For example, with "5:112:" held, chapter 12 is not found because ":5:112:" has no
            // ":12:", so the list becomes "5:112:12:".
            readChapterIds = readChapterIds + keySuffix;
            LogWrapper.error(TAG, "[AFTER] Read chapters: " + readChapterIds);
        }

        if (historyDao.hasHistory(story.getId())) {
            int affectedCount = historyDao.updateHistory(story.getId(), readChapterIds);
            LogWrapper.debug(TAG, "Update recent : " + affectedCount);
        } else {
            long rowId = historyDao.insertHistory(story.getId(), readChapterIds);
            LogWrapper.debug(TAG, "Insert recent : " + rowId);
        }
    }

    /**
     * Also handles ads. When no interstitial has been closed yet, each call tries to show one;
     * after that, every 20th call, such as clickCount 20 or 40, shows the rest prompt unless the
     * user has hidden ads. showInterstitial does nothing when no interstitial was created or
     * loaded.
     */
    protected void goNextChapter() {

        clickCount++;

        if (interstitialShown == 0) {
            showInterstitial();
        } else {
            if (clickCount % 20 == 0) {
                if (currentUser != null) {
                    if (currentUser.getHiden_ads() == 0) {
                        showPromptDialog();
                    }
                } else {
                    showPromptDialog();
                }
            }
        }

        // Moves forward only when a later chapter exists; on the last chapter the end-of-story
        // dialog appears.
        if (chapters != null && chapterIndex < chapters.size() - 1) {
            contentPager.setEnabled(false);
            LogWrapper.error(TAG, "onNextChapter");
            chapterIndex += 1;
            currentChapter = chapters.get(chapterIndex);
            LogWrapper.debug(TAG, "> Current index: " + chapterIndex);
            LogWrapper.debug(TAG, "> Chapter name: " + currentChapter.getName() + ": " + currentChapter.getTitle());
            loadChapterContent(LOAD.NEXT);
        } else {
            showEndOfStoryDialog();
        }
    }

    /**
     * After the user confirms, a finished story (finish == 1) opens the suggestion list.
     */
    protected void showEndOfStoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("TTV");
        builder.setMessage("Bạn đã đọc đến chương mới nhất.")
                .setCancelable(true)
                .setNegativeButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                if (story.getFinish() == 1) {
                                    getActivityController().switchFragment(SuggestFragment.newInstance("Có thể bạn sẽ thích", story.getId()), buildOptions(SuggestFragment.class.getSimpleName()));
                                }
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Moves back only when chapterIndex is above 0, so the PREV undo in changeChapterIndex always
     * lands on a valid index.
     */
    protected void goPrevChapter() {
        if (chapters != null && chapterIndex > 0) {
            contentPager.setEnabled(false);
            LogWrapper.error(TAG, "onPrevChapter");
            chapterIndex -= 1;
            currentChapter = chapters.get(chapterIndex);
            LogWrapper.debug(TAG, "> Current index: " + chapterIndex);
            LogWrapper.debug(TAG, "> Chapter name: " + currentChapter.getName() + ": " + currentChapter.getTitle());
            loadChapterContent(LOAD.PREV);
        }
    }

    /**
     * With the bars hidden, the status bar takes the reading background color.
     */
    protected void hideHeaderFooter() {
        LogWrapper.debug("TOUCH", "hideHeaderFooter");
        footerView.setVisibility(View.INVISIBLE);
        headerView.setVisibility(View.INVISIBLE);
        applyStatusBarColor(backgroundColor);
    }

    /**
     * Message 1 hides the bars. showHeaderFooter removes any pending message before sending a new
     * one, so the bars hide 10 seconds after the last time they were shown.
     */
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                hideHeaderFooter();
            }
        }
    };

    /**
     * Shows both bars, restarts the 10-second hide timer and makes the status bar white to match
     * the header.
     */
    protected void showHeaderFooter() {
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
        if (headerView.getVisibility() != View.VISIBLE) {
            headerView.setVisibility(View.VISIBLE);
        }
        handler.removeMessages(1);
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 10000);
        applyStatusBarColor("#ffffff");
    }

    /**
     * Only logs: at the start of each drag it records once whether the pager is moving left or
     * right.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        protected boolean dragging;
        protected boolean logPending;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (logPending) {
                LogWrapper.debug(TAG, "positionOffset: " + positionOffset);
                // An offset below 0.5 is logged as a move to the left, and any other offset as a
                // move to the right.
                if (0.5f > positionOffset) {
                    LogWrapper.info(TAG, "going left");
                } else {
                    LogWrapper.info(TAG, "going right");
                }
                logPending = false;
            }
        }

        /**
         * Called when the scroll state changes. Useful for discovering when the user
         * begins dragging, when the pager is automatically settling to the current page,
         * or when it is fully stopped/idle.
         *
         * @param state The new scroll state.
         * @see ViewPager#SCROLL_STATE_IDLE
         * @see ViewPager#SCROLL_STATE_DRAGGING
         * @see ViewPager#SCROLL_STATE_SETTLING
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is ViewPager.SCROLL_STATE_DRAGGING. The first drag event arms the one-time
            // log, and any other state clears the dragging flag.
            if (!dragging && state == 1) {
                dragging = true;
                logPending = true;
            } else {
                dragging = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
        }
    };

    /**
     * Measuring needs a finished layout, so this only registers onGlobalLayout on the hidden text
     * view. The next layout pass after a text, size or font change then splits the text, and with
     * no text nothing is registered.
     */
    protected void paginate(int pagerWidth, int pagerHeight) {
        contentPager.setEnabled(true);
        if (pageContent != null) {
            tempContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {

        ArrayList<String> pages = new ArrayList<>();
        String text = pageContent;
        int linesPerPage = tempContentView.getHeight() / tempContentView.getLineHeight();

        int i = 0;
        int j = linesPerPage;

        while (i + linesPerPage <= tempContentView.getLineCount()) {
            // Cuts pageContent using offsets from the hidden view's layout, so that view must hold
            // exactly pageContent.
            pages.add(text.substring(tempContentView.getLayout().getLineStart(i), tempContentView.getLayout().getLineEnd(j - 1)).toString());
            i = j;
            j += linesPerPage;
            if (j > tempContentView.getLineCount()) {
                j = tempContentView.getLineCount();
            }
        }

        // Removing the listener makes each paginate call split the text once; the older method
        // name is used below API 16.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tempContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            tempContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // Whatever lines remain after the last full page become a final, shorter page.
        if (i < tempContentView.getLineCount()) {
            pages.add(text.substring(tempContentView.getLayout().getLineStart(i), tempContentView.length()));
        }

        // An "ADS" entry is added as the last page unless the user has hidden ads.
        if (currentUser != null) {
            if (currentUser.getHiden_ads() == 0) {
                pages.add("ADS");
            }
        } else {
            pages.add("ADS");
        }

        // Keeps every page alive, so turning pages never rebuilds one.
        contentPager.setOffscreenPageLimit(pages.size());
        tempContentView.setVisibility(View.INVISIBLE);

        pageList.clear();
        pageList.addAll(pages);

        ReadOption readOption = new ReadOption(textSize, textFont, textColor);

        pageAdapter.updateData(pageList, readOption, converter);

        // Restores the saved page once, and only when it exists in the new list. If it does not,
        // openMode stays and the next pagination tries again.
        if (openMode != 0) {
            int currentPage = AppPreferences.getInstance().getInt("KEY_PAGE_CURENT", 0);
            if (pageList.size() > currentPage) {
                contentPager.setCurrentItem(currentPage, false);
                openMode = 0;
            }
        }
    }


    /**
     * Stops once the size is below 10, so the smallest size reached is 9; for example 10 becomes
     * 9, and further presses do nothing. The shared AppConstants.textZoom moves by the same step.
     */
    @Override
    public void onDecrease() {
        if (textSize < 10) {
            return;
        }
        textSize--;
        AppConstants.textZoom--;
        switch (readStyle) {
            case LIST:
                contentView.setTextSize(textSize);
                break;
            case PAGE:
                tempContentView.setTextSize(textSize);
                paginate(pageWidth, pageHeight);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the text one step larger, in the list view or by repaginating the pages.
     */
    @Override
    public void onIncrease() {
        textSize++;
        AppConstants.textZoom++;
        switch (readStyle) {
            case LIST:
                contentView.setTextSize(textSize);
                break;
            case PAGE:
                tempContentView.setTextSize(textSize);
                paginate(pageWidth, pageHeight);
                break;
            default:
                break;
        }
    }

    /**
     * In PAGE mode the new font changes the line breaks, so the text is split again.
     */
    @Override
    public void onFontChanged(String fontName, String fontCode) {
        textFont = fontCode;
        this.fontName = fontName;
        switch (readStyle) {
            case LIST:
                if (textFont != null) {
                    Typeface tf = FontManager.getInstance().loadTypeface(getResources(), textFont);
                    contentView.setTypeface(tf);
                }
                break;
            case PAGE:
                Typeface tf = FontManager.getInstance().loadTypeface(getResources(), textFont);
                tempContentView.setTypeface(tf);
                paginate(pageWidth, pageHeight);
                break;
            default:
                break;
        }
    }

    /**
     * Three known backgrounds each set a matching text color, and any other background keeps the
     * current text color. In PAGE mode the pages get the color through the adapter without being
     * split again.
     */
    @Override
    public void onColorChanged(String colorText) {
        backgroundColor = colorText;
        if (backgroundColor.equalsIgnoreCase("#000000")) {
            textColor = "#c5c5c5";
        } else if (backgroundColor.equalsIgnoreCase("#ffffff")) {
            textColor = "#000000";
        } else if (backgroundColor.equalsIgnoreCase("#E0D8C3")) {
            textColor = "#51452F";
        }
        applyStatusBarColor(backgroundColor);
        switch (readStyle) {
            case LIST:
                contentView.setTextColor(Color.parseColor(textColor));
                scrollContainer.setBackgroundColor(Color.parseColor(backgroundColor));
                break;
            case PAGE:
                pageContainer.setBackgroundColor(Color.parseColor(backgroundColor));
                readView.setBackgroundColor(Color.parseColor(backgroundColor));
                ReadOption readOption = new ReadOption(textSize, textFont, textColor);
                pageAdapter.updateData(pageList, readOption, converter);
                break;
            default:
                break;
        }
    }

    /**
     * Switching to PAGE clears the list view, shows the hidden view again with pageContent in the
     * current font and size, and splits it again. Switching to LIST just styles the scroll view
     * with the same text.
     */
    @Override
    public void onReadStyleChanged(ReadSettingDialog.ReadStyle style) {
        switch (style) {
            case LIST:
                readStyle = ReadSettingDialog.ReadStyle.LIST;
                pageContainer.setVisibility(View.GONE);
                scrollContainer.setVisibility(View.VISIBLE);
                contentView.setText(pageContent);
                Typeface tf = FontManager.getInstance().loadTypeface(getResources(), textFont);
                if (tf != null)
                    contentView.setTypeface(tf);
                contentView.setTextSize(textSize);
                contentView.setTextColor(Color.parseColor(textColor));
                scrollContainer.setBackgroundColor(Color.parseColor(backgroundColor));
                applyStatusBarColor(backgroundColor);
                break;
            case PAGE:
                readStyle = ReadSettingDialog.ReadStyle.PAGE;
                pageContainer.setVisibility(View.VISIBLE);
                scrollContainer.setVisibility(View.GONE);
                pageContainer.setBackgroundColor(Color.parseColor(backgroundColor));
                readView.setBackgroundColor(Color.parseColor(backgroundColor));
                applyStatusBarColor(backgroundColor);
                contentView.setText("");
                tempContentView.setVisibility(View.VISIBLE);
                Typeface tf2 = FontManager.getInstance().loadTypeface(getResources(), textFont);
                if (tf2 != null)
                    tempContentView.setTypeface(tf2);
                tempContentView.setText(pageContent);
                tempContentView.setTextSize(textSize);

                ReadOption option = new ReadOption(textSize, textFont, textColor);
                pageAdapter.updateData(pageList, option, converter);

                paginate(pageWidth, pageHeight);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the chosen orientation at once; onResume applies it again later.
     */
    @Override
    public void onOrientChanged(ReadSettingDialog.Orient ori) {
        switch (ori) {
            case DOC:
                orient = ReadSettingDialog.Orient.DOC;
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case NGANG:
                orient = ReadSettingDialog.Orient.NGANG;
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the settings dialog closes and stores every reading setting, so loadReadSettings
     * finds them on the next opening.
     */
    @Override
    public void onClose() {
        if (readSetting == null) {
            readSetting = new SettingRead();
        }
        readSetting.setBackgroundColor(backgroundColor);
        readSetting.setFontName(fontName);
        readSetting.setReadStyle(readStyle);
        readSetting.setTextColor(textColor);
        readSetting.setTextSize(textSize);
        readSetting.setTextFont(textFont);
        readSetting.setOrient(orient);

        if (readSetting != null) {
            AppPreferences.getInstance().putObject("KEY_SETTING_READ_SCREEN", readSetting);
        }
    }

    /**
     * Shows messages as a long Toast, and does nothing for a null message or without an activity.
     */
    @Override
    public void showSnackbar(CharSequence message) {
        if (message != null && getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the list entry whose id matches the chosen chapter and resets clickCount, so the count
     * toward the rest prompt starts again.
     */
    @Override
    public void onChapterSelected(Chapter chapter) {
        int id = chapter.getId();
        for (int i = 0; i < chapters.size(); i++) {
            Chapter temp = chapters.get(i);
            if (id == temp.getId()) {
                currentChapter = temp;
                chapterIndex = i;
                titleView.setText(currentChapter.getName());
                needReload = true;
                loadChapterContent(LOAD.NONE);
                clickCount = 0;
            }
        }
    }

    /**
     * Loads a banner for the view found in initAds, unless the fragment has already left its
     * activity.
     */
    protected void loadBannerAd(View rootView) {
        if (getActivity() == null) {
            return;
        }
        AdRequest adRequest = new AdRequest
                .Builder()
                .build();

        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);
    }

    /**
     * Loads a native ad now and starts a 180-second timer. When the timer ends it starts again and
     * loads a fresh ad, so this repeats until onStop cancels it.
     */
    protected void loadNativeAd() {
        if (getActivity() == null) {
            return;
        }

        nativeAd = new NativeAd(getActivity(),
                getString(R.string.FB_PLACEMENT_ID));
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
        adTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long arg0) {
            }

            @Override
            public void onFinish() {
                start();
                nativeAd = new NativeAd(getActivity(),
                        getString(R.string.FB_PLACEMENT_ID));
                nativeAd.setAdListener(ReadFrag.this);
                nativeAd.loadAd();
            }
        }.start();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        LogWrapper.debug("FBADS onError", "" + adError);
    }

    /**
     * Ads from earlier loads are ignored; only the newest nativeAd object fills the views.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (ad != nativeAd) {
            return;
        }
        populateNativeAd();
    }

    /**
     * Inflates the ad layout into the ad container and fills its texts and images from nativeAd.
     * With adType 1 the container replaces the banner. The listed views are then registered so
     * that taps on them count as ad clicks.
     */
    protected void populateNativeAd() {
        if (getActivity() == null) return;

        adContainer = (LinearLayout) rootView.findViewById(R.id.ad_container);
        if (AppConstants.adType == 1) {
            adContainer.setVisibility(View.VISIBLE);
            bannerAd.setVisibility(View.GONE);
        }
        adContainer.removeAllViews();
        adView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.ad_unit, adContainer, false);
        adContainer.addView(adView);
        ImageView adIcon = (ImageView) adView
                .findViewById(R.id.native_ad_icon);
        ImageView imgCover = (ImageView) adView
                .findViewById(R.id.imgCover);
        TextView nativeAdTitle = (TextView) adView
                .findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adView
                .findViewById(R.id.native_ad_body);
        TextView tvViewOnFB = (TextView) adView
                .findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = (Button) adView
                .findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        tvViewOnFB.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Download and display the ad icon.
        NativeAd.Image adIconImage = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIconImage, adIcon);

        // Download and display the cover image.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), imgCover);

        // Add adChoices icon
        AdChoicesView adChoicesView = new AdChoicesView(getActivity(),
                nativeAd, true);
        // Places the AdChoices icon at child position 1 of the ad layout.
        adView.addView(adChoicesView, 1);
        // Register the Title and Call to Action to the ad
        nativeAd.registerViewForInteraction(adView,
                Arrays.asList(nativeAdBody, imgCover, nativeAdCallToAction, nativeAdTitle, tvViewOnFB));
    }


    /**
     * From API 23 on, when the app may not change system settings, the system settings screen for
     * this package opens. The result is the permission at the moment of the call, before the user
     * acts.
     */
    protected boolean checkWriteSettingsPermission() {
        boolean permission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = Settings.System.canWrite(getActivity());
            LogWrapper.debug(TAG, "Can Write Settings: " + permission);
            if (!permission) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                getActivity().startActivity(intent);
            }
        }
        return permission;
    }

    /**
     * Skips the request while an ad is already loading or loaded.
     */
    protected void loadInterstitial() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * After an interstitial closes, the next one starts loading and interstitialShown becomes 1,
     * which switches goNextChapter to counting toward the rest prompt.
     */
    protected void initInterstitial() {
        MobileAds.initialize(getActivity(), getActivity().getResources().getString(R.string.ad_app));
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_trung_gian));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                LogWrapper.info("Ads", "onAdClosed");
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialShown = 1;
            }
        });
    }

    /**
     * Shows the interstitial only once it has loaded; otherwise it only logs.
     */
    protected void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            LogWrapper.debug("Google Ads", "Ad did not load");
        }
    }


    /**
     * The prompt cannot be dismissed without OK, and OK tries to show the interstitial.
     */
    protected void showPromptDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.app_info));
        builder.setMessage("Đạo hữu đã tu luyện quá lâu có nguy cơ bị tẩu hỏa nhập ma, hãy nghỉ ngơi 1 lát để đỡ hại mắt nhé!")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showInterstitial();
                    }
                });

        builder.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read;
    }

    /**
     * No action is needed for native ad clicks or impressions; the empty methods complete the
     * AdListener interface.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
