/*
 * Builds the advanced story filter screen from six option groups and, on Done, turns their
 * selections into filter values and opens a StoriesFilterFragment in the enclosing tab container.
 * initViews fills each group from a string array resource, and filterChoiceDone reads the groups
 * back. The category selections are passed as a whole list, while every other group is reduced to
 * a single int. The back button hands off to the main activity's back handling.
 */
package vn.nordevik.ttvtranslate.ui.librarys.filter;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.util.ListUtils;
import vn.nordevik.ttvtranslate.widgets.FilterGroupView;

public class AdvanceFilterFragment extends BaseFragment<Presenter> {

    /**
     * These fields are assigned by AdvanceFilterFragment_ViewBinding and set to null again on
     * unbind, so they may only be used while the view exists.
     */
    @BindView(R.id.filter_category)
    FilterGroupView filterCategory;
    @BindView(R.id.filter_rank)
    FilterGroupView filterRank;
    @BindView(R.id.filter_time)
    FilterGroupView filterTime;
    @BindView(R.id.filter_type)
    FilterGroupView filterType;
    @BindView(R.id.filter_status)
    FilterGroupView filterStatus;
    @BindView(R.id.filter_chap)
    FilterGroupView filterChap;

    /**
     * The arguments bundle is left empty because this screen takes no input.
     */
    public static AdvanceFilterFragment newInstance() {
        Bundle args = new Bundle();
        AdvanceFilterFragment fragment = new AdvanceFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        // Every group except the category group is given filter type 2 along with its labels; the
        // category group gets its labels only.
        filterStatus.setSourceWithFilterType(Arrays.asList(getResources().getStringArray(R.array.filter_status)),
                2);

        filterType.setSourceWithFilterType(Arrays.asList(getResources().getStringArray(R.array.filter_type)),
                2);

        filterCategory.setSource(Arrays.asList(getResources().getStringArray(R.array.filter_category)));

        filterRank.setSourceWithFilterType(Arrays.asList(getResources().getStringArray(R.array.filter_rank)),
                2);

        filterTime.setSourceWithFilterType(Arrays.asList(getResources().getStringArray(R.array.filter_time)),
                2);

        filterChap.setSourceWithFilterType(Arrays.asList(getResources().getStringArray(R.array.filter_chap)),
                2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_advance_filter;
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.btn_done)
    public void filterChoiceDone(){
        if (isActivityAvailable()) {
            // The category selections go through unchanged as a list, and an empty list is passed
            // on as it is.
            ArrayList<Integer> categoriesFilters = filterCategory.getSelected();
            // Each single-choice group yields its first selected value minus one, or 0 when
            // nothing is selected. For example, a first selection of 3 gives 2, so a selection of
            // 1 and no selection both give 0.
            int rankFilter = ListUtils.isNotEmpty(filterRank.getSelected()) ? filterRank.getSelected().get(0) -1 : 0;
            int timeFilter = ListUtils.isNotEmpty(filterTime.getSelected()) ? filterTime.getSelected().get(0) -1 : 0;
            int finishFilter = ListUtils.isNotEmpty(filterStatus.getSelected()) ? filterStatus.getSelected().get(0) -1 : 0;
            int typeFilter = ListUtils.isNotEmpty(filterType.getSelected()) ? filterType.getSelected().get(0) -1 : 0;
            int chapFilter = ListUtils.isNotEmpty(filterChap.getSelected()) ? filterChap.getSelected().get(0) -1 : 0;

            // Nothing happens when no tab container is found. The arguments must follow
            // newInstance's parameter order: categories, rank, finish, time, type, chap.
            BaseFragmentTabContainer fragmentTabContainer = findTabContainer();
            if (fragmentTabContainer != null) {
                fragmentTabContainer.addFragment(StoriesFilterFragment.
                        newInstance(categoriesFilters, rankFilter, finishFilter, timeFilter, typeFilter, chapFilter));
            }
        }
    }

    @OnClick(R.id.btn_back)
    public void back(){
        // The button acts only when the host activity is MainActivity; under any other activity it
        // does nothing.
        if (isActivityAvailable()){
            if (getBaseActivity() instanceof MainActivity) {
                ((MainActivity) getBaseActivity()).onBackPressed();
            }
        }
    }
}
