/*
 * Shows each HistoryShop entry as a history row with its value, description and creation time as
 * text.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.support.v7.widget.RecyclerView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.base.BaseRecyclerAdapter;
import vn.nordevik.ttvtranslate.adapters.base.BaseViewHolder;
import vn.nordevik.ttvtranslate.models.api.HistoryShop;

public class HistoryShopAdapter extends BaseRecyclerAdapter<HistoryShop> {

    public HistoryShopAdapter(RecyclerView recyclerView)
    {
        super(recyclerView, R.layout.item_history);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, HistoryShop item) {

        // Each field is turned into text by string concatenation, so a value of 50 shows as "50",
        // and a null description or time shows as the text "null" instead of throwing.
        holder.setText(R.id.tvGold, item.getValue() + "");
        holder.setText(R.id.tvDes, "" + item.getDescription());
        holder.setText(R.id.tvTime, item.getCreated_at()+"");

    }

    @Override
    public void bindChildClicks(BaseViewHolder holder) {

    }
}
