/*
 * Registration form. initViews binds four text fields and two buttons and routes both clicks to
 * onClick, which either goes back or runs submitRegistration. That method checks the input
 * locally, shows a loading dialog and sends user name, password and email through the API service.
 * The asynchronous callback dismisses the dialog, then shows either a success dialog that closes
 * the screen or an error message.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.util.LoadingDialog;
import vn.nordevik.ttvtranslate.models.BaseModel;
import vn.nordevik.ttvtranslate.networks.ApiCallback;

public class RegisterFrag extends BaseFragment implements View.OnClickListener {
    private EditText userNameField;
    private EditText passwordField;
    private EditText emailField;
    private EditText passAgainField;
    private Button registerButton;
    private ImageView closeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_register;
    }

    @Override
    protected void initViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.btClose);
        closeButton.setOnClickListener(this);

        registerButton = (Button) view.findViewById(R.id.btRegister);
        registerButton.setOnClickListener(this);

        userNameField = (EditText) view.findViewById(R.id.edUserName);
        passwordField = (EditText) view.findViewById(R.id.edPassword);
        emailField = (EditText) view.findViewById(R.id.edEmail);
        passAgainField = (EditText) view.findViewById(R.id.edPassAgain);

        // Assigns the builder field declared in BaseFragment, using the host activity as context;
        // showDialog is likewise inherited.
        alertDialogBuilder = new AlertDialog.Builder(getActivity());
    }

    @Override
    protected void initData() {

    }

    /**
     * Checks run in order and stop at the first failure, so one tap shows only one message. User
     * name, password and email are trimmed only for the emptiness test: a value of spaces alone is
     * rejected, yet the untrimmed text is what gets sent.
     */
    private void submitRegistration() {
        if (userNameField.getText().toString().trim().length() < 1) {
            showDialog("Bạn chưa nhập tên tài khoản");
            return;
        }

        if (passwordField.getText().toString().trim().length() < 1) {
            showDialog("Bạn chưa nhập mật khẩu");
            return;
        }

        if (emailField.getText().toString().trim().length() < 1) {
            showDialog("Bạn chưa nhập email");
            return;
        }

        // The repeat check compares raw text without trimming, so "abc " and "abc" count as
        // different.
        if (!passAgainField.getText().toString().equals(passwordField.getText().toString())) {
            showDialog("Mật khẩu phải giống nhau");
            return;

        }

        // Both callbacks dismiss this dialog before anything else, so it closes whether the call
        // succeeds or fails.
        LoadingDialog.getInstance().show(getActivity());
        ApplicationTVV.getInstance()
                .getApiService()
                .registerWeb(userNameField.getText().toString(), passwordField.getText().toString(), emailField.getText().toString())
                .enqueue(new ApiCallback<BaseModel>() {
                    @Override
                    public void onSuccess(String TAG, Call<BaseModel> call, Response<BaseModel> response) {
                        LoadingDialog.getInstance().dismiss();
                        BaseModel resultObject = response.body();
                        if (resultObject != null) {
                            // Only status 1 counts as success; any other status shows the server's
                            // message, or a fixed failure text when that message is null.
                            if (resultObject.getStatus() == 1) {
                                showSuccessDialog(resultObject.getMessage());
                            } else if (resultObject.getMessage() != null) {
                                showDialog("" + resultObject.getMessage());
                            } else {
                                showDialog("Đăng ký thất bại");
                            }
                        } else {
                            // A null body gets the same fixed text as a rejected registration.
                            showDialog("Đăng ký thất bại");
                        }
                    }

                    @Override
                    public void onError(Call<BaseModel> call, Throwable t) {
                        LoadingDialog.getInstance().dismiss();
                        // Network or parsing failures show the fixed failure text, with no detail
                        // from the throwable.
                        showDialog("Đăng ký thất bại");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btClose:
                // Close acts like the back key on the host activity.
                getActivity().onBackPressed();
                break;
            case R.id.btRegister:
                submitRegistration();
                break;
        }
    }

    /**
     * Builds a fresh dialog instead of using the shared builder; its OK button goes back, closing
     * the form after a successful registration.
     */
    private void showSuccessDialog(String message) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.app_info));
        alertDialog.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                getActivity().onBackPressed();
            }
        });
        alertDialog.show();
    }
}
