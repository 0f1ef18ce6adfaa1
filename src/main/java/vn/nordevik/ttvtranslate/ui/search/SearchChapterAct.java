/*
 * Keeps two chapter lists: allChapters holds every chapter read once in initListeners, and
 * chapters is the list the adapter shows, which each query change rewrites in place. setupViews
 * runs only after both lists are filled, and the adapter is given the chapters list itself, so
 * later edits reach the screen through notifyDataSetChanged. A tap reads the chapter at that
 * position in the filtered list, puts its id under KEY_CHAPTER_ID and finishes with RESULT_OK.
 */
package vn.nordevik.ttvtranslate.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.ChapterAdapter;
import vn.nordevik.ttvtranslate.base.BaseActivity;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.util.LogWrapper;
import vn.nordevik.ttvtranslate.models.Chapter;

/**
 * Shows the chapter list handed over through ApplicationTVV.getChapters, filters it by name as
 * the user types, and returns the chosen chapter's id as the activity result.
 */
public class SearchChapterAct extends BaseActivity<Presenter>  implements SearchView.OnQueryTextListener, ChapterAdapter.OnChapterClickListener {
    private final String TAG = SearchChapterAct.class.getSimpleName();
    private RecyclerView recyclerView;
    private ChapterAdapter adapter;
    /**
     * This is the same list object the adapter holds, so it is cleared and refilled rather than
     * replaced.
     */
    private List<Chapter> chapters = new ArrayList<>();
    /**
     * This is the unfiltered copy that every query is matched against, so deleting characters from
     * the query brings earlier rows back.
     */
    private List<Chapter> allChapters = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // Chapters arrive through the application's getChapters, not intent extras. Anything that
        // is not a List leaves both lists empty, so the screen shows no rows.
        Object objReceived = ((ApplicationTVV) getApplication()).getChapters();
        if (objReceived != null && objReceived instanceof List){
            @SuppressWarnings("unchecked")
            List<Chapter> receivedList = (List<Chapter>) objReceived;
            LogWrapper.debug(TAG, "ObjectTemp from Application: " + receivedList.size());
            // Both lists hold the same Chapter objects; only the containers differ, so filtering
            // never changes a chapter.
            for (int i = 0; i < receivedList.size(); i++) {
                chapters.add(receivedList.get(i));
                allChapters.add(receivedList.get(i));
            }
        }
        // Views are wired only here, after the data step. When no list was received, the adapter
        // starts on an empty list.
        setupViews();
    }

    @Override
    protected void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
    }

    private void setupViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        adapter = new ChapterAdapter(this, chapters);
        adapter.setOnChapterClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        // Expands the search view at once, so the field takes input without a tap on the icon.
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Keeps source order and matches a lowercase substring of getName. An empty query is contained
     * in every name, so it returns all chapters. For example, with names "Ch12" and "Ch2", the
     * query "CH1" becomes "ch1" and keeps only "Ch12".
     */
    private List<Chapter> filterChapters(List<Chapter> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();
        final List<Chapter> filteredModelList = new ArrayList<>();
        for (Chapter model : models) {
            final String text = model.getName().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already runs
        // on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        final List<Chapter> filteredModelList = filterChapters(allChapters, newText);
        // Refills the shared list in place, then notifies the adapter and scrolls to the top so
        // the first match shows.
        chapters.clear();
        chapters.addAll(filteredModelList);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        return true;
    }

    @Override
    public void onChapterClick(int position, View v) {
        // The position indexes the filtered list, which is the list the adapter displays.
        final Chapter selectedChapter = chapters.get(position);
        LogWrapper.debug(TAG, "> Selected Chapter ID: " + selectedChapter.getId());
        LogWrapper.debug(TAG, "> Selected Chapter name: " + selectedChapter.getName() + ": " + selectedChapter.getTitle());
        Intent intent = new Intent();
        intent.putExtra("KEY_CHAPTER_ID", selectedChapter.getId());
        // The caller gets only the id and must read it back under the same KEY_CHAPTER_ID key.
        setResult(RESULT_OK, intent);
        finish();
    }
}
