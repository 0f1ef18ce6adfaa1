/*
 * Renders comments through the shared recycler base class with the item_comment layout. Each row
 * shows author, content, like count and time. A like icon is chosen from the like status, and the
 * reply button is shown only for type 0. Each row also shows the avatar and a rank or title line.
 * The like and reply buttons are registered as child click targets.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.base.BaseRecyclerAdapter;
import vn.nordevik.ttvtranslate.adapters.base.BaseViewHolder;
import vn.nordevik.ttvtranslate.models.Comment;

public class CommentAdapter extends BaseRecyclerAdapter<Comment> {

    public CommentAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_comment);
    }

    @Override
    public void bindChildClicks(BaseViewHolder holder) {
        // Click listeners are registered here in bindChildClicks, not in bindItem.
        holder.addClickListener(R.id.btLike);
        holder.addClickListener(R.id.btReply);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Comment item) {
        holder.setText(R.id.tvAuthor, item.getFullName());
        holder.setText(R.id.tvContent, item.getContent());
        holder.setText(R.id.tvLike, item.getCountLike() + "");
        holder.setText(R.id.tvTime, item.getTimePost());
        // The reply button doubles as a counter: 3 replies give "Xem 3 trả lời", and none gives
        // just "Trả lời".
        if (item.getComments().size() > 0)
            holder.setText(R.id.btReply, "Xem " + item.getComments().size() + " trả lời");
        else
            holder.setText(R.id.btReply, "Trả lời");

        // Only status 0 shows the unliked icon; any other value shows the liked one.
        if (item.getStatusLike() == 0) {
            holder.getImageView(R.id.imgLike).setImageResource(R.drawable.ic_like_black);
        } else {
            holder.getImageView(R.id.imgLike).setImageResource(R.drawable.ic_liked_black);
        }
        if (item.getType() == 0) {
            holder.getView(R.id.btReply).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.btReply).setVisibility(View.GONE);
        }
        Glide.with(context)
                .load(item.getAvatar_link())
                .placeholder(R.drawable.ic_logo)
                .dontAnimate()
                .into((CircleImageView) holder.getView(R.id.imgAvatar));

        // Same title priority as the account header: HTML rank first, then user title, then a
        // fixed fallback. Null and empty count as missing.
        if (item.getRank() != null && !item.getRank().equalsIgnoreCase("")) {
            holder.setText(R.id.tvTitle, Html.fromHtml(item.getRank()));
        } else if (item.getUsertitle() != null && !item.getUsertitle().equalsIgnoreCase("")) {
            holder.setText(R.id.tvTitle, item.getUsertitle());
        } else {
            holder.setText(R.id.tvTitle, "Bá Tánh Bình Dân");
        }
        // Only when an open tag is present is the plain author name set above replaced by an HTML
        // version wrapped in the open and close tags.
        if (item.getOpentag() != null && !item.getOpentag().equalsIgnoreCase("")) {
            String fullname = String.format("%s%s%s", item.getOpentag(), item.getFullName(), item.getClosetag());
            holder.setText(R.id.tvAuthor, Html.fromHtml(fullname));
        }

    }
}
