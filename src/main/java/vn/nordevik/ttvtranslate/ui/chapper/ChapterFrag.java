/*
 * Shows a story's chapters with a short section of already read ones, and records each opened
 * chapter in read history. initData parses the stored read ids, then loads chapters from a saved
 * JSON file if one exists, or else asks the presenter to fetch them, which answers through
 * showChapters. Both paths fill allChapters, rebuild displayedChapters through buildChapterList
 * and finish with onSort, which reverses allChapters and rebuilds again. The adapter renders
 * displayedChapters, so that list is cleared and refilled in place. Tapping a chapter saves its id
 * and opens a dialog; the search screen gets allChapters through the application object and
 * returns a chosen id.
 */
package vn.nordevik.ttvtranslate.ui.chapper;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.ChapterAdapter;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.component2.ChapterInjectorImpl;
import vn.nordevik.ttvtranslate.models.Chapter;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.api.ChapterOPO;
import vn.nordevik.ttvtranslate.models.api.ChapterOffline;
import vn.nordevik.ttvtranslate.storage.ReadHistoryDao;
import vn.nordevik.ttvtranslate.ui.search.SearchChapterAct;
import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.util.FileHelper;
import vn.nordevik.ttvtranslate.util.FileUtils;
import vn.nordevik.ttvtranslate.util.LogWrapper;
import vn.nordevik.ttvtranslate.module.ChapterModule;

/**
 * Acts as the ChapterView that ChapterPresenter calls back. Subclasses change its behaviour
 * through onChaptersLoaded and showOpenAppDialog.
 */
public class ChapterFrag extends BaseFragment<Presenter> implements View.OnClickListener, ChapterAdapter.OnChapterClickListener, ChapterContract.ChapterView {
    public final String TAG = ChapterFrag.class.getSimpleName();

    @Inject
    ChapterAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.fab)
    FloatingActionButton btSort;

    protected Story story;
    protected ReadHistoryDao historyDao;
    /**
     * Read-history string of chapter ids joined by ':'; onChapterClick appends "id:" and writes
     * the whole string back.
     */
    protected String readChapterIds;
    /**
     * Last server response; it stays null on the offline path, so onSort then passes an empty news
     * list.
     */
    protected ChapterOPO chapterData;

    /**
     * What the adapter renders: a header, up to three read chapters, a second header, then
     * allChapters.
     */
    protected List<Chapter> displayedChapters = new ArrayList<>();
    /**
     * Every chapter in its current order; onSort reverses it in place, so the order flips on each
     * call.
     */
    protected List<Chapter> allChapters = new ArrayList<>();
    /**
     * Parsed once in initData and unchanged by onChapterClick, which updates only readChapterIds.
     */
    protected String[] readIdArray = new String[0];

    boolean sortDescending = false;

    @OnClick(R.id.fab)
    public void onSort() {
        displayedChapters.clear();
        Collections.reverse(allChapters);
        List<Chapter> chapters = chapterData == null ? ((ChapterPresenter) presenter).buildChapterList(allChapters, new ArrayList<>(), readIdArray)
                : ((ChapterPresenter) presenter).buildChapterList(allChapters, chapterData.getChapterNews(), readIdArray);
        displayedChapters.addAll(chapters);
        adapter.notifyDataSetChanged();
    }

    public static ChapterFrag newInstance(Story story, boolean descending) {
        ChapterFrag chapterFrag = new ChapterFrag();
        chapterFrag.init(story, descending);
        return chapterFrag;
    }

    public void init(Story story, boolean descending) {
        this.story = story;
        sortDescending = descending;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onChapterClick and initData both use historyDao, so they depend on onCreate having run
        // first.
        historyDao = new ReadHistoryDao(FacebookSdk.getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_detail_chapter;
    }

    @Override
    protected void initViews(View view) {
        setTitleText(getString(R.string.danh_sach_chuong));

        AppUtils.setClickListener(view.findViewById(R.id.viewSearch), this);
        adapter = new ChapterAdapter(getContext(), displayedChapters);
        adapter.setOnChapterClickListener(this);
        recyclerView.setAdapter(adapter);

        new MaterialIntroView.Builder(getActivity())
                .enableDotAnimation(true)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText("Click vào đây để đảo ngược danh sách chương")
                .setTarget(btSort)
                .setUsageId("intro_sort")
                .show();
    }

    @Override
    protected void initData() {
        // The module gets this view, the RecyclerView and the same displayedChapters list that
        // every rebuild refills.
        ChapterInjectorImpl.builder()
                .setModule(new ChapterModule(this, recyclerView, displayedChapters))
                .build()
                .inject(this);

        // Without a story nothing loads and the list stays empty.
        if (story != null) {
            readChapterIds = historyDao.getReadChapterIds(story.getId());
            if (AppUtils.isNotEmpty(readChapterIds)) {
                // For example, "12:7:" splits into ["12","7"], because split drops trailing empty
                // strings.
                readIdArray = readChapterIds.split(":");
            }

            // For story id 42 this is <storage dir>/42/42_0.json; a saved file there makes the
            // screen load offline with no request.
            String fullChapPath = FileUtils.getStorageDir() + "/" + story.getId() + "/" + story.getId() + "_" + "0" + ".json";
            if (FileHelper.exists(fullChapPath))
                loadOfflineChapters(fullChapPath);
            else
                ((ChapterPresenter) presenter).loadChapters(story.getId() + "");
        }
    }

    protected void loadOfflineChapters(String fullChapPath) {
        // This path makes no request, so the loading state is cleared up front.
        hideLoading();
        Gson gson = new Gson();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(fullChapPath));
            // Replaces allChapters with a new list read from the file; on an IOException the old
            // list and display stay as they were and the error is only printed.
            allChapters = ((ChapterOffline) gson
                    .fromJson(reader, new TypeToken<ChapterOffline>() {
                    }.getType()))
                    .getChapters();
            reader.close();

            displayedChapters.clear();
            // Offline data has no news list, so an empty one is passed.
            List<Chapter> chapters = ((ChapterPresenter) presenter).buildChapterList(allChapters, new ArrayList<>(), readIdArray);
            displayedChapters.addAll(chapters);
            adapter.notifyDataSetChanged();
            // The hook runs before the final onSort, so a subclass that sorts in it starts from
            // file order.
            onChaptersLoaded();
            // Same order as a list from the server, which showChapters reverses once.
            onSort();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showChapters(ChapterOPO chapters) {
        // A response that arrives after the activity is gone is dropped.
        if (!isActivityAvailable())
            return;
        // The chapters are copied into the existing list rather than keeping the response's list,
        // so later reversals leave chapters.getChapters() untouched.
        allChapters.clear();
        allChapters.addAll(chapters.getChapters());
        chapterData = chapters;
        displayedChapters.clear();
        List<Chapter> chapterList = ((ChapterPresenter) presenter).buildChapterList(chapters.getChapters(), chapters.getChapterNews(), readIdArray);
        displayedChapters.addAll(chapterList);
        adapter.notifyDataSetChanged();
        onChaptersLoaded();
        // One reversal after building in server order, so server order 1, 2, 3 is shown as 3, 2, 1
        // in this fragment.
        onSort();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewSearch:
                Activity activity = getActivity();
                if (activity != null) {
                    Application application = activity.getApplication();
                    if (application != null) {
                        // Only an ApplicationTVV can carry the list to the search screen; with any
                        // other application the tap does nothing. Request code 1889 links the
                        // result to onActivityResult.
                        if (application instanceof ApplicationTVV) {
                            ApplicationTVV customApplication = (ApplicationTVV) application;
                            customApplication.setChapters(allChapters);
                            startActivityForResult(new Intent(getActivity(), SearchChapterAct.class), 1889);
                        }
                    }
                }
            default:
        }
    }

    @Override
    public void onChapterClick(int pos, View view) {
        if (adapter != null) {
            // pos indexes the adapter's list, which includes the two header rows.
            Chapter chap = adapter.getChapter(pos);
            LogWrapper.error(TAG, "[BEFORE] Read chapters: " + readChapterIds);
            String chapId = chap.getId() + ":";
            // Matched with the separator in front, so that "12:" is not found inside "112:".
            if (!(":" + readChapterIds).contains(":" + chapId)) {
                readChapterIds += chapId;
                LogWrapper.error(TAG, "[AFTER] Read chapters: " + readChapterIds);
            }
            // One history row per story: it is updated if it exists and inserted otherwise, each
            // time with the whole id string.
            if (historyDao.hasHistory(story.getId())) {
                int updated = historyDao.updateHistory(story.getId(), readChapterIds);
                LogWrapper.debug(TAG, "Update recent : " + updated);
            } else {
                long inserted = historyDao.insertHistory(story.getId(), readChapterIds);
                LogWrapper.debug(TAG, "Insert recent : " + inserted);
            }
            // ChapterPopup overrides this to hand the chapter to its listener instead of showing
            // the dialog.
            showOpenAppDialog(chap);
        }
    }

    protected void showOpenAppDialog(Chapter chap) {
        // Not cancelable, so only the buttons close it. Yes launches the reader app if it is
        // installed and otherwise opens its Play Store page; No only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("Kho Dịch")
                .setMessage("Mở ứng dụng Kho Truyện để đọc truyện này")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // open application
                        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.entertaiment.truyen.nordevik");
                        if (launchIntent != null) {
                            startActivity(launchIntent);
                        } else {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + "com.entertaiment.truyen.nordevik"));
                            startActivity(browserIntent);
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        }).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the search screen opened with 1889 count. A missing extra gives 0,
        // which matches only a chapter whose id is 0.
        if (requestCode == 1889 && resultCode == Activity.RESULT_OK) {
            int selectedChapterId = data.getIntExtra("KEY_CHAPTER_ID", 0);
            for (int i = 0; i < allChapters.size(); i++) {
                Chapter chap = allChapters.get(i);
                // The first chapter with that id opens the same dialog as a tap, but this path
                // does not update read history.
                if (chap.getId() == selectedChapterId) {
                    showOpenAppDialog(chap);
                    return;
                }
            }
        }
    }

    /**
     * Hook called after each load builds the list and before that load's onSort.
     */
    protected void onChaptersLoaded() {
    }

    /**
     * ChapterPopup's listener must implement this type.
     */
    public interface ChapterSelectListener {
        void onChapterSelected(Chapter chapter);
    }
}
