/*
 * Shows each Story as a search result row with its name, author and chapter count; rows register
 * no child clicks.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.support.v7.widget.RecyclerView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.base.BaseRecyclerAdapter;
import vn.nordevik.ttvtranslate.adapters.base.BaseViewHolder;
import vn.nordevik.ttvtranslate.models.Story;

public class StorySearchAdapter extends BaseRecyclerAdapter<Story> {

    public StorySearchAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_item_story_search);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Story item) {
        holder.setText(R.id.tvName, item.getName());
        holder.setText(R.id.tvAuthor, item.getAuthor());
        // The chapter count is joined with a fixed suffix word, so 120 chapters shows as "120
        // chương".
        holder.setText(R.id.tvChap, item.getCount_chapter() + " chương");
    }

    @Override
    public void bindChildClicks(BaseViewHolder holder) {

    }

}
