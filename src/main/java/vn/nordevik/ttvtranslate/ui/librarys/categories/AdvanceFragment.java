/*
 * Hosts a header and a tab strip over a pager of story lists, for categories (type 1) or rankings
 * (type 2), chosen by the argument set in newInstance. initViews titles the header by type, routes
 * the header's buttons to this fragment, and gives the type to a StoriesPagerAdapter that builds
 * one StoriesFragment per tab. The right button flips between grid and list mode. It stores the
 * mode under KEY_MODE_VIEW in preferences and sends it in a local ACTION_MODE_VIEW broadcast,
 * which the open story pages receive and relayout to.
 */
package vn.nordevik.ttvtranslate.ui.librarys.categories;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

public class AdvanceFragment extends BaseFragment<Presenter> implements HeaderViewStyle2.HeaderCallback {

    @BindView(R.id.header_view)
    HeaderViewStyle2 headerView;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private StoriesPagerAdapter pagerAdapter;
    private boolean gridMode = true;
    private int advanceType = 1;

    /**
     * The type travels in the arguments, so onPreCreate reads it again when the system recreates
     * the fragment.
     */
    public static AdvanceFragment newInstance(int advanceType) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ADVANCE_TYPE", advanceType);

        AdvanceFragment fragment = new AdvanceFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("KEY_ADVANCE_TYPE")) {
            advanceType = bundle.getInt("KEY_ADVANCE_TYPE");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stories_by_categories;
    }

    @Override
    protected void initViews(View view) {
        // Any type other than 1 or 2 leaves the header title unset.
        switch (advanceType) {
            case 1:
                headerView.setTitle("Thể loại");
                break;
            case 2:
                headerView.setTitle("Bảng xếp hạng");
                break;
            default:
                break;
        }
        headerView.setCallBack(this);

        gridMode = AppPreferences.getInstance().getBoolean("KEY_MODE_VIEW", true);
        // The icon shows the mode a click switches to: the list icon while in grid mode, the grid
        // icon while in list mode.
        headerView.setIconRight(gridMode ? R.drawable.ic_list_2 : R.drawable.ic_mode_grid);

        // The child fragment manager owns the pages because they are nested inside this fragment.
        pagerAdapter = new StoriesPagerAdapter(getChildFragmentManager(), advanceType);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLeftSecondClicked() {

    }

    @Override
    public void onLeftClicked() {
        // Back is forwarded only while a MainActivity is still attached; otherwise the click does
        // nothing.
        if (isActivityAvailable() && getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).onBackPressed();
        }
    }

    @Override
    public void onRightSecondClicked() {

    }

    @Override
    public void onRightClicked() {
        // The preference is written before the broadcast, so pages created later read the same
        // mode in their own initViews.
        gridMode = !gridMode;
        AppPreferences.getInstance().putBoolean("KEY_MODE_VIEW", gridMode);
        headerView.setIconRight(gridMode ? R.drawable.ic_list_2 : R.drawable.ic_mode_grid);

        Intent intent = new Intent("ACTION_MODE_VIEW");
        intent.putExtra("KEY_MODE_VIEW_BROADCAST", gridMode);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
