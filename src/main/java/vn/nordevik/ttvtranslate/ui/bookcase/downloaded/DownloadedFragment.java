/*
 * Lists the stories the local database marks as downloaded and lets the user open one or remove
 * its download. The list is reloaded from StoryDatabase when the view is ready, when the fragment
 * starts and when its page becomes visible. Each load refills the same list object the adapter was
 * given and then notifies the adapter. Removing a story clears its downloaded flag in the
 * database, drops the row and deletes its folder under the storage directory. storyDao and the
 * adapter are created in initViews, and loads that come before it are skipped.
 */
package vn.nordevik.ttvtranslate.ui.bookcase.downloaded;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.StoryListAdapter;
import vn.nordevik.ttvtranslate.component.widget.GLImageView;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.storage.StoryDatabase;
import vn.nordevik.ttvtranslate.ui.bookcase.base.BaseBookcaseFragment;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.util.FileHelper;
import vn.nordevik.ttvtranslate.util.FileUtils;
import vn.nordevik.ttvtranslate.util.ListUtils;
import vn.nordevik.ttvtranslate.util.Logger;

public class DownloadedFragment extends BaseBookcaseFragment implements StoryListAdapter.ItemClickListener, DownloadedContract.DownloadedView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Same list object handed to the adapter in initViews; showStories and onRemoveClick change it
     * in place instead of reassigning it.
     */
    private List<Story> stories = new ArrayList<>();
    private StoryListAdapter adapter;
    private DownloadedContract.DownloadedPresenter presenter;
    private StoryDatabase storyDao;

    public static DownloadedFragment newInstance() {
        Bundle args = new Bundle();
        DownloadedFragment fragment = new DownloadedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        loadStories();
    }

    @Override
    protected void initViews(View view) {
        storyDao = new StoryDatabase(getActivity());
        adapter = new StoryListAdapter(getContext(), stories, GLImageView.ModeView.LIST);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadStories();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadStories();
    }

    private void loadStories() {
        // storyDao stays null until initViews runs, so a load that arrives earlier, such as a
        // visibility change, does nothing.
        if (storyDao != null) {
            showStories(storyDao.getDownloadedStories());
        }
    }

    @Override
    protected void initData() {
        presenter = new DownloadedPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_downloaded;
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        super.setEditMode(isEditMode);
        // adapter is created in initViews, so edit mode can only be switched once the view exists.
        adapter.setEditMode(isEditMode);
    }

    public void showStories(List<Story> stories) {
        // Cleared first, so a null or empty result leaves the screen empty rather than showing the
        // old rows.
        this.stories.clear();
        if (ListUtils.isNotEmpty(stories)) {
            Logger.logDebug("Downloaded size: " + stories.size());
            this.stories.addAll(stories);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int pos, View v) {

        Intent intent;
        final Story story = stories.get(pos);

        intent = new Intent(getContext(), StoryDetailAct.class);
        // The story is handed over through ApplicationTVV under the key "STORY" rather than as an
        // intent extra.
        ApplicationTVV.getInstance().putData("STORY", story);
        startActivity(intent);
    }

    @Override
    public void onRemoveClick(int pos) {

        Logger.logDebug("onClickRemove: " + pos);
        // Positions past the end are ignored: with 3 stories, pos 3 does nothing.
        if (stories.size() > 0 && stories.size() > pos) {
            Story story = stories.get(pos);
            story.setDownloaded(0);
            storyDao.updateDownloaded(story);
            stories.remove(pos);
            adapter.notifyDataSetChanged();
            // File deletion runs last and deleteDownloadedFiles catches its errors, so the
            // database and list changes stand even if the delete fails.
            deleteDownloadedFiles(story);
        }
    }

    private void deleteDownloadedFiles(Story story) {
        try {
            String storyId = story.getId() + "";
            // The folder is the storage directory plus the story id: id 42 gives
            // "<storageDir>/42".
            FileHelper.deleteFile(new File(FileUtils.getStorageDir() + File.separator + storyId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
