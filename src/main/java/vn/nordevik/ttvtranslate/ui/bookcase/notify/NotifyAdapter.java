/*
 * Binds each Notify in a list to a row showing its date, content and image, tinting rows that are
 * still unread and passing taps to an ItemClickListener. The list given to the constructor is held
 * by reference, so the owner changes it and then calls a notify method. The view holder looks up
 * its child views once and sends clicks on the row root back through the adapter's listener.
 */
package vn.nordevik.ttvtranslate.ui.bookcase.notify;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.models.Notify;
import vn.nordevik.ttvtranslate.util.AppUtils;

public class NotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Notify> notifies;
    private Context context;
    private ItemClickListener itemClickListener;

    /**
     * Every row uses this one view type, so RecyclerView can recycle any holder for any position.
     */
    private final int viewType = 0;

    public NotifyAdapter(Context context, List<Notify> notifies) {
        this.notifies = notifies;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify, null);
        return new NotifyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return notifies != null ? notifies.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry leaves the recycled holder showing whatever it last bound.
        final Notify notify = notifies.get(position);
        if (notify != null) {
            NotifyViewHolder viewHolder = (NotifyViewHolder) holder;
            viewHolder.tvDate.setText(notify.getCreated_at());
            viewHolder.tvContent.setText(notify.getContent());

            // Glide shows the default avatar while the image loads.
            Glide.with(context).load(notify.getImage())
                    .placeholder(R.drawable.default_avatar)
                    .into(viewHolder.ivImage);

            // Only is_read equal to 1 counts as read, and any other value gets the unread
            // background. Both branches set a colour because a recycled holder keeps its last one.
            if (notify.getIs_read() == 1){
                viewHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.bg_item_notify_unread));
            }
        }

    }

    /**
     * Receives the holder's adapter position and the view that was clicked.
     */
    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private class NotifyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout rootView;
        private ImageView ivImage;
        private TextView tvContent, tvDate;

        NotifyViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date_time);
            // Only the root layout gets the click listener, so the view passed on is that root.
            AppUtils.setClickListener(rootView, this);
        }

        @Override
        public void onClick(View v) {
            // The row turns white before the listener runs, so it looks read at once. The model's
            // read flag is not touched here.
            rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
            if (itemClickListener != null) {
                // getAdapterPosition gives the holder's current position, which may differ from
                // the one it was bound at.
                itemClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }
}
