/*
 * Screen for writing a new forum thread. On save it reads both text fields and passes them to
 * NewThreadPresenter, but only when a stored user can be read; otherwise it opens the login
 * activity. The presenter is created in initData and answers through showMessage and back().
 */
package vn.nordevik.ttvtranslate.ui.wall.forum.new_thread;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;
import vn.nordevik.ttvtranslate.util.AppPreferences;

public class NewThreadFragment extends BaseFragment implements NewThreadContract.NewThreadView {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_subject)
    EditText etSubject;
    private NewThreadContract.Presenter presenter;

    public static NewThreadFragment newInstance() {

        Bundle args = new Bundle();

        NewThreadFragment fragment = new NewThreadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_new_thread;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initData() {
        presenter = new NewThreadPresenter(this);
    }

    @OnClick(R.id.btn_back)
    @Override
    public void back() {
        // back() is also called by the presenter after a successful save; navigation is skipped
        // when isActivityAvailable reports false.
        if (isActivityAvailable()) {
            getBaseActivity().onBackPressed();
        }
    }

    @OnClick(R.id.btn_save)
    public void saveThread() {
        String subject = etSubject.getText().toString();
        String content = etContent.getText().toString();
        User user = null;
        try {
            // Any exception while reading leaves user null, which sends the click to the login
            // screen below.
            user = (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
            Log.d(CommentFrag.class.getSimpleName(), "GET USER ERROR");
        }
        if (user == null) {
            Intent intent = new Intent(getActivity(), LoginAct.class);
            startActivity(intent);
            return;
        }
        // Text goes in as typed; the presenter does the trimming and length checks.
        presenter.saveThread(subject, content);
    }
}
