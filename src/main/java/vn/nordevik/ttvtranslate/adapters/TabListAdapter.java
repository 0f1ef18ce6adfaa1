/*
 * Lists browser tabs as rows with a title, URL and favicon, tinting the active tab's background.
 * Each row's close button is registered for clicks through the holder.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.base.BaseRecyclerAdapter;
import vn.nordevik.ttvtranslate.adapters.base.BaseViewHolder;
import vn.nordevik.ttvtranslate.models.TabModel;

public class TabListAdapter extends BaseRecyclerAdapter<TabModel> {

    public TabListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_list_tab);
    }

    @Override
    public void bindChildClicks(BaseViewHolder holder) {
        // bindChildClicks runs once for each row created, so every row's close button is wired here.
        holder.addClickListener(R.id.btClose);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, TabModel item) {

        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setText(R.id.tvUrl, item.getUrl());

        // Only an active value of 1 gets the highlight colour. Both branches set a colour, so a
        // recycled row cannot keep the previous tab's highlight.
        if (item.getActive() == 1) {
            holder.getItemView().setBackgroundColor(context.getResources().getColor(R.color.bg_chapter_section));
        } else {
            holder.getItemView().setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // With an image, Glide loads it as a bitmap cropped to the view and shows the browser icon
        // while it loads. Without one, that icon is set directly, which also replaces a favicon
        // left in a recycled row.
        if (item.getImage() != null) {
            Glide.with(context).load(item.getImage()).asBitmap().centerCrop().placeholder(R.drawable.ic_browser).into(holder.getImageView(R.id.ivFavicon));
        } else {
            holder.getImageView(R.id.ivFavicon).setImageResource(R.drawable.ic_browser);
        }
    }

}
