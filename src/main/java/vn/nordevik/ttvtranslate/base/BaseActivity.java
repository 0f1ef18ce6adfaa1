/*
 * Base screen for activity subclasses. onCreate sets up the window, inflates the layout from
 * getLayoutId, binds views, then runs initViews, initData and initListeners in that order. If the
 * activity is being recreated from saved state, it instead relaunches the splash screen and
 * finishes. The StateView methods drive an optional EmptyLayout. Back presses are first passed to
 * the top BaseFragment. A FragmentSwitcher can be stored here for fragments to reach through
 * getFragmentController.
 */
package vn.nordevik.ttvtranslate.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.statusbar.util.StatusBarTint;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.navigation.FragmentSwitcher;
import vn.nordevik.ttvtranslate.ui.splash.SplashAct;
import vn.nordevik.ttvtranslate.util.FragmentUtils;
import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.widgets.EmptyLayout;

public abstract class BaseActivity<T extends Presenter> extends AppCompatActivity implements
        StateView, EmptyLayout.RetryListener {

    // 1 while resumed, 2 while paused
    public static int lifecycleState;

    @Nullable
    @BindView(R.id.empty_layout) EmptyLayout mEmptyLayout;

    @Nullable
    @BindView(R.id.tvTitle) TextView tvTitle;

    @Nullable
    @BindView(R.id.btBack) ImageView btBack;

    private FragmentSwitcher fragmentController;

    @OnClick(R.id.btBack)
    @Optional
    public void onBack() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleState = 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleState = 2;
    }

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and setContentView.
        setupWindow();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // A non-null bundle means the system recreated this activity. The app then restarts from
        // SplashAct with ACTION_MAIN and returns before binding, so none of the init hooks run on
        // a restored instance.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, SplashAct.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);
            finish();
            return;
        }


        // Binding comes after setContentView so the optional views can be found, and before
        // initViews so subclasses can use the bound fields.
        ButterKnife.bind(this);
        initViews();
        initData();
        initListeners();
        StatusBarTint.setColor(this, Color.parseColor("#ffffff"), 0);
}


    /**
     * Hide the title bar and go full screen below Android M
     */
    protected void setupWindow() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // This is hide the title bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // This is for full screen
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    protected void setTitleText(String text) {
        tvTitle.setText(text);
    }

    @Override
    public void onBackPressed() {
        // The top fragment is only notified: super.onBackPressed still runs afterwards, so a
        // fragment cannot cancel the default back handling here.
        Fragment fragment = FragmentUtils.getTopFragment(this);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onBackPressedByActivity();
        }
        super.onBackPressed();
    }

    /**
     * Hide key board when user touches outside the edit text control.
     * This method should be called in on create with root view of the activity.
     *
     * @param view The activity view
     */
    @SuppressWarnings("unused")
    public final void hideKeyboardWhenTapOut(View view) {
        // EditTexts get no listener, so touching them keeps the keyboard open. The listener
        // returns false so the touch still reaches the view's normal handling.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @SuppressWarnings("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    AppUtils.hideKeyboard(BaseActivity.this);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                hideKeyboardWhenTapOut(innerView);
            }
        }
    }

    @Override
    public void showLoading() {
        if (mEmptyLayout != null) {
            // Without an empty_layout in the layout these calls do nothing.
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
            // The retry listener is registered on each showError call, so onRetry, which is empty
            // unless overridden, receives retries from the EmptyLayout.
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
        // Activities report messages as a short Toast, whereas BaseFragment uses a Snackbar.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRetry() {

    }

    /**
     * Null until setFragmentController is called. BaseFragment.getActivityController returns this
     * value unchanged.
     */
    public FragmentSwitcher getFragmentController() {
        return fragmentController;
    }

    public void setFragmentController(FragmentSwitcher fragmentController) {
        this.fragmentController = fragmentController;
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition affects only the transition started by the immediately
        // preceding finish or startActivity, so it must follow super.finish.
        overridePendingTransition(R.anim.hold, R.anim.slide_right_exit);
    }
}
