/*
 * Shows the wall screen as a tabbed pager under a header whose right icon opens a new-thread
 * screen. initViews registers this fragment as the header callback, gives the pager its adapter,
 * links the tab strip to the pager and switches the right icon as pages change, so the bound views
 * must already be present.
 */
package vn.nordevik.ttvtranslate.ui.wall;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.ui.wall.forum.new_thread.NewThreadFragment;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;
import vn.nordevik.ttvtranslate.widgets.NavigationTabStrip;

public class WallFragment extends BaseFragment implements HeaderViewStyle2.HeaderCallback {
    @BindView(R.id.nts_top)
    NavigationTabStrip nts;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.header_view)
    HeaderViewStyle2 headerView;

    WallPagerAdapter pagerAdapter;

    /**
     * The arguments are an empty Bundle, so the fragment reads no parameters.
     */
    public static WallFragment newInstance() {
        Bundle args = new Bundle();
        WallFragment fragment = new WallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_wall;
    }

    @Override
    protected void initViews(View view) {
        headerView.setCallBack(this);

        pagerAdapter = new WallPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        nts.setViewPager(viewPager, 0);

        // Page 0 is selected at the start and the page listener has not fired yet, so the icon's
        // starting state is set here by hand.
        headerView.setVisibilityIconRight(View.VISIBLE);
        nts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // The right icon shows only on the first page; on page 1, for example, it becomes
                // INVISIBLE and keeps its space in the header.
                headerView.setVisibilityIconRight(i == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onLeftSecondClicked() {

    }

    @Override
    public void onRightClicked() {
        // The new-thread fragment is pushed onto the enclosing tab container only when the
        // activity is available and such a container is found; otherwise the tap does nothing.
        if (isActivityAvailable()) {
            BaseFragmentTabContainer parentFragment = findTabContainer();
            if (parentFragment != null) {
                parentFragment.addFragment(NewThreadFragment.newInstance());
            }
        }
    }

    @Override
    public void onRightSecondClicked() {

    }

    @Override
    public void onLeftClicked() {

    }
}
