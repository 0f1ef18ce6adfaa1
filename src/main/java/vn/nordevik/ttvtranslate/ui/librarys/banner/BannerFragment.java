/*
 * A pager page that inflates frag_banner and reads its page position from the arguments; it binds
 * no views and loads no data.
 */
package vn.nordevik.ttvtranslate.ui.librarys.banner;

import android.os.Bundle;
import android.view.View;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.Presenter;

public class BannerFragment extends BaseFragment<Presenter> {

    private int position;

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        Bundle bundle = getArguments();
        // Without the key, position keeps its default of 0.
        if (bundle != null && bundle.containsKey("KEY_POSITION")) {
            position = bundle.getInt("KEY_POSITION");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_banner;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initData() {

    }
}
