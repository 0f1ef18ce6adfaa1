/*
 * Shows browser tabs as home-screen tiles with only a title and favicon, using the item_web_home
 * layout. Tiles register no child clicks.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.base.BaseRecyclerAdapter;
import vn.nordevik.ttvtranslate.adapters.base.BaseViewHolder;
import vn.nordevik.ttvtranslate.models.TabModel;

public class WebTabAdapter extends BaseRecyclerAdapter<TabModel> {

    public WebTabAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_web_home);
    }

    @Override
    public void bindChildClicks(BaseViewHolder holder) {
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, TabModel item) {

        holder.setText(R.id.tvTitle, item.getTitle());

        // A missing image sets the default browser icon directly, which replaces any favicon a
        // recycled tile still showed. Otherwise Glide center-crops the image and shows that icon
        // while it loads.
        if (item.getImage() != null) {
            Glide.with(context).load(item.getImage()).asBitmap().centerCrop().placeholder(R.drawable.ic_browser).into(holder.getImageView(R.id.imgFavicon));
        } else {
            holder.getImageView(R.id.imgFavicon).setImageResource(R.drawable.ic_browser);
        }

    }
}
