/*
 * Shows each Title as a row with its name, drawn in the title's own colour when it has one, next
 * to a label that depends on the title's status.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.base.BaseRecyclerAdapter;
import vn.nordevik.ttvtranslate.adapters.base.BaseViewHolder;
import vn.nordevik.ttvtranslate.models.api.Title;

public class TitleAdapter extends BaseRecyclerAdapter<Title> {

    public TitleAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_title);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Title item) {

        holder.setText(R.id.tvTitle, item.getName());

        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else. A null colour falls back to the bookcase text
        // colour.
        if (item.getColor() != null) {
            holder.getTextView(R.id.tvTitle).setTextColor(Color.parseColor(item.getColor()));
        } else {
            holder.getTextView(R.id.tvTitle).setTextColor(context.getResources().getColor(R.color.bookcase_text));
        }

        // Status 0 shows the first label; any other status shows the second.
        if (item.getStatus() == 0) {
            holder.setText(R.id.tvUse, "Sử dụng");
        } else {
            holder.setText(R.id.tvUse, "Đang sử dụng");
        }

    }

    @Override
    public void bindChildClicks(BaseViewHolder holder) {

    }

}
