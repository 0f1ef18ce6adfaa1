/*
 * Fills a grid cell with the story's name and a cover image, which Glide loads from a URL built
 * from the story's image name. bindChildClicks registers nothing, so cells have no child click
 * targets.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.base.BaseRecyclerAdapter;
import vn.nordevik.ttvtranslate.adapters.base.BaseViewHolder;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.networks.RequestBodies;

public class StoryAdapter extends BaseRecyclerAdapter<Story> {

    public StoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_item_story_grid);
    }

    @Override
    public void bindChildClicks(BaseViewHolder holder) {

    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, final Story item) {
        holder.setText(R.id.tvName, item.getName());
        // With no image name the load is skipped and the placeholder shown, so a recycled cell
        // does not keep the previous story's cover.
        if(item.getImage()!=null){
            // The URL is storyImagesUrl followed by the image name and ".jpg", so the image name
            // "abc" loads storyImagesUrl + "abc.jpg".
            Glide.with(context)
                    .load(RequestBodies.storyImagesUrl + item.getImage() + ".jpg")
                    .placeholder(R.drawable.ic_logo_ttv)

                    .into((ImageView) holder.getView(R.id.ivCover));

        } else {
            // Clearing cancels any load still pending for this view, which could otherwise finish
            // later and replace the placeholder.
            Glide.clear(holder.getView(R.id.ivCover));
            holder.getImageView(R.id.ivCover).setImageResource(R.drawable.ic_logo_ttv);
        }
    }


}
