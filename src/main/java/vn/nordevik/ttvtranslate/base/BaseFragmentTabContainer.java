package vn.nordevik.ttvtranslate.base;

import android.support.v4.app.Fragment;
import android.view.View;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.navigation.FragmentSwitcher;
import vn.nordevik.ttvtranslate.util.Logger;

/**
 * Hosts a tab's own child stack inside R.id.container and shows the root fragment once.
 */
public abstract class BaseFragmentTabContainer extends BaseFragment {

    private boolean loaded;

    protected abstract BaseFragment getRootFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    protected void onPreCreate() {

    }

    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    protected void onViewReady(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityReady() {
        // The flag keeps the root from being added again when the activity is recreated around a
        // retained instance.
        if (!loaded) {
            loaded = true;

            Logger.logDebug("Container Fragment > GO");

            FragmentSwitcher.SwitchOptions switchOptions =
                    new FragmentSwitcher.SwitchOptions.Builder()
                            .setTag(getRootFragment().getClass().getSimpleName())
                            .setAnimated(false)
                            .setAddToBackStack(false).build();
            // getRootFragment is called twice here; if it builds a new instance each time, the tag
            // comes from one instance and the other is shown.
            showFragment(getRootFragment(), switchOptions);
        }
    }

    /**
     * Lets the top child consume the back press, else pops the child back-stack if it has entries.
     *
     * @return true  - fragment from this container consumes onBackPressed() event
     * and thus popped fragment back-stack
     * false - there's no fragments in container's back-stack
     */
    public boolean popChildFragment() {
        Logger.logDebug("Pop fragment: " + getChildFragmentManager().getBackStackEntryCount());
        boolean result;

        // The fragment on top of the container (the root too) may consume the press itself.
        Fragment top = getChildFragmentManager().findFragmentById(R.id.container);
        // Only entries added with back stack are counted; the root never is.
        if (top instanceof BaseFragment && ((BaseFragment) top).consumesBackPress()) {
            result = true;
        } else if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            result = true;
            getChildFragmentManager().popBackStack();
        } else {
            result = false;
        }
        return result;
    }
}
