/*
 * Shows a chapter list where any entry with a non-null group is drawn as a section header and the
 * rest as chapter rows. getItemViewType uses isGroupHeader to pick the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it from the chapter at that position.
 * Tapping a chapter row recolours its title at once and passes the adapter position to the
 * registered listener.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.component.widget.TtvTextView;
import vn.nordevik.ttvtranslate.models.Chapter;
import vn.nordevik.ttvtranslate.util.AppUtils;

public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_SECTION = 1;
    private final int TYPE_CHAPTER = 2;
    private Context context;
    private List<Chapter> chapters;
    private OnChapterClickListener listener;

    public ChapterAdapter(Context context, List<Chapter> chapters) {
        // A null argument leaves an empty list. Otherwise the caller's list object is kept as it
        // is, so later changes to it appear once the adapter is notified.
        this.chapters = new ArrayList<>();
        if (chapters != null) {
            this.chapters = chapters;
        }
        this.context = context;
    }

    /**
     * Out-of-range positions return null.
     */
    public Chapter getChapter(int position) {
        if (position >= 0 && position < chapters.size())
            return chapters.get(position);
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only these two constants, so every row takes one of these
        // branches.
        if (viewType == TYPE_CHAPTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_chapter, parent, false);

            return new ChapterViewHolder(view);
        } else if (viewType == TYPE_SECTION) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_chapter_section, parent, false);
            return new SectionViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChapterViewHolder) {
            ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
            Chapter chapter = chapters.get(position);
            chapterViewHolder.title.setText(chapter.getName() + " : " + chapter.getTitle());
            // Read and unread chapters get different title colours. Both branches set a colour, so
            // a recycled row never keeps the previous chapter's colour.
            if (chapter.isRead())
                chapterViewHolder.title.setTextColor(Color.parseColor("#B0B6BB"));
            else
                chapterViewHolder.title.setTextColor(Color.parseColor("#000000"));
        } else if (holder instanceof SectionViewHolder) {
            Chapter chapter = chapters.get(position);
            ((SectionViewHolder) holder).title.setText(chapter.getGroup());
        }

    }

    @Override
    public int getItemCount() {
        return chapters != null ? chapters.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isGroupHeader(position) ? TYPE_SECTION : TYPE_CHAPTER;
    }

    public boolean isGroupHeader(int position) {
        // A position at or past the end counts as a chapter row instead of throwing.
        return chapters != null && position < chapters.size() && chapters.get(position).getGroup() != null;
    }

    public void setOnChapterClickListener(OnChapterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped adapter position and the row view.
     */
    public interface OnChapterClickListener {
        void onChapterClick(int position, View view);
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TtvTextView title;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            title = (TtvTextView) itemView.findViewById(R.id.tvTitle);
            AppUtils.setClickListener(itemView, this);
        }

        @Override
        public void onClick(View v) {
            // This colour lasts only until the row is bound again, when onBindViewHolder sets it
            // from isRead.
            title.setTextColor(context.getResources().getColor(R.color.bg_chapter_section));
            if (listener != null) {
                // getAdapterPosition returns NO_POSITION (-1) while a row is being removed;
                // getChapter answers null for it.
                listener.onChapterClick(getAdapterPosition(), v);
            }
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TtvTextView title;

        public SectionViewHolder(View itemView) {
            super(itemView);
            title = (TtvTextView) itemView.findViewById(R.id.tvTitle);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
