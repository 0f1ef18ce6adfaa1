/*
 * Hosts the login flow in a full-screen activity whose container shows a LoginFrag, placed without
 * animation and without a back-stack entry. Callers open it through start, which also applies a
 * slide-in transition.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.navigation.FragmentSwitcher;
import vn.nordevik.ttvtranslate.base.BaseActivity;

public class LoginAct extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginAct.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_entry, R.anim.hold);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so the no-title and
        // fullscreen settings come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        FragmentSwitcher.SwitchOptions options = new FragmentSwitcher.SwitchOptions.Builder()
                .setTag(LoginFrag.class.getSimpleName())
                .setAnimated(false)
                .setAddToBackStack(false)
                .build();
        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(
                getSupportFragmentManager(), R.id.container);
        // The login fragment is switched in first, and only then is the switcher registered as the
        // activity's fragment controller.
        fragmentSwitcher.switchFragment(LoginFrag.class, options);
        setFragmentController(fragmentSwitcher);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
