package vn.nordevik.ttvtranslate.adapters.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row holder that caches its views by id and routes taps on registered child views back to its
 * adapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * View cache keyed by id, filled on first lookup.
     */
    private final SparseArray<View> views = new SparseArray<>();

    private final BaseRecyclerAdapter<?> adapter;

    public BaseViewHolder(BaseRecyclerAdapter<?> adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // A missing id is searched again on every call, since a stored null reads back as not
        // cached.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ImageView getImageView(int viewId) {
        // The cast throws ClassCastException if the id belongs to another view type.
        return (ImageView) getView(viewId);
    }

    public TextView getTextView(int viewId) {
        return (TextView) getView(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        // Throws NullPointerException when the row has no view with this id.
        getTextView(viewId).setText(text);
        return this;
    }

    /**
     * Registers a child view whose taps and long presses go to the adapter's child listeners.
     */
    public BaseViewHolder addClickListener(int viewId) {
        View view = getView(viewId);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Reads the position at tap time; it may be RecyclerView.NO_POSITION during removal.
        adapter.onChildClick(v, getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.onChildLongClick(v, getAdapterPosition());
    }
}
