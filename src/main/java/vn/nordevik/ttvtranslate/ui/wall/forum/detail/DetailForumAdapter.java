/*
 * Shows one page of forum comments in a RecyclerView, one item_forum_thread row per Comment.
 * bindComment fills each row with emoji-decoded content that has clickable web links, a position
 * label, like ("wine") state and count, the post time, an avatar loaded through Glide, a rank or
 * title, and a name that may be HTML-styled. Button taps and link taps are passed to a single
 * CommentActionListener, which the owning fragment sets.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import me.saket.bettermovementmethod.BetterLinkMovementMethod;
import com.vdurmont.emoji.EmojiParser;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.models.Comment;

public class DetailForumAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with the caller's list, keeping the same reference. Changes
     * the fragment makes to its own list appear here after notifyDataSetChanged.
     */
    private List<Comment> comments = new ArrayList<>();
    private Context context;

    /**
     * Row actions report the adapter position, and link taps report the URL, so the listener must
     * find the Comment itself.
     */
    public interface CommentActionListener {
        void onWineClicked(int position);
        void onQuoteClicked(int position);

        void onLinkClicked(String link);
    }

    private CommentActionListener listener;

    public DetailForumAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent on its own.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forum_thread,
                parent,
                false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        bindComment((ViewHolder) holder, position);
    }

    public void bindComment(@NonNull ViewHolder holder, int position) {
        Comment c = comments.get(position);
        if (c != null) {
            String commentContent = c.getContent();
            // Content may contain emoji aliases, which are turned back into Unicode here to match
            // parseToAliases on the sending side.
            holder.tvContent.setText(EmojiParser.parseToUnicode(commentContent));
            // Web URLs in the content become links. A tap goes to onLinkClicked, and a long press
            // is swallowed by consumeLink.
            BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, holder.tvContent)
                    .setOnLinkClickListener(this::onLinkClicked)
                    .setOnLinkLongClickListener(DetailForumAdapter::consumeLink);
            // The label uses the list position plus one, so the first row of whatever list is
            // loaded reads "#1".
            holder.tvPosition.setText(String.format("#%s", String.valueOf(position + 1)));
            // A zero status picks the first label and any other value picks the second.
            holder.btnWine.setText(c.getStatusLike() == 0 ? "Mời rượu" : "Phạt rượu");
            holder.tvCountWine.setText(String.format("Có %s đạo hữu mời rượu", String.valueOf(c.getCountLike())));
            holder.tvDateTime.setText(c.getTimePost());
            Glide.with(context)
                    .load(c.getAvatar_link())
                    .placeholder(R.drawable.default_avatar)
                    .dontAnimate()
                    .into(holder.ivAvatar)
            ;
            // Label precedence: a non-empty rank rendered as HTML, then a non-empty user title as
            // plain text, then a fixed default text.
            if (c.getRank() != null && !c.getRank().equalsIgnoreCase("")) {
                holder.tvUserLevel.setText(Html.fromHtml(c.getRank()));
            } else {
                if (c.getUsertitle() != null && !c.getUsertitle().equalsIgnoreCase(""))
                    holder.tvUserLevel.setText(c.getUsertitle());
                else
                    holder.tvUserLevel.setText("Bá Tánh Bình Dân");
            }
            // When an open tag is present the name is wrapped as opentag + name + closetag and
            // rendered as HTML. For example, "<b>" and "</b>" would show the name in bold.
            if (c.getOpentag() != null && !c.getOpentag().equalsIgnoreCase("")) {
                String html = String.format("%s%s%s", c.getOpentag(), c.getFullName(), c.getClosetag());
                holder.tvUserName.setText(Html.fromHtml(html));
            } else {
                holder.tvUserName.setText(c.getFullName());
            }
        }
    }

    /**
     * Returning true marks the long press as handled, so nothing else acts on it.
     */
    private static boolean consumeLink(TextView view, String url) {
        return true;
    }


    /**
     * Returning true marks the tap as handled, so the URL is only acted on through the listener.
     */
    private boolean onLinkClicked(TextView textView, String url) {
        Log.d("MainActivity", "onCreate: " + url);
        listener.onLinkClicked(url);
        return true;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return comments == null ? 0 : comments.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_user_level)
        TextView tvUserLevel;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_date_time)
        TextView tvDateTime;
        @BindView(R.id.btn_wine)
        TextView btnWine;
        @BindView(R.id.btn_quote)
        TextView btnQuote;
        @BindView(R.id.tv_position)
        TextView tvPosition;
        @BindView(R.id.tv_count_wine)
        TextView tvCountWine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.btn_wine)
        public void clickWine() {
            // A tap with no listener set does nothing.
            if(listener != null) listener.onWineClicked(getAdapterPosition());
        }

        @OnClick(R.id.btn_quote)
        public void quote() {
            if (listener != null) listener.onQuoteClicked(getAdapterPosition());
        }
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }
}
