/*
 * Shows the chapter list as a picker that returns the chosen chapter to another fragment and then
 * closes itself. It reuses ChapterFrag's loading, sorts once more after each load so the list ends
 * in loaded order, and scrolls to the given position.
 */
package vn.nordevik.ttvtranslate.ui.chapper;

import android.support.v4.app.Fragment;

import vn.nordevik.ttvtranslate.models.Chapter;
import vn.nordevik.ttvtranslate.models.Story;

public class ChapterPopup extends ChapterFrag {
    protected int position;

    private ChapterSelectListener listener;

    public static ChapterPopup newInstance(Story story, boolean descending, int position, Fragment listener) {
        ChapterPopup chapterFrag = new ChapterPopup();
        chapterFrag.init(story, descending, position, listener);
        return chapterFrag;
    }

    public void init(Story story, boolean descending, int position, Fragment listener) {
        this.story = story;
        sortDescending = descending;
        this.position = position;
        // The fragment passed in must implement ChapterSelectListener, or this cast throws
        // ClassCastException.
        this.setListener((ChapterSelectListener) listener);
    }

    @Override
    protected void onChaptersLoaded() {
        super.onChaptersLoaded();
        // This onSort and the one that follows in ChapterFrag cancel out, so server order 1, 2, 3
        // stays 1, 2, 3 here.
        onSort();
        recyclerView.scrollToPosition(position);
    }

    public void setListener(ChapterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void showOpenAppDialog(Chapter chap) {
        // onChapterClick has already saved history by now. The chosen chapter goes to the
        // listener, and the popup is popped off the back stack.
        listener.onChapterSelected(chap);
        getFragmentManager().popBackStack();
    }
}
