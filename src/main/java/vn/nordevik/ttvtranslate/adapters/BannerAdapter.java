/*
 * Shows each Banner as a row of the news item layout with only its title filled in.
 * bindChildClicks is left empty, so no child view of a row gets a click handler here.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.support.v7.widget.RecyclerView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.base.BaseRecyclerAdapter;
import vn.nordevik.ttvtranslate.adapters.base.BaseViewHolder;
import vn.nordevik.ttvtranslate.models.api.Banner;

public class BannerAdapter extends BaseRecyclerAdapter<Banner> {

    /**
     * Banners reuse the news item layout rather than a layout of their own.
     */
    public BannerAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_news);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Banner item) {

        // A null title clears whatever text the recycled row last showed.
        if (item.getTitle() != null) {
            holder.setText(R.id.tvTitle, item.getTitle());
        } else {
            holder.setText(R.id.tvTitle, "");
        }

    }

    @Override
    public void bindChildClicks(BaseViewHolder holder) {

    }

}
