/*
 * Shows a dialog with a close button and a text view filled with the versionName of the app's own
 * installed package.
 */
package vn.nordevik.ttvtranslate.component.dialog;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.component.dialog.base.BaseDialogFrag;
import vn.nordevik.ttvtranslate.component.widget.TtvTextView;
import vn.nordevik.ttvtranslate.util.AppUtils;

public class InfoDialogFrag extends BaseDialogFrag implements View.OnClickListener {

    @Override
    protected void setupDialog(Dialog dialog, View view) {
        AppUtils.setClickListener(view.findViewById(R.id.btClose), this);
        TtvTextView versionTxt = (TtvTextView) view.findViewById(R.id.appVer);
        PackageInfo pInfo = null;
        try {
            // Flag 0 requests the basic PackageInfo, which includes versionName. The lookup uses
            // the activity's own package name, so the fragment must be attached to an activity
            // here.
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionTxt.setText(pInfo.versionName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btClose:
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dialog_author;
    }
}
