/*
 * Shows forum threads as rows of avatar, title, author name, reply count and update time, and
 * passes row taps to a listener. The adapter keeps the list given to its constructor by reference.
 * Its owner changes the rows by editing that list and then notifying the adapter. A row is bound
 * from the thread at the same position, while a tap looks up the thread one position earlier.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.models.Thread;
import vn.nordevik.ttvtranslate.models.api.User;

public class ForumAdapter extends RecyclerView.Adapter<ForumAdapter.ViewHolder> {
    private List<Thread> threads = new ArrayList<>();
    private Context context;
    private OnThreadClickListener clickListener;

    /**
     * Keeps the caller's list rather than copying it; a null list gives zero items through
     * getItemCount.
     */
    public ForumAdapter(Context context, List<Thread> threads) {
        this.context = context;
        this.threads = threads;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_forum, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Thread thread = threads.get(position);
        if (thread != null) {
            User user = thread.getUser();

            holder.tvReply.setText(String.format("Trả lời: %s", String.valueOf(thread.getCountPost())));
            holder.tvTitle.setText(thread.getSubject());
            holder.tvDateTime.setText(thread.getUpdatedAt());

            // Glide shows the default avatar until the image from the user's avatar link arrives,
            // with no fade animation.
            Glide.with(context).load(user.getAvatar_link()).placeholder(R.drawable.default_avatar).dontAnimate().into(holder.ivAvatar);
            // The plain name is set first so it stays when the user has no open tag, and it
            // replaces any styled name left by a recycled row.
            holder.tvUserName.setText(user.getFullName());
            // Only a non-null, non-empty open tag switches to HTML; for example, a bold open tag
            // and a bold close tag around the name An render An in bold.
            if (user.getOpentag() != null && !user.getOpentag().equalsIgnoreCase("")) {

                // The user name is wrapped in the user's own HTML open and close tags
                String tagFullName = String.format("%s%s%s", user.getOpentag(), user.getFullName(), user.getClosetag());

                holder.tvUserName.setText(Html.fromHtml(tagFullName));

            }

        }

    }

    @Override
    public int getItemCount() {
        if (threads == null)
            return 0;
        return threads.size();
    }

    public void setOnThreadClickListener(OnThreadClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnThreadClickListener {
        void onThreadClick(Thread thread);
    }

    /**
     * Inner rather than static, so each holder reads the adapter's current listener and thread
     * list at tap time.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.root_view)
        View rootView;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_reply)
        TextView tvReply;
        @BindView(R.id.tv_date_time)
        TextView tvDateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the tap target; onClick ignores any other view id.
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.root_view) {
                // The list's header view takes position 0, hence the offset
                if (clickListener != null)
                    clickListener.onThreadClick(threads.get(getAdapterPosition() - 1));
            }
        }
    }
}
