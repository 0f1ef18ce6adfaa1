/*
 * Shows the contact screen from activity_contact and fills its version label with a fixed version
 * string while listeners are set up; nothing is loaded.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.widget.TextView;

import butterknife.BindView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseActivity;

public class ContactAct extends BaseActivity {

    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // The label text is built from a literal, so it changes only when this string is edited.
        tvVersion.setText("Phiên bản "+ "1.7");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initData() {

    }
}
