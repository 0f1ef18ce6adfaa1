/*
 * Feeds a reading ViewPager with one PageFragment per page string, styled by the current
 * ReadOption. Depending on the user's hidden-ads flag, the final slot may be swapped for an
 * AdsFragment. updateData replaces the pages, options and user info, then has the pager rebuild
 * every fragment, because getItemPosition always reports POSITION_NONE. updateData must run before
 * any page is built, since getItem reads readOption.
 */
package vn.nordevik.ttvtranslate.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import vn.nordevik.ttvtranslate.models.ReadOption;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.ui.read.AdsFragment;
import vn.nordevik.ttvtranslate.ui.read.PageFragment;

public class ReadPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> pages;
    private ReadOption readOption;
    private User user, userInfo;
    private int position = 0;

    /**
     * user starts as an empty User, so getItem can still read its hidden-ads flag when null is
     * passed in.
     */
    public ReadPagerAdapter(FragmentManager fm,
                            ArrayList<String> pages, User user) {
        super(fm);
        this.user = new User();
        this.pages = pages;
        if (user != null) {
            this.user = user;
        }
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    /**
     * Worked case: with 5 pages and a hidden-ads flag of 0, position 4 becomes an AdsFragment (its
     * page string is never shown) and position 3 receives userInfo. With the flag at 1, position 4
     * is a normal page and gets userInfo.
     */
    @Override
    public Fragment getItem(int position) {

        // The last page is an ad unless the user has ads hidden
        if (position == (pages.size() - 1)) {
            if (user.getHiden_ads() == 0) {
                return new AdsFragment();
            }
        }

        PageFragment pageFragment = PageFragment.newInstance(
                pages.get(position),
                readOption.getTextSize(),
                readOption.getFont(),
                readOption.getTextColor()
        );

        // The user info goes to the last content page
        if (user.getHiden_ads() == 1) {
            if (position == (pages.size() - 1)) {
                pageFragment.setUser(userInfo);
            }
        } else {
            if (position == (pages.size() - 2)) {
                pageFragment.setUser(userInfo);
            }
        }

        return pageFragment;
    }

    public void updateData(ArrayList<String> pages,
                           ReadOption readOption, User userInfo) {
        this.pages = pages;
        this.readOption = readOption;
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    /**
     * POSITION_NONE makes the pager drop and recreate every fragment after notifyDataSetChanged,
     * so a new text size, font or colour also reaches pages already on screen.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
