package vn.nordevik.ttvtranslate.ui.bookcase;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.component2.BookCaseInjectorImpl;
import vn.nordevik.ttvtranslate.module.BookCaseModule;
import vn.nordevik.ttvtranslate.ui.bookcase.base.BaseBookcaseFragment;
import vn.nordevik.ttvtranslate.ui.bookcase.downloaded.DownloadedFragment;
import vn.nordevik.ttvtranslate.ui.bookcase.follow.FollowFragment;
import vn.nordevik.ttvtranslate.ui.bookcase.notify.NotifyFragment;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

/**
 * Bookcase screen: the followed and the downloaded stories as two pages. The header's right icon
 * opens the notifications with the stored badge count, and the second right icon switches both
 * pages in and out of edit mode.
 */
public class BookCaseFragment extends BaseFragment<Presenter> implements HeaderViewStyle2.HeaderCallback {

    @BindView(R.id.header_view)
    HeaderViewStyle2 headerView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * The pages in pager order: followed, then downloaded.
     */
    private BaseBookcaseFragment[] pages;
    /**
     * Shared by both pages. It lives only in this field and starts false.
     */
    private boolean editMode;

    public static BookCaseFragment newInstance() {
        Bundle args = new Bundle();
        BookCaseFragment fragment = new BookCaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookcase;
    }

    @Override
    protected void initData() {
        BookCaseInjectorImpl.builder()
                .setModule(new BookCaseModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void initViews(View view) {
        headerView.setCallBack(this);
        // This order must match R.array.bookcase_pages, since tabs take their titles by the same
        // index.
        pages = new BaseBookcaseFragment[]{FollowFragment.newInstance(), DownloadedFragment.newInstance()};
        final String[] titles = getResources().getStringArray(R.array.bookcase_pages);
        // The pages are nested in this fragment, so they need the child fragment manager.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when the child fragment manager holds no
                // fragment for the position.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        showBadge();
    }

    private void showBadge() {
        // The key must match the string the badge count is written under; any other key reads the
        // default 0.
        int badge = AppPreferences.getInstance().getInt("KEY_BAGDE", 0);
        headerView.setBadge(badge);
        // Zero or a negative count hides the badge.
        headerView.setBadgeVisibility(badge > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLeftClicked() {

    }

    /**
     * Opens the notifications on top of this screen inside the tab, so Back returns here.
     */
    @Override
    public void onRightClicked() {
        // Does nothing when isActivityAvailable is false or no tab container is found.
        if (isActivityAvailable()) {
            BaseFragmentTabContainer container = findTabContainer();
            if (container != null) {
                container.addFragment(NotifyFragment.newInstance());
            }
        }
    }

    @Override
    public void onLeftSecondClicked() {

    }

    /**
     * Toggles edit mode on both pages; in edit mode each row shows its remove button.
     */
    @Override
    public void onRightSecondClicked() {
        editMode = !editMode;
        for (BaseBookcaseFragment page : pages) {
            // A page that has no view yet is skipped and does not get the new mode here.
            if (page.getView() != null) {
                page.setEditMode(editMode);
            }
        }
    }
}
