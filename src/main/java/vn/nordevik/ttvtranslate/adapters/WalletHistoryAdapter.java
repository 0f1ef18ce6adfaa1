/*
 * Shows each Wallet.History entry as a row with its gold amount, description and creation time.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.support.v7.widget.RecyclerView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.base.BaseRecyclerAdapter;
import vn.nordevik.ttvtranslate.adapters.base.BaseViewHolder;
import vn.nordevik.ttvtranslate.models.api.Wallet;

public class WalletHistoryAdapter extends BaseRecyclerAdapter<Wallet.History> {

    public WalletHistoryAdapter(RecyclerView recyclerView)
    {
        super(recyclerView, R.layout.item_wallet);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Wallet.History item) {

        // The amount is followed by a fixed unit word, so 20 shows as "20 vàng". Description and
        // time go through string concatenation, so a null value becomes the text "null".
        holder.setText(R.id.tvGold, item.getGold() + " vàng");
        holder.setText(R.id.tvDes, "" + item.getDescription());
        holder.setText(R.id.tvTime, item.getCreated_at()+"");

    }

    @Override
    public void bindChildClicks(BaseViewHolder holder) {

    }
}
