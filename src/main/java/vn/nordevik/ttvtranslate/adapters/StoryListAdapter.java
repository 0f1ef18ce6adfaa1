/*
 * Drives a RecyclerView of stories in either a list or a grid layout; null entries in the list
 * stand for loading rows that show a spinner. getItemViewType picks the row type from
 * isLoadingPosition, and onCreateViewHolder inflates the matching layout. onBindViewHolder then
 * fills in the name, cover, list-only details, remove button and an optional rank badge. Display
 * mode, edit mode and rank style are adapter state read on every bind, and taps on a row or its
 * remove button go to the ItemClickListener with the holder's adapter position.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.component.widget.GLImageView;
import vn.nordevik.ttvtranslate.component.widget.TtvTextView;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.util.AppUtils;

public class StoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; a loading row
     * is any position whose list entry is null.
     */
    private final int viewTypeItem = 0;
    private final int viewTypeLoading = 1;
    /**
     * Set through setOnItemClickListener; while it is null, taps are ignored.
     */
    private ItemClickListener listener;
    /**
     * The caller's list is stored, not copied, so changes the caller makes to it need a notify
     * call before they show; null entries mark loading rows.
     */
    private List<Story> stories;
    private Context context;
    /**
     * Chooses both the row layout and which views each holder looks up. It is set only in the
     * constructors.
     */
    private GLImageView.ModeView displayMode;
    /**
     * When true, every story row shows its remove button.
     */
    private boolean editMode = false;
    /**
     * Only the value 2 shows rank badges; the default of 1, or any other value, hides them.
     */
    private int rankStyle = 1;

    public StoryListAdapter(Context context, List<Story> stories, GLImageView.ModeView displayMode) {
        this.stories = stories;
        this.context = context;
        this.displayMode = displayMode;
    }

    /**
     * Same as the other constructor, but it also sets rankStyle.
     */
    public StoryListAdapter(Context context, List<Story> stories, GLImageView.ModeView displayMode, int rankStyle) {
        this.stories = stories;
        this.context = context;
        this.displayMode = displayMode;
        this.rankStyle = rankStyle;
    }

    /**
     * Rebinds all rows so the remove buttons appear or vanish at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Grid is the default row layout; only LIST swaps in the list layout.
        if (viewType == viewTypeItem) {
            int layoutId = R.layout.view_item_story_grid;
            switch (displayMode) {
                case LIST:
                    layoutId = R.layout.view_item_story_list;
                    break;
                case GRID:
                    break;
            }
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, null);
            return new StoryViewHolder(itemView);
        } else if (viewType == viewTypeLoading) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_loading_item, viewGroup, false);
            return new LoadingViewHolder(view);
        }

        // Any other view type yields null; getItemViewType only ever returns the two codes above.
        return null;
    }

    @Override
    public int getItemCount() {
        // The count includes loading placeholders, since they are null entries in the same list.
        return stories != null ? stories.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadingPosition(position) ? viewTypeLoading : viewTypeItem;
    }

    /**
     * A null list and out-of-range positions count as story rows, not loading rows.
     */
    public boolean isLoadingPosition(int position) {
        return stories != null && position < stories.size() && stories.get(position) == null;
    }

    /**
     * Returns null instead of throwing for positions outside 0 to size-1.
     */
    private Story getStory(int position) {
        return position < stories.size() && position > -1 ? stories.get(position) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof StoryViewHolder) {
            Story story = getStory(position);

            if (story != null) {
                StoryViewHolder viewHolder_ = (StoryViewHolder) viewHolder;
                viewHolder_.nameView.setText(story.getName());
                // The cover URL is the image base from RequestBodies plus the story's image name
                // and ".jpg". The logo drawable shows until Glide finishes loading.
                String cover = RequestBodies.storyImagesUrl + story.getImage() + ".jpg";
                Glide.with(context).load(cover)
                        .placeholder(R.drawable.ic_logo_ttv)
                        .into(viewHolder_.coverView);

                // Only list rows have author, view, chapter and status views, so GRID needs no
                // extra binding.
                switch (displayMode) {
                    case LIST:
                        // A missing author is replaced by fixed placeholder text, passed through
                        // the same label format.
                        String author = story.getAuthor() != null ? String.format(context.getString(R.string.label_author), story.getAuthor()) : String.format(context.getString(R.string.label_author), "Chưa rõ");
                        String viewed = String.format(context.getString(R.string.label_viewed), String.valueOf(story.getViewAll()));
                        String chapter = String.format(context.getString(R.string.str_numchap), String.valueOf(story.getCount_chapter()));
                        // A finish value of 1 picks the first status text; any other value picks
                        // the second.
                        String status = story.getFinish() == 1 ?
                                String.format(context.getString(R.string.str_status), "Hoàn thành")
                                : String.format(context.getString(R.string.str_status), "Đang ra");
                        viewHolder_.authorView.setText(author);
                        viewHolder_.viewedView.setText(viewed);
                        viewHolder_.chapterView.setText(chapter);
                        viewHolder_.statusView.setText(status);
                        break;
                }

                // Visibility is set in both branches because holders are recycled between
                // positions.
                if (editMode) {
                    viewHolder_.removeButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder_.removeButton.setVisibility(View.GONE);
                }

                // The badge depends only on the adapter position. Positions 0, 1 and 2 get medal
                // icons with the number hidden; any later position gets the generic icon plus its
                // 1-based number, so position 9 shows 10.
                if (rankStyle == 2) {
                    viewHolder_.rankIcon.setVisibility(View.VISIBLE);
                    switch (position) {
                        case 0: //top 1
                            viewHolder_.rankIcon.setImageResource(R.drawable.ic_top1);
                            viewHolder_.rankText.setVisibility(View.GONE);
                            break;
                        case 1: //top 2
                            viewHolder_.rankIcon.setImageResource(R.drawable.ic_top2);
                            viewHolder_.rankText.setVisibility(View.GONE);
                            break;
                        case 2: //top 3
                            viewHolder_.rankIcon.setImageResource(R.drawable.ic_top3);
                            viewHolder_.rankText.setVisibility(View.GONE);
                            break;
                        default: //top number
                            viewHolder_.rankIcon.setImageResource(R.drawable.ic_top);
                            viewHolder_.rankText.setVisibility(View.VISIBLE);
                            viewHolder_.rankText.setText(String.valueOf((position + 1)));
                            break;
                    }
                } else {
                    // Both badge views are hidden so that a recycled row cannot keep an old badge.
                    viewHolder_.rankIcon.setVisibility(View.GONE);
                    viewHolder_.rankText.setVisibility(View.GONE);
                }
            }
        } else if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for row taps (with the tapped view) and remove-button taps. Both receive
     * getAdapterPosition(), which is RecyclerView.NO_POSITION while a row is not bound to a
     * position.
     */
    public interface ItemClickListener {
        void onRemoveClick(int position);

        void onItemClick(int position, View view);
    }

    /**
     * Holds view references for one story row. The views it looks up depend on displayMode, so in
     * grid mode the list-only fields stay null.
     */
    class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TtvTextView nameView, viewedView, authorView, chapterView, statusView;
        private ImageView coverView;
        private View removeButton;
        private ImageView rankIcon;
        private AutofitTextView rankText;

        public StoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TtvTextView) itemView.findViewById(R.id.tvName);
            coverView = (ImageView) itemView.findViewById(R.id.ivCover);
            removeButton = itemView.findViewById(R.id.btRemove);
            rankIcon = (ImageView) itemView.findViewById(R.id.iv_rank);
            rankText = (AutofitTextView) itemView.findViewById(R.id.tv_rank);

            switch (displayMode) {
                case LIST:
                    viewedView = (TtvTextView) itemView.findViewById(R.id.tvViewed);
                    authorView = (TtvTextView) itemView.findViewById(R.id.tvAuthor);
                    chapterView = (TtvTextView) itemView.findViewById(R.id.tvChap);
                    statusView = (TtvTextView) itemView.findViewById(R.id.tvStatus);
                    break;
                case GRID:
                    // Grid cells are a third of the screen width minus 15 px, with a cover 1.5
                    // times as tall as it is wide. On a 1080 px wide screen the width is 345 and
                    // the height 517 (345 × 1.5 = 517.5, truncated).
                    int width = (context.getResources().getDisplayMetrics().widthPixels / 3) - 15;
                    ViewGroup.LayoutParams params = coverView.getLayoutParams();
                    params.width = width;
                    params.height = (int) ((width * 1.5));
                    coverView.setLayoutParams(params);
                    params = nameView.getLayoutParams();
                    params.width = width;
                    nameView.setLayoutParams(params);
                    break;
            }

            // The row itself reports onItemClick through this holder's onClick; the remove button
            // reports onRemoveClick.
            AppUtils.setClickListener(itemView, this);
            AppUtils.setClickListener(removeButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // listener is read at tap time, so a listener set after the holder was
                        // created still receives the event.
                        listener.onRemoveClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    /**
     * Holder for the spinner row shown for null list entries; onBindViewHolder only sets its bar
     * to indeterminate.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

}
