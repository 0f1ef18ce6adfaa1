/*
 * Holds a StoryDetailFrag, a story id and a RecyclerView. From them it produces a
 * StoryDetailPresenterImpl for that story and a StoryAdapter over the list. provideAdapter
 * configures the RecyclerView before creating the adapter, so each call replaces the list's layout
 * manager.
 */
package vn.nordevik.ttvtranslate.module;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import vn.nordevik.ttvtranslate.adapters.StoryAdapter;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailFrag;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailPresenterImpl;

public class StoryDetailModule {

    private final StoryDetailFrag fragment;
    private String storyId;
    private RecyclerView recyclerView;

    public StoryDetailModule(StoryDetailFrag fragment, String storyId, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.storyId = storyId;
        this.recyclerView = recyclerView;
    }

    public Presenter providePresenter() {
        return new StoryDetailPresenterImpl(fragment, storyId);
    }

    public StoryAdapter provideAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
        // The horizontal orientation makes this list's items scroll sideways, unlike the chapter
        // and comment lists, which use vertical layouts.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        return new StoryAdapter(recyclerView);
    }
}
