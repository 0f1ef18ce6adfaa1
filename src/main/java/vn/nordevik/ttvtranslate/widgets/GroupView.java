/*
 * A titled section that holds a RecyclerView and a see-all button. The view stores a title, mode
 * and filter; a click on the button passes the current title text, together with the mode and
 * filter, to the listener. Title and type can also come from XML attributes, which are read once
 * in the constructor after the layout is inflated and bound.
 */
package vn.nordevik.ttvtranslate.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.util.Logger;

public class GroupView extends LinearLayout {
    @BindView(R.id.group_name)
    TextView mViewGroupName;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Passed to the listener unchanged; "none" until setFilter is called.
     */
    private String filter = "none";
    /**
     * Null until setMode is called, and passed to the listener as null until then.
     */
    private String mode;
    /**
     * Only stored and returned by getType; nothing else in this class reads it.
     */
    private int type;
    private SeeAllListener seeAllListener;

    public GroupView(Context context) {
        super(context);
        initAttributes(null, 0, 0);
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public GroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // inflate the layout
        LayoutInflater.from(getContext()).inflate(R.layout.view_group, this, true);
        // Must follow inflation, since setTitle below writes to the bound text view.
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.GroupView, defStyleAttr, defStyleRes);
            if (typedArray != null) {
                // The type is read only when present, so otherwise it stays 0, not the 2 given as
                // fallback.
                if (typedArray.hasValue(R.styleable.GroupView_groupTitle)) {
                    setTitle(typedArray.getString(R.styleable.GroupView_groupTitle));
                }

                if (typedArray.hasValue(R.styleable.GroupView_groupType)) {
                    setType(typedArray.getInteger(R.styleable.GroupView_groupType, 2));
                }

                typedArray.recycle();
            }
        }
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTitle(String title) {
        mViewGroupName.setText(title);
    }

    @OnClick(R.id.btn_see_all)
    public void seeAll() {
        // The title is read back from the text view, so it reflects the last setTitle or XML
        // title. Without a listener, a click only logs.
        Logger.logDebug(mViewGroupName.getText().toString());
        if (seeAllListener != null) {
            seeAllListener.onSeeAll(mViewGroupName.getText().toString(), mode, filter);
        }
    }

    /**
     * Exposes the inner list; this class sets no adapter or layout manager on it.
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setSeeAllListener(SeeAllListener seeAllListener) {
        this.seeAllListener = seeAllListener;
    }

    public interface SeeAllListener {
        void onSeeAll(String title, String mode, String filter);
    }
}
