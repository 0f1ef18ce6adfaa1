/*
 * Hosts an in-app multi-tab browser with a bookmark grid as its home screen, plus a translate mode
 * that downloads the current address, translates the page body in chunks and shows the result from
 * a local file. initViews builds the bookmark grid, the tab panel and the first tab.
 * configureWebView sets up each tab's WebView so its callbacks keep the address bar, favicon,
 * progress bar and tab list in step with whichever tab fired. Translation runs DownloadPageTask,
 * then splitPageForTranslation, whose TranslateChunkTask instances each fill one shared field and
 * report to onPartTranslated, which writes and loads the assembled page after the fourth
 * completion. The suppressUrlUpdate flag and the swapped long-click listeners keep the local file
 * address out of the tab and the link menu off translated pages, while interstitial ads are loaded
 * once and shown on a page-start count.
 */
package vn.nordevik.ttvtranslate.ui.browser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.TabListAdapter;
import vn.nordevik.ttvtranslate.adapters.WebTabAdapter;
import vn.nordevik.ttvtranslate.adapters.listener.ItemClickListener;
import vn.nordevik.ttvtranslate.adapters.listener.ItemLongClickListener;
import vn.nordevik.ttvtranslate.adapters.listener.ItemRemoveListener;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.component.TextTranslator;
import vn.nordevik.ttvtranslate.models.TabModel;
import vn.nordevik.ttvtranslate.models.VersionModel;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.downloadhtml.PageSaver;
import vn.nordevik.ttvtranslate.networks.downloadhtml.PageSaverCallback;
import vn.nordevik.ttvtranslate.storage.BookmarkDb;
import vn.nordevik.ttvtranslate.ui.librarys.translate.TranslateAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.FileHelper;
import vn.nordevik.ttvtranslate.util.FileUtils;
import vn.nordevik.ttvtranslate.util.LogWrapper;
import vn.nordevik.ttvtranslate.widgets.CustomActionWebView;
import vn.nordevik.ttvtranslate.widgets.PairListener;

/**
 * Implements the tab list's click and remove callbacks itself, so tabAdapter reports selection and
 * closing straight to onItemClick and onTabRemoved.
 */
public class BrowserFragment extends BaseFragment implements ItemClickListener, ItemRemoveListener {

    //region DATA FIELD
    private final String logTag = BrowserFragment.class.getSimpleName();

    /**
     * Marker address for the home screen: onPageStarted shows the bookmark grid instead of the
     * page when a URL contains it, and refreshState treats an address bar containing it as home.
     * Being public and static, it is shared by every instance.
     */
    public static String homeUrl = "http://browser-home.example";

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.viewHome)
    RelativeLayout viewHome;

    @BindView(R.id.btHome)
    ImageView btHome;

    @BindView(R.id.btPrev)
    ImageButton btPrev;

    @BindView(R.id.btNext)
    ImageButton btNext;

    @BindView(R.id.edUrl)
    EditText edUrl;

    @BindView(R.id.btTab)
    ImageButton btTab;

    @BindView(R.id.webViewLayout)
    RelativeLayout webViewLayout;

    @BindView(R.id.imgFavicon)
    ImageView imgFavicon;

    @BindView(R.id.footer)
    LinearLayout footer;

    @BindView(R.id.url)
    RelativeLayout headerView;

    @BindView(R.id.rvBookmark)
    RecyclerView rvBookmark;

    @BindView(R.id.rvTab)
    RecyclerView rvTab;

    @BindView(R.id.tabView)
    View tabView;

    private AdView adView;
    /**
     * Counts interstitials actually displayed; it is incremented by the ad listener, and
     * showInterstitialAd stops once it reaches 3.
     */
    private int adDisplayCount;

    private InterstitialAd interstitialAd;
    /**
     * pageLoadCount goes up on each non-home page start and decides when an interstitial is shown;
     * several handlers set it to 3 directly, which moves the next ad to the tenth start. navCount
     * is set to 0 by a bookmark click.
     */
    private int pageLoadCount, navCount;
    /**
     * When true, closing the last tab goes back and finishes the hosting activity instead of
     * returning to the home grid.
     */
    private boolean finishOnBack;

    /**
     * The WebView of the tab on screen; switchToCurrentTab replaces it, and the navigation
     * buttons, long-click handlers, back handling and the translated file load all act on it.
     */
    private CustomActionWebView webView;

    private LinkDialog tabMenu;
    private BookmarkDialog bookmarkDialog;

    private WebTabAdapter bookmarkAdapter;

    private SlideUp slideUp;
    private TabListAdapter tabAdapter;

    /**
     * currentTab is the tab the user selected and sees; activeTab is the tab whose WebView fired
     * the latest callback, found by updateCurrentTab, so a background tab can update its own
     * title, URL and icon without touching the address bar.
     */
    private TabModel currentTab;
    private TabModel activeTab;

    /**
     * One params object shared by every tab's WebView, so whichever is attached fills
     * webViewLayout.
     */
    private RelativeLayout.LayoutParams webLayoutParams;
    private List<TabModel> bookmarks;
    private BookmarkDb bookmarkDb;
    private LinearLayout bannerContainer;
    private PageSaver pageSaver;

    public final String guid = "00000000-0000-0000-0000-000000000000";
    public final int tabLimit = 3;
    /**
     * Open tabs in creation order, each TabModel holding its own WebView; index 0 is the tab shown
     * after another tab is removed.
     */
    public List<TabModel> tabs = new ArrayList<>();

    /**
     * The absolute path to the cache web.
     */
    public String cacheDir = "";

    /**
     * The file in cache dir contain Html.
     */
    public String htmlFileName = "index.html";

    /**
     * HTML read back from the cache file after the download finishes; it is the only input
     * splitPageForTranslation reads.
     */
    private String rawHtml;

    /**
     * processedHtml is the working copy during the split and the assembled result afterwards;
     * headSection holds the text from the head tag up to, but not including, the closing head tag
     * and is prepended as it is.
     */
    private String processedHtml;
    private String headSection;

    /**
     * Each translated part field is written by one TranslateChunkTask and joined in document order
     * by onPartTranslated.
     */
    private String translatedPart2;
    private String translatedPart3;

    private String translatedPart4;
    private String translatedPart5;

    /**
     * Completions counted by onPartTranslated; reset to 0 at the start of each split, and the page
     * is assembled when it reaches 4.
     */
    private int partsDone;

    /**
     * startUrl is the first tab's address, or the POST target when searchContent is set. A
     * non-null searchContent makes the first load a form POST and is cleared after it, so later
     * loads are plain GETs.
     */
    private String startUrl;
    private String searchContent;

    /**
     * While true, onPageStarted leaves the address bar and the tab's URL unchanged; it is set
     * before the translated file loads and cleared when any page finishes or fails.
     */
    private boolean suppressUrlUpdate;

    /**
     * The link menu on long press; put back when a web page follows a translated one.
     */
    private View.OnLongClickListener linkLongClickListener;

    //endregion DATA FIELD

    public BrowserFragment() {
    }

    public static BrowserFragment newInstance(String url, boolean finishOnBack) {
        BrowserFragment fragment = new BrowserFragment();
        fragment.init(url, finishOnBack, null);
        return fragment;
    }

    /**
     * With searchContent, the first load posts it with the access token to url and hides the
     * header and footer.
     */
    public static BrowserFragment newInstance(String url, boolean finishOnBack, String searchContent) {
        BrowserFragment fragment = new BrowserFragment();
        fragment.init(url, finishOnBack, searchContent);
        return fragment;
    }

    /**
     * Only stores the arguments; initViews reads them later, so this must run before the view is
     * created.
     */
    public void init(String url, boolean finishOnBack, String searchContent) {
        this.finishOnBack = finishOnBack;
        this.startUrl = url;
        this.searchContent = searchContent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_browser;
    }

    @Override
    protected void initViews(View view) {
        cacheDir = FileUtils.getStorageDir() + "/web";

        //banner facebook ads
        bannerContainer = (LinearLayout) view.findViewById(R.id.banner_container);

        bookmarkDb = new BookmarkDb(getActivity());
        bookmarkDb.getWritableDatabase();
        setupBookmarks();

        // Built before the first tab, so the link dialog that the long-press listener opens
        // already exists when that tab's WebView is configured.
        setupTabPanel();

        webLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // addTab appends the first tab and starts loading it, unless a POST search is pending, in
        // which case loadUrlFromInput below sends the request instead.
        if (startUrl != null) {
            webView = addTab(startUrl);
        } else {
            webView = addTab(homeUrl);
        }

        webViewLayout.addView(webView);

        // The first tab is index 0 because tabs was empty; setActive(1) marks it as the shown tab
        // in the tab list.
        currentTab = tabs.get(0);
        currentTab.setActive(1);

        // The tab panel slides up from the bottom and starts hidden; onTab toggles it and tab
        // actions hide it.
        slideUp = new SlideUpBuilder(tabView)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {

                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {

                    }
                })
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();
        rvTab.setLayoutManager(new LinearLayoutManager(getContext()));
        tabAdapter = new TabListAdapter(rvTab);
        tabAdapter.setOnItemClickListener(this);
        tabAdapter.setOnItemRemoveListener(this);
        rvTab.setAdapter(tabAdapter);

        tabAdapter.setItems(tabs);

        // Any of the listed IME actions submits the address bar and then hides the keyboard from
        // whichever view has focus; other actions are left to the default handling.
        edUrl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    loadUrlFromInput();
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        // A pending search is posted at once; otherwise the home grid shows, and refreshState
        // switches to the page once a non-home load finishes and has set the address bar.
        if (searchContent != null) {
            loadUrlFromInput();
        } else {
            showHome();
        }

        // Ads are loaded last; loadInterstitialAd can return without creating one, leaving
        // interstitialAd null, in which case showInterstitialAd does nothing.
        loadInterstitialAd(view);

    }

    @Override
    protected void initData() {

    }

    /**
     * Returns the shown tab's WebView, which changes on every tab switch.
     */
    public CustomActionWebView getWebView() {
        return webView;
    }

    private void setupBookmarks() {
        // Bookmarks are shown in a four-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        rvBookmark.setLayoutManager(gridLayoutManager);
        bookmarkAdapter = new WebTabAdapter(rvBookmark);
        bookmarkAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                // Setting pageLoadCount to 3 means the next page start makes it 4, skipping the
                // count-of-3 ad trigger, so the next ad waits for the tenth start.
                pageLoadCount = 3;
                navCount = 0;
                TabModel tabModel = bookmarkAdapter.getItems().get(position);
                edUrl.setText(tabModel.getUrl());
                loadUrlFromInput();
            }
        });
        bookmarkAdapter.setOnItemLongClickListener(new ItemLongClickListener() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position) {
                // Looks the bookmark up by position in a fresh database list rather than in the
                // adapter's items.
                confirmDeleteBookmark(bookmarkDb.getBookmarks().get(position));
                return true;
            }
        });
        rvBookmark.setAdapter(bookmarkAdapter);

        // An empty bookmark table is seeded with the defaults once and read back before the grid
        // is filled.
        bookmarks = bookmarkDb.getBookmarks();
        if (bookmarks.size() == 0) {
            bookmarkDb.addDefaultBookmarks();
            bookmarks = bookmarkDb.getBookmarks();
        }
        bookmarkAdapter.setItems(bookmarks);
    }

    /**
     * Asks before deleting, and the dialog cannot be dismissed by tapping outside; on Yes the row
     * is removed by its id and the grid is reloaded from the database.
     */
    private void confirmDeleteBookmark(final TabModel tabModel) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Lantern");
        builder.setMessage("Bạn có muốn xóa bookmark này?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        bookmarkDb.deleteBookmark(tabModel.getId());
                        bookmarkAdapter.setItems(bookmarkDb.getBookmarks());
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Hides the WebView rather than stopping it, so the tab keeps its page and history; clearing
     * the address bar makes refreshState keep the home view until a page load sets the bar again.
     */
    private void showHome() {

        edUrl.setHint(R.string.str_default_web);
        edUrl.setText("");
        imgFavicon.setImageResource(R.drawable.ic_browser);

        viewHome.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
        webViewLayout.setVisibility(View.INVISIBLE);

        bookmarkAdapter.setItems(bookmarkDb.getBookmarks());
    }

    private void showWebView() {
        viewHome.setVisibility(View.INVISIBLE);
        edUrl.setText(currentTab.getUrl());
        webView.setVisibility(View.VISIBLE);
        webViewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Disables and dims each arrow that has no history in its direction, using alpha 130 for off
     * and 255 for on.
     */
    private void updateNavButtons() {
        if (!webView.canGoBack()) {
            btPrev.setEnabled(false);
            btPrev.setAlpha(130);
        } else {
            btPrev.setEnabled(true);
            btPrev.setAlpha(255);
        }

        if (!webView.canGoForward()) {
            btNext.setEnabled(false);
            btNext.setAlpha(130);
        } else {
            btNext.setEnabled(true);
            btNext.setAlpha(255);
        }
    }

    /**
     * Creates a WebView, stores it in a new inactive tab model, configures it and, unless a POST
     * search is pending, loads it. Text without "http" is sent as a Google search, so "abc" loads
     * the search for abc. Callers choose which tab to show.
     */
    private CustomActionWebView addTab(String url) {
        CustomActionWebView webView = new CustomActionWebView(getActivity());
        webView.setLayoutParams(webLayoutParams);
        tabs.add(new TabModel(null, "Lantern Reader", url, webView, 0));
        configureWebView(webView);
        if (searchContent == null) {
            if (!url.contains("http")) {
                webView.loadUrl("https://www.google.com/search?q=" + url);
            } else {
                webView.loadUrl(url);
            }
        }

        return webView;
    }

    /**
     * Scans every tab and sets activeTab to the one owning view; if none matches, activeTab keeps
     * its previous value.
     */
    private void updateCurrentTab(WebView view) {
        for (TabModel tabModel : tabs) {
            if (tabModel.getWebView().equals(view)) {
                activeTab = tabModel;
            }
        }
    }

    /**
     * Chooses home or page from the address bar text, not from the WebView: empty text, the home
     * marker or the default-web hint string all show home.
     */
    private void refreshState() {
        tabAdapter.setItems(tabs);

        String url = edUrl.getText().toString();
        if (url.contains(BrowserFragment.homeUrl) || url.isEmpty()
                || url.contains(ApplicationTVV.getInstance().getResources().getString(R.string.str_default_web))) {
            showHome();
        } else {
            showWebView();
        }

        updateNavButtons();
    }

    private void configureWebView(final CustomActionWebView webView) {
        //Web chrome client
        webView.setWebChromeClient(new BrowserChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);

                //favicon
                updateCurrentTab(view);
                if (icon != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    icon.compress(Bitmap.CompressFormat.PNG, 60, stream);
                    if (getActivity() != null) {
                        Glide.with(getActivity())
                                .load(stream.toByteArray())
                                .asBitmap()
                                .into(imgFavicon);

                        activeTab.setImage(stream.toByteArray());
                    }
                } else {
                    imgFavicon.setImageResource(R.drawable.ic_browser);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogWrapper.debug("onProgressChanged", newProgress + "");
                progressBar.setProgress(newProgress);
            }
        });

        // Adds a single "Convert" action to the text-selection menu; picking it stores the trimmed
        // selection in application data and opens the translate screen, and a blank selection is
        // ignored.
        List<String> actions = new ArrayList<>();
        actions.add("Convert");
        webView.setActionList(actions);
        webView.setActionSelectListener(new PairListener() {
            @Override
            public void onPair(String title, String selectText) {
                LogWrapper.debug("Action Select", title + ":" + selectText);
                if (title.equalsIgnoreCase("Convert")) {
                    if (selectText.trim().isEmpty()) {
                        return;
                    }
                    ApplicationTVV.getInstance().putData("KEY_CHINESE", selectText.trim());
                    TranslateAct.start(getActivity());
                }
            }
        });
        webView.addJsInterface();

        //Web setting
        WebSettings webSettings = webView.getSettings();
        // Enables JavaScript, wide viewport with overview mode and pinch zoom without on-screen
        // controls; file URLs may be loaded, which the translated page needs, while pages from
        // file URLs cannot reach other files or origins.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Loads of the home marker only show the grid; they neither count towards ads nor
                // change the tab's URL.
                if (url.contains(BrowserFragment.homeUrl)) {
                    showHome();
                    updateNavButtons();
                    return;
                }

                super.onPageStarted(view, url, favicon);

                // Each non-home page start counts towards the interstitial schedule.
                showInterstitialAd();

                progressBar.setVisibility(View.VISIBLE);
                updateNavButtons();
                updateCurrentTab(view);

                // The address bar follows only the shown tab, while each tab's stored URL follows
                // its own loads; file URLs and suppressed loads are skipped so the translated page
                // keeps the original address, which onTranslate reads.
                if (!suppressUrlUpdate) {
                    if (!url.contains("file://")) {
                        if (activeTab.equals(currentTab)) {
                            edUrl.setText(url);
                        }
                        activeTab.setUrl(url);
                    }
                }

                // On the local translated page the link menu is replaced by a notice.
                if (url.contains("file://")) {
                    restrictLongClick();
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                updateNavButtons();
                // Clearing the flag here means only the load started while it was set is
                // suppressed.
                suppressUrlUpdate = false;
                updateCurrentTab(view);
                if (view.getTitle() != null) {
                    activeTab.setTitle(view.getTitle());
                }

                // A title containing the home marker is blanked so the tab list shows no title for
                // it.
                if (view.getTitle() != null && view.getTitle().contains("browser-home.example")) {
                    activeTab.setTitle("");
                }
                refreshState();

                // Any non-file page brings back the link menu removed on a translated page.
                if (!url.contains("file://")) {
                    restoreLongClick();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Repeats the finish cleanup so a failed load does not leave the spinner or the
                // suppress flag on.
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
                updateNavButtons();
                suppressUrlUpdate = false;
            }
        });

        //long click
        linkLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                unregisterForContextMenu(BrowserFragment.this.webView);
                WebView.HitTestResult result = BrowserFragment.this.webView.getHitTestResult();
                switch (result.getType()) {
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                        registerForContextMenu(BrowserFragment.this.webView);
                        tabMenu.setLink(result.getExtra().toString());
                        tabMenu.show();
                        break;
                    default: // Do Nothing
                }
                return false;
            }
        };
        webView.setOnLongClickListener(linkLongClickListener);
    }

    /**
     * Builds the link dialog opened by long press: open in a new tab switches to it, open in
     * background adds a tab and shakes the tab button, and copy puts the link on the clipboard;
     * each one closes the dialog.
     */
    private void setupTabPanel() {
        final Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        tabMenu = new LinkDialog(getActivity(), new LinkDialog.LinkListener() {
            @Override
            public void onOpenNewTab(String link) {
                LogWrapper.debug(BrowserFragment.class.getSimpleName(), "onNewTab");
                addTab(link);
                currentTab = tabs.get(tabs.size() - 1);
                switchToCurrentTab();
                tabMenu.dismiss();
            }

            @Override
            public void onOpenBackground(String link) {
                LogWrapper.debug(BrowserFragment.class.getSimpleName(), "onBackground");
                addTab(link);
                tabMenu.dismiss();
                //Animation
                btTab.startAnimation(shake);
            }

            @Override
            public void onCopyLink(String link) {
                LogWrapper.debug(BrowserFragment.class.getSimpleName(), "onCopyLink");
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("LanternReader", link);
                clipboard.setPrimaryClip(clip);
                tabMenu.dismiss();
            }
        });
        tabMenu.setCancelable(true);
    }

    /**
     * Built on the first bookmark press; saving rebuilds the whole grid through setupBookmarks.
     */
    private void setupBookmarkDialog() {
        bookmarkDialog = new BookmarkDialog(getActivity());
        bookmarkDialog.setListener(new BookmarkDialog.BookmarkListener() {
            @Override
            public void onBookmarkSaved() {
                setupBookmarks();
            }
        });
        bookmarkDialog.setCancelable(true);
    }

    /**
     * Has two modes. With searchContent pending, it posts a form body with the URL-encoded access
     * token and content to startUrl, hides the header and footer, locks the address bar, then
     * clears searchContent so this runs once. Otherwise it loads the address bar, first rewriting
     * text without "http" into a Google search.
     */
    private void loadUrlFromInput() {
        if (searchContent != null) {
            try {
                String postData = "_token="
                        + URLEncoder.encode(AppConstants.accessToken, "UTF-8")
                        + "&content=" + URLEncoder.encode(searchContent, "UTF-8");
                webView.postUrl(startUrl, postData.getBytes());
                edUrl.setEnabled(false);
                edUrl.setText("");
                headerView.setVisibility(View.GONE);
                footer.setVisibility(View.INVISIBLE);

                searchContent = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        } else {
            if (!edUrl.getText().toString().contains("http")) {
                edUrl.setText("https://www.google.com/search?q=" + edUrl.getText().toString().trim());
            }
            webView.loadUrl(edUrl.getText().toString());
        }
    }

    @Override
    public void onTabRemoved(ViewGroup parent, View view, int position) {
        if (position >= tabs.size()) {
            return;
        }
        TabModel tabRemove = tabs.get(position);
        if (tabs.size() > 1) {
            tabs.remove(position);
            currentTab = tabs.get(0);
            switchToCurrentTab();
        } else {
            if (finishOnBack) {
                webView.goBack();
                getActivity().finish();
                return;
            }

            if (tabRemove.getActive() == 1) {
                showHome();
                slideUp.hide();
            }
        }
        refreshState();
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        pageLoadCount = 3;
        currentTab = tabs.get(position);
        switchToCurrentTab();
        slideUp.hide();
    }

    /**
     * Splits the page body into chunks after the head section and translates each in its own task
     */
    private void splitPageForTranslation() {
        // A null or empty download stops here, so no chunk task runs and no translated page is
        // loaded.
        if (rawHtml == null) {
            return;
        }
        if (rawHtml.isEmpty()) {
            return;
        }
        // Reset before any task starts, because onPartTranslated assembles the page on the fourth
        // completion.
        partsDone = 0;
        processedHtml = "";
        // Drops non-breaking space entities and rewrites every occurrence of these charset names,
        // including in a meta charset tag, to UTF-8, the charset the translated file is written
        // in.
        processedHtml = rawHtml.replace("&nbsp;", "");
        processedHtml = processedHtml.replace("gb2312", "UTF-8");
        processedHtml = processedHtml.replace("gbk", "UTF-8");
        processedHtml = processedHtml.replace("GBK", "UTF-8");

        int indexStartImage = processedHtml.indexOf("<svg");
        // indexOf returns -1 when absent, so this becomes 3; the range is used only when "<svg" is
        // found after position 0 and "svg>" ends after it. Only the first svg block is removed.
        int indexEndImage = processedHtml.indexOf("svg>") + 4;
        if (indexStartImage > 0 && indexEndImage > indexStartImage && indexEndImage < processedHtml.length()) {
            String imageStr = processedHtml.substring(indexStartImage, indexEndImage);
            processedHtml = processedHtml.replace(imageStr, "");
        }

        // The head section is kept only when both head tags are found and the opening tag is not
        // at position 0; anything before the opening tag is not carried into the output.
        int indexOfStart1 = processedHtml.indexOf("<head>");
        String firstPart = "";
        int indexOfEnd1 = processedHtml.indexOf("</head>");

        if (indexOfStart1 > 0 &&
                indexOfEnd1 > indexOfStart1) {
            firstPart = processedHtml.substring(indexOfStart1,
                    indexOfEnd1);
        }


        // Without a closing head tag the split starts at 0, so the whole page is chunked and the
        // head section stays empty.
        if (indexOfEnd1 < 0) {
            indexOfEnd1 = 0;
        }

        // Each of the first three body chunks is a quarter of the text after the head, capped at
        // 15000 characters, and the last chunk takes the rest. Example: 20000 characters after the
        // head gives three 5000 chunks and a 5000 tail; 100000 gives three 15000 chunks and a
        // 55000 tail.
        int separator = (processedHtml.length() - indexOfEnd1) * 1 / 4;
        if (separator > 15000) {
            separator = 15000;
        }

        int indexOfEnd2 = indexOfEnd1 + separator;
        int indexOfEnd3 = indexOfEnd2 + separator;
        int indexOfEnd4 = indexOfEnd3 + separator;
        int indexOfEnd5 = processedHtml.length();

        headSection = firstPart;
        String secondPart = processedHtml.substring(indexOfEnd1, indexOfEnd2);
        String thirdPart = processedHtml.substring(indexOfEnd2, indexOfEnd3);
        String fourthPart = processedHtml.substring(indexOfEnd3, indexOfEnd4);
        String fifthPart = processedHtml.substring(indexOfEnd4, indexOfEnd5);

        progressBar.setVisibility(View.VISIBLE);

        // AsyncTask.execute runs these tasks one after another on a single background thread, and
        // each onPostExecute arrives on the main thread.
        new TranslateChunkTask().execute(secondPart, "PART2");
        new TranslateChunkTask().execute(thirdPart, "PART3");
        new TranslateChunkTask().execute(fourthPart, "PART4");

        // A tail much longer than one chunk is not translated; it is kept as it is
        if (indexOfEnd5 - indexOfEnd4 > separator + 1000) {
            translatedPart5 = fifthPart;
            partsDone++;
        } else {
            new TranslateChunkTask().execute(fifthPart, "PART5");
        }
    }

    /**
     * Called on each part completion of text translation
     */
    private void onPartTranslated() {
        // Calls come only from onPostExecute or from splitPageForTranslation, so the counter is
        // only touched on the main thread.
        partsDone++;
        if (partsDone == 4) {
            // Parts are joined in document order whatever order they finished in, because each
            // task wrote its own field.
            processedHtml
                    = headSection + translatedPart2 + translatedPart3 + translatedPart4 + translatedPart5;
            // Runs of two or more whitespace characters become one space, and a space right after
            // '>' is removed, so the capitalisation pass sees text directly after tags.
            processedHtml = processedHtml.replaceAll("\\s{2,}", " ");
            processedHtml = processedHtml.replace("> ", ">");

            //====Set Upper Case|
            int capitalizeNext = 1;
            String pair = "";
            StringBuilder sb = new StringBuilder(processedHtml);
            for (int i = 0; i < sb.length(); i++) {
                // At i == 0 the pair is still empty, so only the single-character checks apply;
                // capitalizeNext starts at 1, so the first non-space character is capitalised.
                if (i > 0) {
                    pair = String.valueOf(sb.charAt(i - 1)) + String.valueOf(sb.charAt(i));
                }

                if (pair.equalsIgnoreCase("r>") || pair.equalsIgnoreCase(". ") || pair.equalsIgnoreCase(">\"")
                        || sb.charAt(i) == '“'
                        || sb.charAt(i) == '”'
                        || sb.charAt(i) == '？'
                        || sb.charAt(i) == '！') {
                    capitalizeNext = 1;
                    continue;
                }

                if (capitalizeNext == 1 && !Character.isWhitespace(sb.charAt(i))) {
                    sb.setCharAt(i, Character.toUpperCase(sb.charAt(i)));
                    capitalizeNext = 0;
                }
            }

            String translatedHtml = sb.toString();
            // Set before loading the file so onPageStarted keeps the original address in the bar
            // and in the tab.
            suppressUrlUpdate = true;

            // Overwrites the downloaded file with the translated text; String.getBytes uses the
            // platform default charset, UTF-8 on Android. On a write failure the load below still
            // runs and shows whatever the file holds.
            File cacheFile = new File(cacheDir, htmlFileName);
            try {
                cacheFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(cacheFile);
                fos.write(translatedHtml.getBytes());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            String path = cacheDir + "/" + htmlFileName;
            suppressUrlUpdate = true;
            // Loading a file URL makes onPageStarted call restrictLongClick.
            webView.loadUrl("file://" + path);

        }
    }

    /**
     * Disables long action popup on clicking text
     */
    private void restrictLongClick() {

        // The replacement listener consumes every long press with a short notice, so neither the
        // link menu nor text selection starts; restoreLongClick puts back the link listener
        // created in configureWebView.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                Toast.makeText(getActivity(), "Chỉ được copy tiếng trung", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
    }

    private void restoreLongClick() {
        webView.setOnLongClickListener(linkLongClickListener);
        webView.setLongClickable(true);
        webView.setHapticFeedbackEnabled(true);
    }

    /**
     * Detaches whatever WebView was shown, marks only currentTab active, updates the bar and
     * favicon, then swaps webView. Attaching and refreshing are posted to run on a later pass of
     * the main thread, and the address bar is set again so refreshState reads this tab's URL to
     * choose home or page.
     */
    private void switchToCurrentTab() {
        webViewLayout.removeAllViews();

        for (TabModel tabModel : tabs) {
            tabModel.setActive(0);
        }

        edUrl.setText(currentTab.getUrl());

        if (currentTab.getImage() != null && getActivity() != null) {
            Glide.with(getActivity())
                    .load(currentTab.getImage())
                    .asBitmap()
                    .placeholder(R.drawable.ic_browser)
                    .centerCrop()
                    .into(imgFavicon);
        }

        currentTab.setActive(1);
        webView = currentTab.getWebView();
        webView.setLayoutParams(webLayoutParams);

        webViewLayout.post(new Runnable() {
            @Override
            public void run() {
                webViewLayout.addView(webView);
                edUrl.setText(currentTab.getUrl());
                refreshState();
            }
        });

    }

    @OnClick(R.id.btClear)
    public void onClear() {
        edUrl.setText("");
        // Also moves the next ad to the tenth page start.
        pageLoadCount = 3;
    }

    @OnClick(R.id.btNext)
    public void onNext() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    @OnClick(R.id.btPrev)
    public void onPrev() {
        if (webView.canGoBack()) {
            webView.goBack();
        }

    }

    @OnClick(R.id.btHome)
    public void onHome() {
        showHome();
    }

    @OnClick(R.id.btTab)
    public void onTab() {
        refreshState();
        if (slideUp.isVisible()) {
            slideUp.hide();
        } else {
            slideUp.show();
        }
    }

    @OnClick(R.id.btBookmark)
    public void onBookmark() {
        if (bookmarkDialog == null) {
            setupBookmarkDialog();
        }
        bookmarkDialog.bind(currentTab, bookmarkDb);
        bookmarkDialog.show();
    }

    @OnClick(R.id.btAddTab)
    public void onAddNewTab() {
        addTab(homeUrl);
        currentTab = tabs.get(tabs.size() - 1);
        switchToCurrentTab();
        slideUp.hide();
    }

    @OnClick(R.id.btReLoad)
    public void onReload() {
        loadUrlFromInput();
        pageLoadCount = 3;
    }

    @OnClick(R.id.btTranslate)
    public void onTranslate() {
        if (edUrl.getText().toString().isEmpty()) {
            return;
        }

        Toast.makeText(getActivity(), "Đang dịch, chờ tí đạo hữu nhé. Trang quá dài dịch sẽ tốn thời gian!", Toast.LENGTH_LONG).show();
        new DownloadPageTask().execute(edUrl.getText().toString().trim());
        applyDictionaryDefaults();
    }

    @Override
    public boolean consumesBackPress() {
        pageLoadCount = 3;
        if (getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        } else {
            return super.consumesBackPress();
        }
    }

    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        super.onDestroyView();
    }

    //// ASYNCTASK
    public class DownloadPageTask extends AsyncTask<String, Void, Void> {
        protected Void doInBackground(String... params) {
            pageSaver = new PageSaver(new PageSaverCallback() {
                @Override
                public void onProgressChanged(int current, int max, boolean indeterminate) {
                    LogWrapper.debug(BrowserFragment.class.getSimpleName(), "onProgressChanged");
                }

                @Override
                public void onProgressMessage(String message) {
                    LogWrapper.debug(BrowserFragment.class.getSimpleName(), "onProgressMessage");
                }

                @Override
                public void onSuccess() {
                    LogWrapper.debug(BrowserFragment.class.getSimpleName(), "onSuccess");
                }

                @Override
                public void onPageTitleAvailable(String title) {
                    LogWrapper.debug(BrowserFragment.class.getSimpleName(), "onPageTitleAvailable");
                }

                @Override
                public void onLogMessage(String currentUrl) {
                    LogWrapper.debug(BrowserFragment.class.getSimpleName(), "onLogMessage");
                }

                @Override
                public void onError(Throwable e) {
                    LogWrapper.debug(BrowserFragment.class.getSimpleName(), "Throwable onError");
                }

                @Override
                public void onError(String message) {
                    LogWrapper.debug(BrowserFragment.class.getSimpleName(), "onError");
                }

                @Override
                public void onFatalError(Throwable e, String currentUrl) {
                    LogWrapper.debug(BrowserFragment.class.getSimpleName(), "onFatalError");
                }
            });
            if (pageSaver.savePage(params[0], cacheDir, htmlFileName)) {
                LogWrapper.debug(BrowserFragment.class.getSimpleName(), "success success success success success success!");
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            FileHelper.prepareDirectory(cacheDir);
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Tạo file .nomedia
            try {
                // A .nomedia file tells the Android media scanner to skip the web folder;
                // createNewFile does nothing if the file already exists.
                File nomedia = new File(FileUtils.getStorageDir() + "/web", ".nomedia");
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }


            suppressUrlUpdate = true;
            rawHtml = FileUtils.readFile(cacheDir + "/" + htmlFileName);
            splitPageForTranslation();

        }
    }

    /**
     * Translates params[0] with the loaded name, phrase and reading maps and writes the result
     * into the field named by the params[1] label; an unknown label writes nothing but its
     * completion is still counted by onPartTranslated.
     */
    public class TranslateChunkTask extends AsyncTask<String, Void, Void> {
        protected Void doInBackground(String... params) {
            if (params[1].equalsIgnoreCase("PART1")) {
                headSection
                        = TextTranslator.translateWithCharMap(params[0], AppConstants.names, AppConstants.vietPhraseOneMeaning, AppConstants.chinesePhienAm);
            } else if (params[1].equalsIgnoreCase("PART2")) {
                translatedPart2
                        = TextTranslator.translateWithCharMap(params[0], AppConstants.names, AppConstants.vietPhraseOneMeaning, AppConstants.chinesePhienAm);
            } else if (params[1].equalsIgnoreCase("PART3")) {
                translatedPart3
                        = TextTranslator.translateWithCharMap(params[0], AppConstants.names, AppConstants.vietPhraseOneMeaning, AppConstants.chinesePhienAm);
            } else if (params[1].equalsIgnoreCase("PART4")) {
                translatedPart4
                        = TextTranslator.translateWithCharMap(params[0], AppConstants.names, AppConstants.vietPhraseOneMeaning, AppConstants.chinesePhienAm);
            } else if (params[1].equalsIgnoreCase("PART5")) {
                translatedPart5
                        = TextTranslator.translateWithCharMap(params[0], AppConstants.names, AppConstants.vietPhraseOneMeaning, AppConstants.chinesePhienAm);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            onPartTranslated();
        }
    }

    /// DICTIONARY CHECK
    protected void applyDictionaryDefaults() {

        // Does nothing until the phrase map is loaded, or when it already holds the first
        // character or the preference flag is set. Otherwise it appends three entries with empty
        // meanings to VietPhrase.txt and to both in-memory maps, so these characters translate to
        // nothing; the key check stops a second call from appending them again.
        if (AppConstants.vietPhraseOneMeaning == null) {
            return;
        }
        if (AppConstants.vietPhraseOneMeaning.containsKey("的") || AppPreferences.getInstance().getBoolean("KEY_ADD_DICH_LIEU", false)) {
            return;
        }

        FileUtils.appendToFile("VietPhrase.txt", "的=");
        FileUtils.appendToFile("VietPhrase.txt", "了=");
        FileUtils.appendToFile("VietPhrase.txt", "着=");
        AppConstants.vietPhraseOneMeaning.put("的", "");
        AppConstants.vietPhraseOneMeaning.put("了", "");
        AppConstants.vietPhraseOneMeaning.put("着", "");
        AppConstants.vietPhrase.put("的", "");
        AppConstants.vietPhrase.put("了", "");
        AppConstants.vietPhrase.put("着", "");
    }

    ////// Facebook interstitial Ads
    private void showInterstitialAd() {
        if (interstitialAd == null) {
            return;
        }

        if (adDisplayCount >= 3) {
            return;
        }

        pageLoadCount++;

        if (finishOnBack) {
            if ((pageLoadCount == 3 || pageLoadCount % 10 == 0)
                    && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        } else {
            if ((pageLoadCount == 3 || pageLoadCount % 10 == 0)
                    && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }

        }

    }

    /**
     * Skipped when the saved user or the stored version data has its hide flag at 1, leaving
     * interstitialAd null. Otherwise the ad is created with the placement id from resources and
     * loaded; dismissing a shown ad starts the next load, so a later trigger can show again.
     */
    private void loadInterstitialAd(View view) {
        // Load an ad
        VersionModel versionModel = (VersionModel) ApplicationTVV.getInstance().getData(AppConstants.keyVersion);
        User user = (User) AppPreferences.getInstance().getObject("KEY_USER", null, new User());

        if (user != null && user.getHiden_ads() == 1) {
            return;
        }

        if (versionModel != null && versionModel.getHide_ads() == 1) {
            return;
        }

        interstitialAd = new InterstitialAd(getActivity(), getActivity().getString(R.string.FB_FULL));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                LogWrapper.error(logTag, "Interstitial ad displayed.");
                // Counted on display; this is the value showInterstitialAd compares with 3.
                adDisplayCount++;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                LogWrapper.error(logTag, "Interstitial ad dismissed.");
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                LogWrapper.error(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                LogWrapper.debug(logTag, "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                LogWrapper.debug(logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                LogWrapper.debug(logTag, "Interstitial ad impression logged!");
            }
        });
        interstitialAd.loadAd();
    }
}
