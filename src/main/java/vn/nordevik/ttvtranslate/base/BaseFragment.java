/*
 * Base for fragments that show a layout, report loading and error states, and host child
 * fragments. onCreate runs onPreCreate, then creates a FragmentSwitcher over the child fragment
 * manager when getContainerId is non-zero. onCreateView inflates and binds the layout once,
 * calling initData before initViews, and returns the same root view on later calls unless
 * forceInflate is set. showFragment and addFragment route new fragments through that switcher.
 * findTabContainer walks up the parent fragments to the nearest BaseFragmentTabContainer.
 */
package vn.nordevik.ttvtranslate.base;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import javax.inject.Inject;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.navigation.FragmentSwitcher;
import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.util.Logger;
import vn.nordevik.ttvtranslate.widgets.EmptyLayout;

public abstract class BaseFragment<T extends Presenter> extends Fragment implements
        StateView, EmptyLayout.RetryListener {

    @Nullable
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    @Nullable
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Nullable
    @BindView(R.id.btBack) ImageView btBack;

    @OnClick(R.id.btBack)
    @Optional
    public void onBack() {
        getActivity().onBackPressed();
    }

    /**
     * Kept after onDestroyView, so a fragment coming back from the back stack gets the same view
     * and its state instead of a fresh inflation.
     */
    protected View rootView;
    protected Unbinder unbinder;
    protected AlertDialog.Builder alertDialogBuilder;
    /**
     * Set true to make the next onCreateView inflate and bind a new layout instead of reusing
     * rootView.
     */
    protected boolean forceInflate = false;
    private FragmentSwitcher fragmentController = null;

    /**
     * Filled by field injection or by PresenterInjector.injectPresenter. Nothing in this class
     * reads it.
     */
    @Inject
    protected T presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onPreCreate runs before the switcher is created, so a subclass can prepare anything its
        // getContainerId depends on.
        onPreCreate();
        initFragmentController();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // A layout id of -1 skips inflation, so rootView stays null and the fragment has no view.
        // Example: after a back-stack pop the view is requested again, rootView is non-null, and
        // the old view is returned without rerunning initData or initViews.
        if ((rootView == null || forceInflate) && getLayoutId() != -1) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initData();
            initViews(rootView);
        }
        // Runs on every call, including when the cached view is reused, and receives null when no
        // layout was ever inflated.
        onViewInflated(rootView);
        return rootView;
    }

    /**
     * Initialize views with parameter is view inflated from layout from this fragment
     *
     * @param rootView The inflated view
     */
    protected abstract void initViews(View rootView);

    /**
     * Called once the view is inflated
     */
    protected void onViewInflated(View inflatedView) {

    }

    /**
     * Get the layout id
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    /**
     * Called once the view has been created
     */
    protected void onViewReady(View view) {

    }

    @Override
    public void onRetry() {

    }

    protected void setTitleText(String text) {
        tvTitle.setText(text);
    }

    protected void hideBackButton() {
        btBack.setVisibility(View.INVISIBLE);
    }

    protected void onPreCreate() {

    }

    /**
     * Initialises data for action or input from a source such as database or API
     */
    protected abstract void initData();

    /**
     * Final, so subclasses hook in through onActivityReady instead of overriding this.
     */
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityReady();
    }

    protected void onActivityReady() {
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consuming every touch on the root keeps taps from falling through to fragments
        // underneath. This matters because buildOptions adds fragments on top instead of replacing
        // them.
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        onViewReady(view);
    }

    public void onBackPressedByActivity() {

    }

    /**
     * Indicate whether fragment consumes back press event.
     */
    public boolean consumesBackPress() {
        // BaseFragmentTabContainer.popChildFragment treats true as the press being handled and
        // then skips popping its child back stack.
        return false;
    }

    public void onAnimationFinished() {
        Logger.logDebug("onAnimationEnd");
    }

    /**
     * Transition - Custom animation for this fragment
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        // The default Fragment implementation returns null, so the nextAnim resource is loaded
        // here. With nextAnim 0 there is no animation, and onAnimationFinished is never called.
        if (anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if (anim != null) {
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onAnimationFinished();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        return anim;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
        }
    }

    @Override
    public void hideLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void showError() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_ERROR);
            mEmptyLayout.setRetryListener(this);
        }
    }

    @Override
    public void hideError() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void showMessage(String message) {
        // The keyboard is hidden first so the message below it is not covered.
        AppUtils.hideKeyboard(getBaseActivity());
        showSnackbar(message);
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showSnackbar(CharSequence charSequence) {
        Snackbar snackbar;
        View view = getView();
        // Nothing is shown when the fragment has no view, for example before onCreateView or after
        // onDestroyView.
        if (null != view) {
            snackbar = Snackbar.make(view, charSequence, Snackbar.LENGTH_LONG);
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
            snackbar.setText(charSequence);
            snackbar.show();
        }
    }

    public void showDialog(String message) {
        // Requires alertDialogBuilder to have been assigned before the call; this class never
        // creates it.
        alertDialogBuilder.setTitle(getString(R.string.app_info));
        alertDialogBuilder.setMessage(message).setCancelable(true)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Options for pushing a fragment on top. It is animated, recorded on the back stack so back
     * returns to the current fragment, and added rather than replaced so the current view stays
     * underneath.
     */
    protected FragmentSwitcher.SwitchOptions buildOptions(String tag) {
        return new FragmentSwitcher.SwitchOptions.Builder()
                .setTag(tag)
                .setAnimated(true)
                .setAddToBackStack(true)
                .setReplace(false)
                .build();
    }

    protected int getContainerId() {
        // 0 means no child container. initFragmentController then creates no switcher, and
        // showFragment throws.
        return 0;
    }

    protected FragmentSwitcher getActivityController() {
        return getBaseActivity().getFragmentController();
    }

    public boolean isActivityAvailable() {
        // getBaseActivity casts the host, so the host must be a BaseActivity. A detached fragment
        // gets null and counts as unavailable.
        return getBaseActivity() != null && !getBaseActivity().isFinishing();
    }

    /**
     * Tries to determine the {@link BaseFragmentTabContainer tab container} by traversing the
     * parent {@link Fragment fragment} hierarchy
     *
     * @return the {@code tab container} or {@code null} if none can be determined
     */
    public BaseFragmentTabContainer findTabContainer() {
        // Recurses through BaseFragment parents. A parent of any other type, or no parent, ends
        // the search with null.
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            if (fragment instanceof BaseFragmentTabContainer) {
                return (BaseFragmentTabContainer) fragment;
            } else if (fragment instanceof BaseFragment) {
                return ((BaseFragment) fragment).findTabContainer();
            }
        }

        return null;
    }


    /**
     * Initialize the {@link FragmentSwitcher}.
     */
    protected final void initFragmentController() {
        int id = getContainerId();
        if (id != 0) {
            fragmentController = new FragmentSwitcher(getChildFragmentManager(), id);
        }
    }

    /**
     * Get the {@link FragmentSwitcher}
     *
     * @return the {@link FragmentSwitcher}
     */
    public FragmentSwitcher getFragmentController() {
        return fragmentController;
    }

    /**
     * Switch to a new {@link Fragment}
     *
     * @param fragment new {@link Fragment} instance
     */
    public final void showFragment(BaseFragment fragment, FragmentSwitcher.SwitchOptions options)
            throws NullPointerException {
        // When the activity is gone or finishing, the switch is skipped and only logged. When the
        // activity is present but no container id was given, the call throws instead.
        if (isActivityAvailable()) {
            FragmentSwitcher controller = getFragmentController();

            if (controller == null) {
                throw new NullPointerException("Fragment controller null");
            }
            controller.switchFragment(fragment, options);
        } else {
            Logger.logError("Activity unavailable");
        }
    }

    /**
     * Add to new {@link Fragment}
     *
     * @param fragment new {@link Fragment} instance
     */
    public void addFragment(BaseFragment fragment) throws NullPointerException {
        if (fragment == null) {
            throw new NullPointerException("Instance fragment is null");
        }
        // Only the tag, the fragment's simple class name, is set; every other option keeps the
        // builder's defaults.
        FragmentSwitcher.SwitchOptions switchOptions =
                new FragmentSwitcher.SwitchOptions.Builder()
                        .setTag(fragment.getClass().getSimpleName())
                        .build();
        showFragment(fragment, switchOptions);
    }
}
