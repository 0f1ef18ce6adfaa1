/*
 * Drives a RecyclerView from one list of items, all shown with a single row layout.
 * onCreateViewHolder inflates a row, attaches whole-row tap and long-press handlers and lets the
 * subclass register child views, while onBindViewHolder hands each position's item to bindItem.
 * Taps on registered children come back from BaseViewHolder through onChildClick and
 * onChildLongClick, which pass them on to whichever listeners are set. Each list change is paired
 * with the matching notify call so the view stays in step.
 */
package vn.nordevik.ttvtranslate.adapters.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vn.nordevik.ttvtranslate.adapters.listener.ItemClickListener;
import vn.nordevik.ttvtranslate.adapters.listener.ItemLongClickListener;
import vn.nordevik.ttvtranslate.adapters.listener.ItemRemoveListener;
import vn.nordevik.ttvtranslate.adapters.listener.OnItemChildClickListener;
import vn.nordevik.ttvtranslate.adapters.listener.OnItemChildLongClickListener;

/**
 * A list adapter over one row layout. Subclasses fill a row in bindItem and register the row's
 * clickable child views once per created row in bindChildClicks. Every listener gets the RecyclerView,
 * the tapped view and the row's adapter position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;

    protected RecyclerView recyclerView;

    private final int itemLayoutId;

    /**
     * Starts empty, so getItemCount is 0 before setItems. setItems keeps the caller's list object
     * itself, so changes the caller makes to it later skip the notify calls, and clear empties
     * that same list.
     */
    private List<T> items = new ArrayList<>();

    private ItemClickListener itemClickListener;

    private ItemLongClickListener itemLongClickListener;

    private ItemRemoveListener itemRemoveListener;

    private OnItemChildClickListener itemChildClickListener;

    private OnItemChildLongClickListener itemChildLongClickListener;

    public BaseRecyclerAdapter(RecyclerView recyclerView, @LayoutRes int itemLayoutId) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        this.itemLayoutId = itemLayoutId;
    }

    public abstract void bindItem(BaseViewHolder holder, int position, T item);

    public void bindChildClicks(BaseViewHolder holder) {
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row root's layout params apply.
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(this, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time rather than at creation, because one holder
                    // is reused for many positions. It can be NO_POSITION (-1) while the row is
                    // being removed.
                    itemClickListener.onItemClick(recyclerView, v, holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // False when no listener is set, so the press is left unconsumed.
                return itemLongClickListener != null
                        && itemLongClickListener.onItemLongClick(recyclerView, v, holder.getAdapterPosition());
            }
        });
        // Runs once per created holder, not on every bind, so child listeners are not attached
        // again each time a row is recycled.
        bindChildClicks(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One tap on any registered child goes first to the child-click listener and then to the
     * remove listener, whichever are set. Both get the same view, so a listener tells children
     * apart by the view it receives.
     */
    void onChildClick(View childView, int position) {
        if (itemChildClickListener != null) {
            itemChildClickListener.onItemChildClick(recyclerView, childView, position);
        }
        if (itemRemoveListener != null) {
            itemRemoveListener.onTabRemoved(recyclerView, childView, position);
        }
    }

    /**
     * Consumes the long press only when a child long-click listener is set.
     */
    boolean onChildLongClick(View childView, int position) {
        if (itemChildLongClickListener == null) {
            return false;
        }
        itemChildLongClickListener.onItemChildLongClick(recyclerView, childView, position);
        return true;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the rows; null empties the list.
     */
    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Announces only the new range, e.g. 10 rows plus 5 new ones notifies start 10, count 5; null
     * is ignored.
     */
    public void addMoreData(List<T> moreItems) {
        if (moreItems != null) {
            int start = items.size();
            items.addAll(moreItems);
            notifyItemRangeInserted(start, moreItems.size());
        }
    }

    public void addItem(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setOnItemRemoveListener(ItemRemoveListener listener) {
        this.itemRemoveListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.itemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        this.itemChildLongClickListener = listener;
    }
}
