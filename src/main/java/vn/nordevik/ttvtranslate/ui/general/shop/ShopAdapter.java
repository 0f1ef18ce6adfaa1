/*
 * Shows shop items in a RecyclerView, one inflated row per item, and reports taps to a single
 * listener. The list passed to the constructor is kept by reference, not copied, so the caller can
 * change it in place and then notify the adapter. onCreateViewHolder and onBindViewHolder only
 * forward to createItemView and bindItem. The holder is an inner class, so its click handler reads
 * the adapter's current list and listener.
 */
package vn.nordevik.ttvtranslate.ui.general.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import vn.nordevik.ttvtranslate.models.ItemShop;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {

    /**
     * Replaced by the constructor argument, which may be null; getItemCount then reports zero
     * rows, so bindItem is never reached with a null list.
     */
    private List<ItemShop> items = new ArrayList<>();
    private Context context;
    /**
     * Set through setOnItemClickListener; while it is null, row taps do nothing.
     */
    private OnItemClickListener listener;

    public ShopAdapter(List<ItemShop> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override 
    public ShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public ShopAdapter.ViewHolder createItemView(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while
        // parent still supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
        return new ViewHolder(v);
    }

    @Override 
    public void onBindViewHolder(final ShopAdapter.ViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    /**
     * Reads the entry at position. A null entry skips every setter, so that row's views keep
     * whatever they showed before.
     */
    public void bindItem(ViewHolder holder, int position) {
        ItemShop item = items.get(position);
        if(item!=null) {
            holder.tvName.setText(item.getName());
            // Gold price wins when both are positive. If neither is positive the price text is
            // cleared, so a recycled row does not keep another item's price.
            if(item.getPrice_g()>0) {
                // For price_g 120 and price_x 50 this writes "120 vàng"; for price_g 0 and price_x
                // 50 it falls through to the next branch instead.
                holder.tvPrice.setText(String.format("%s vàng", String.valueOf(item.getPrice_g())));
            }
            else if(item.getPrice_x()>0) {
                holder.tvPrice.setText(String.format("%s thạch", String.valueOf(item.getPrice_x())));
            }
            else {
                holder.tvPrice.setText("");
            }
            // Glide is tied to the adapter's context rather than the view, so loads follow that
            // context's lifecycle; ic_gift is the placeholder while the image loads.
            Glide.with(context)
                .load(item.getImage())
                .placeholder(R.drawable.ic_gift)
                .into(holder.ivImage);
        }
    }

    @Override 
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.listener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemShop gift);
    }

    /**
     * Not static, so it can reach the adapter's items and listener. The listener is read at tap
     * time, so one set after rows exist still takes effect.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCover) ImageView ivImage;
        @BindView(R.id.tv_name) TextView tvName;
        @BindView(R.id.tv_price) TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView before bindItem uses them.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION (-1) during a layout change; such a
                    // tap is ignored.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        listener.onItemClick(items.get(getAdapterPosition()));
                }
            });
        }
    }
}
