/*
 * Settings screen with one checkbox tied to the boolean preference KEY_OPEN_READ_SCREEN.
 * initListeners shows the stored value, which is false when unset, and writes every change at
 * once, so there is no save step.
 */
package vn.nordevik.ttvtranslate.ui.account.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseActivity;
import vn.nordevik.ttvtranslate.util.AppPreferences;

/**
 * App settings: whether the bookcase reopens the last read story (KEY_OPEN_READ_SCREEN).
 */
public class SettingAct extends BaseActivity {

    /**
     * context must be an Activity for the cast below. overridePendingTransition then applies the
     * slide to the transition just started.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingAct.class));
        ((Activity) context).overridePendingTransition(R.anim.slide_right_entry, R.anim.hold);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        setTitleText("Cài đặt");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        CheckBox openReadBox = (CheckBox) findViewById(R.id.cbOpenRead);
        // The stored value is set before the listener is attached, so restoring it does not write
        // it straight back.
        openReadBox.setChecked(AppPreferences.getInstance().getBoolean("KEY_OPEN_READ_SCREEN", false));
        openReadBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance().putBoolean("KEY_OPEN_READ_SCREEN", isChecked);
            }
        });
    }
}
