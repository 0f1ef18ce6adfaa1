/*
 * Holds a ChapterFrag, its RecyclerView and a chapter list, and turns them into a ChapterPresenter
 * and a ChapterAdapter. providePresenter binds the presenter to the fragment. provideAdapter first
 * gives the RecyclerView a linear layout manager, which is vertical by default, then builds the
 * adapter from the fragment's context and the list.
 */
package vn.nordevik.ttvtranslate.module;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import vn.nordevik.ttvtranslate.adapters.ChapterAdapter;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.models.Chapter;
import vn.nordevik.ttvtranslate.ui.chapper.ChapterFrag;
import vn.nordevik.ttvtranslate.ui.chapper.ChapterPresenter;

public class ChapterModule {
    private final ChapterFrag fragment;
    private RecyclerView recyclerView;
    private List<Chapter> chapters;

    public ChapterModule(ChapterFrag fragment, RecyclerView recyclerView, List<Chapter> chapters) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.chapters = chapters;
    }

    public Presenter providePresenter(){
        return new ChapterPresenter(fragment);
    }

    public ChapterAdapter provideAdapter(){
        // Both the layout manager and the adapter take the fragment's context, so this should run
        // while the fragment is attached and getContext is non-null.
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        return new ChapterAdapter(fragment.getContext(),chapters);
    }
}
