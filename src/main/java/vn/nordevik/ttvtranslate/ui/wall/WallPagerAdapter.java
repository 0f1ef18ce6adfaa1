package vn.nordevik.ttvtranslate.ui.wall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import vn.nordevik.ttvtranslate.ui.wall.forum.ForumFragment;
import vn.nordevik.ttvtranslate.ui.wall.review.ReviewFragment;

/**
 * Pages of the wall: the forum threads first (the header's new-thread icon belongs to it), then the reviews.
 */
public class WallPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Forum", "Review"};

    public WallPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? ForumFragment.newInstance() : ReviewFragment.newInstance();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
