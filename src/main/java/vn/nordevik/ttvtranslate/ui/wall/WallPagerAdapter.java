package vn.nordevik.ttvtranslate.ui.wall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import vn.nordevik.ttvtranslate.ui.wall.forum.ForumFragment;
import vn.nordevik.ttvtranslate.ui.wall.review.ReviewFragment;

/**
 * Pages of the wall: the forum threads first (the header's new-thread icon belongs to it), then the reviews.
 * Their titles are the tab strip's (fragment_wall, @array/wall_tabs).
 */
public class WallPagerAdapter extends FragmentPagerAdapter {

    public WallPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position except 0 returns the reviews page, so the order must match the wall_tabs
        // titles.
        return position == 0 ? ForumFragment.newInstance() : ReviewFragment.newInstance();
    }

    @Override
    public int getCount() {
        // Must equal the number of titles in @array/wall_tabs.
        return 2;
    }
}
