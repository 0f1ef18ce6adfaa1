/*
 * Lists RankItem titles and reports which one was tapped. The holder is an inner class, so each
 * row's click reads the adapter's current items and listener. With no listener set, taps do
 * nothing.
 */
package vn.nordevik.ttvtranslate.ui.general;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.R;

public class GeneralAdapter extends RecyclerView.Adapter<GeneralAdapter.ViewHolder> {

    private List<RankItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Keeps the given list object itself, so changes the caller makes to that list show up here.
     */
    public GeneralAdapter(List<RankItem> items) {
        this.items = items;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_name)
        TextView tvName;

        /**
         * Views are bound and the holder is registered as the row's click listener once per
         * created row, not once per bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition maps the tapped row back to the item it shows.
                listener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_general, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RankItem item = items.get(position);

        // A null entry leaves the row's previous text in place.
        if (item != null) {
            holder.tvName.setText(item.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(RankItem item);
    }
}
