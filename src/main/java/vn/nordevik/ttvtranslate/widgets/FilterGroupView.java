/*
 * Shows a titled group of filter check boxes in a flow layout and reports which boxes are checked.
 * The layout is inflated and bound in the constructor. A list of strings passed to setSource or
 * setSourceWithFilterType then becomes one check box per string, with ids counting up from
 * firstCheckBoxId. In single-selection mode (filter type 2), checking a box unchecks the other
 * boxes. getSelected reads the checked ids back from the map built during population.
 */
package vn.nordevik.ttvtranslate.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vn.nordevik.ttvtranslate.R;

public class FilterGroupView extends LinearLayout {
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;

    // 1 = multiple selection, 2 = single selection
    private int filterType = 1;

    @BindView(R.id.flow_view)
    FlowLayout flowLayout;

    /**
     * Source strings. This stays null until setSource or setSourceWithFilterType is called, and
     * populateCheckBoxes needs it to be non-null.
     */
    private List<String> items;
    /**
     * The box at index i gets id firstCheckBoxId + i, so with 1 a list of three items gives ids 1,
     * 2 and 3.
     */
    private int firstCheckBoxId = 1;

    /**
     * Kept so populateCheckBoxes can inflate boxes with the same context the view was created
     * with.
     */
    private Context context;

    public FilterGroupView(Context context) {
        super(context);
        this.context = context;
        initAttributes(null, 0, 0);
    }

    public FilterGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs, 0, 0);
    }

    public FilterGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs, defStyleAttr, 0);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // inflate the layout
        LayoutInflater.from(getContext()).inflate(R.layout.filter_group, this, true);
        // Binding must come after inflation, because it finds tv_group_name and flow_view among
        // the inflated children; setGroupName below relies on it.
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FilterGroupView, defStyleAttr, defStyleRes);
            if (typedArray != null) {
                // Group name and filter type are read only when set in XML, so the defaults stay
                // otherwise.
                if (typedArray.hasValue(R.styleable.FilterGroupView_groupName)) {
                    setGroupName(typedArray.getString(R.styleable.FilterGroupView_groupName));
                }
                if (typedArray.hasValue(R.styleable.FilterGroupView_filterType)) {
                    setFilterType(typedArray.getInt(R.styleable.FilterGroupView_filterType, 1));
                }
                typedArray.recycle();
            }
        }
    }

    public void setGroupName(String groupName) {
        this.tvGroupName.setText(groupName);
    }

    /**
     * Rebuilds every box from items. Old boxes and their checked state are discarded, and the map
     * is replaced, so getSelected only sees the new boxes.
     */
    public void populateCheckBoxes() {
        this.flowLayout.removeAllViews();
        checkBoxes = new HashMap<>();
        for (int i = 0; i < this.items.size(); i++) {
            String item = this.items.get(i);
            // Inflated without a parent and added to the flow layout below, so the flow layout
            // gives it its layout params.
            final CheckBox checkbox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.item_filter_checkbox, null, false);
            checkbox.setText(item);
            checkbox.setId(firstCheckBoxId + i);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The filter type is read when the event fires, so a later setFilterType also
                    // affects existing boxes. Unchecking the others fires their listeners with
                    // isChecked false, which this test ignores, so the calls do not recurse.
                    if (filterType == 2 && isChecked) {
                        uncheckOthers(buttonView);
                    }
                }
            });
            // Keyed by item text. If two items share a string, the later box replaces the earlier
            // one in the map, and getSelected no longer reports the earlier box even though it is
            // still shown.
            checkBoxes.put(item, checkbox);
            this.flowLayout.addView(checkbox);
        }
    }

    /**
     * Compares ids, which are distinct among the boxes because they come from the index. Children
     * that are not check boxes are left alone.
     */
    private void uncheckOthers(View checkBox){
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View childView = flowLayout.getChildAt(i);
            if (childView instanceof  CheckBox && childView.getId() != checkBox.getId()){
                ((CheckBox) childView).setChecked(false);
            }
        }
    }

    public List<String> getSource() {
        return items;
    }

    public void setSource(List<String> items) {
        this.items = items;
        populateCheckBoxes();
    }

    public void setSourceWithFilterType(List<String> items, int filterType) {
        this.items = items;
        this.filterType = filterType;
        populateCheckBoxes();
    }

    private HashMap<String, CheckBox> checkBoxes;

    /**
     * Returns ids, not strings or indices. With items [a, b, c] and b checked, the result is [2].
     * Order follows HashMap iteration, not item order, and the list is empty before any
     * population.
     */
    public ArrayList<Integer> getSelected() {
        if (checkBoxes != null) {
            ArrayList<Integer> selectedItems = new ArrayList<Integer>();
            for (Map.Entry<String, CheckBox> entry : checkBoxes.entrySet()) {
                if (entry.getValue().isChecked()) {
                    selectedItems.add(entry.getValue().getId());
                }
            }
            return selectedItems;
        }
        return new ArrayList<Integer>();
    }

    /**
     * Does not rebuild the boxes. After switching to single selection, boxes already checked stay
     * checked until another box is checked.
     */
    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }
}
