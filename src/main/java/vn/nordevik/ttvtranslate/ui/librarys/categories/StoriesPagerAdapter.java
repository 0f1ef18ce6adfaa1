/*
 * Supplies the tabs of AdvanceFragment's pager: one StoriesFragment per category or ranking,
 * counted and titled from CateUtils for type 1 and RankUtils for type 2. Any other type gives no
 * tabs.
 */
package vn.nordevik.ttvtranslate.ui.librarys.categories;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import vn.nordevik.ttvtranslate.constants.CateUtils;
import vn.nordevik.ttvtranslate.constants.RankUtils;

public class StoriesPagerAdapter extends FragmentPagerAdapter {

    private int advanceType = 1;

    public StoriesPagerAdapter(FragmentManager fm, int advanceType) {
        super(fm);
        this.advanceType = advanceType;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet; the
        // position and type travel in the new fragment's arguments.
        return StoriesFragment.newInstance(position, advanceType);
    }

    @Override
    public int getCount() {
        switch (advanceType) {
            case 1:
                return CateUtils.getCateCount();
            case 2:
                return RankUtils.getRankCount();
            default:
                return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (advanceType) {
            case 1:
                return CateUtils.getCateAt(position).getTitle();
            case 2:
                return RankUtils.getRankAt(position).getTitle();
            default:
                // getCount is 0 for other types, so no position reaches this title.
                return "";
        }
    }
}
