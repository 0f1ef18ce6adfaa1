/*
 * Shows a list of Feeds as review cards in a RecyclerView. Each card takes the like count, author
 * and content from the feed, and the name and comment count from the story. The author's level
 * line uses the first non-empty value of rank (rendered as HTML), then user title, then a fixed
 * fallback text. Clicks on a card or its report button go to an optional listener with the
 * matching Feeds. The list is held by reference, so the caller changes it and calls notify itself.
 */
package vn.nordevik.ttvtranslate.ui.wall.review;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.models.Feed;
import vn.nordevik.ttvtranslate.models.Feeds;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.api.User;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {

    private Context context;
    /**
     * The initializer is replaced by the constructor's list; a null list makes getItemCount return
     * 0.
     */
    private List<Feeds> feeds = new ArrayList<>();
    private OnItemClickListener listener;

    public ReviewAdapter(Context context, List<Feeds> feeds) {
        this.context = context;
        this.feeds = feeds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry skips binding, so the recycled holder keeps its earlier contents; feed,
        // story and user are used without null checks.
        Feeds item = feeds.get(position);
        if (item != null) {
            Feed feed = item.getFeed();
            Story story = item.getStory();
            User user = feed.getUser();
            // Counts are formatted into labels, e.g. a like count of 12 gives "12 thích".
            holder.tvLikeCount.setText(String.format("%s thích", String.valueOf(feed.getCount_like())));
            holder.tvCommentCount.setText(String.format("%s bình luận", String.valueOf(story.getCount_comment())));
            holder.tvStoryName.setText(story.getName());
            holder.tvContent.setText(feed.getContent());
            // Glide shows default_avatar while loading, and dontAnimate skips the transition into
            // the circular view.
            Glide.with(context).load(user.getAvatar_link())
                    .placeholder(R.drawable.default_avatar)
                    .dontAnimate()
                    .into(holder.ivAvatar);
            // Rank takes priority over user title; only rank is parsed as HTML.
            if (user.getRank() != null && !user.getRank().equalsIgnoreCase("")) {
                holder.tvUserLevel.setText(Html.fromHtml(user.getRank()));
            } else if (user.getUsertitle() != null && !user.getUsertitle().equalsIgnoreCase("")) {
                holder.tvUserLevel.setText(user.getUsertitle());
            } else {
                holder.tvUserLevel.setText("Bá Tánh Bình Dân");
            }
            holder.tvUserName.setText(user.getFullName());
            // When an open tag is present, the plain name set just above is replaced by opentag +
            // full name + closetag rendered as HTML, e.g. "<b>", "Name" and "</b>" show a bold
            // "Name".
            if (user.getOpentag() != null && !user.getOpentag().equalsIgnoreCase("")) {
                String tagFullName = String.format("%s%s%s", user.getOpentag(), user.getFullName(), user.getClosetag());
                holder.tvUserName.setText(Html.fromHtml(tagFullName));
            }

        }
    }

    @Override
    public int getItemCount() {
        return feeds == null ? 0 : feeds.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods receive the Feeds item under the tapped card.
     */
    public interface OnItemClickListener {
        void onStoryClick(Feeds feeds);

        void onReportClick(Feeds feeds);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_user_level)
        TextView tvUserLevel;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_story_name)
        TextView tvStoryName;
        @BindView(R.id.tv_like_count)
        TextView tvLikeCount;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.btn_report)
        View btnReport;
        @BindView(R.id.root_view)
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields before the listeners below use btnReport and rootView.
            ButterKnife.bind(this, itemView);
            btnReport.setOnClickListener(this);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Adapter positions are shifted by one because of the list's refresh header
            switch (v.getId()) {
                case R.id.btn_report:
                    if (listener != null) {
                        // For example, adapter position 3 maps to feeds index 2; the position is
                        // read when the click happens.
                        listener.onReportClick(feeds.get(getAdapterPosition() - 1));
                    }
                    break;
                case R.id.root_view:
                    if (listener != null) {
                        listener.onStoryClick(feeds.get(getAdapterPosition() - 1));
                    }
                    break;
            }
        }
    }
}
