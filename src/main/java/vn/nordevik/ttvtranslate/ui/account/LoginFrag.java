/*
 * Signs a user in, either with a typed user name and password or through Facebook, then copies
 * that user's followed stories into the local story store and closes the activity. The password
 * path checks the credentials with checkLogin, then sends the returned user item, stamped with the
 * push token and a device id, to loginApp. The Facebook path reads id and name with a Graph
 * request and sends them to registerUser. On status 1 both paths store the user, token and badge
 * count in AppPreferences and AppConstants, then call syncStories, which finishes the activity on
 * every outcome.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.sql.Timestamp;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.storage.StoryDatabase;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.util.ListUtils;
import vn.nordevik.ttvtranslate.util.UserPrefs;
import vn.nordevik.ttvtranslate.util.HashUtils;
import vn.nordevik.ttvtranslate.util.LoadingDialog;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.api.AllModel;
import vn.nordevik.ttvtranslate.models.api.StoriesOPO;
import vn.nordevik.ttvtranslate.models.api.UserTTV;
import vn.nordevik.ttvtranslate.models.api.UserWrap;

public class LoginFrag extends BaseFragment implements View.OnClickListener {
    private ImageView closeButton;
    private Button loginButton;
    private Button facebookButton;
    private EditText userNameField;
    private EditText passwordField;
    /**
     * Hidden SDK login button; the plain fb button forwards its clicks here through performClick
     * in onClick.
     */
    private LoginButton facebookLoginButton;
    /**
     * Opened in initViews and written only by syncStories, which updates or inserts each followed
     * story.
     */
    private StoryDatabase storyCache;
    /**
     * The Facebook login callback is registered on this manager, and onActivityResult hands it the
     * login result so that callback can run.
     */
    private CallbackManager callbackManager;

    @OnClick(R.id.btSkip)
    public void onSkip(View view) {
        getActivity().finish();
    }

    @OnClick(R.id.btRegister)
    public void onRegister(View view) {
        // Swaps the host to RegisterFrag, passing options built from that class's simple name.
        getActivityController().switchFragment(RegisterFrag.class,buildOptions(RegisterFrag.class.getSimpleName()));
    }

    @Override
    protected int getLayoutId() {
        // Created as a side step of the layout lookup; initFacebookLogin registers on this same
        // instance.
        callbackManager = CallbackManager.Factory.create();
        return R.layout.frag_login;
    }

    @Override
    protected void initViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.btClose);
        closeButton.setOnClickListener(this);
        loginButton = (Button) view.findViewById(R.id.btLogin);
        loginButton.setOnClickListener(this);
        userNameField = (EditText) view.findViewById(R.id.edUserName);
        passwordField = (EditText) view.findViewById(R.id.edPassword);
        // Needs the activity as its context; syncStories depends on this field being set.
        storyCache = new StoryDatabase(getActivity());
        initFacebookLogin(view);
    }

    private void initFacebookLogin(View view){
        // Clears any current Facebook session, so the button starts a fresh login instead of
        // reusing an earlier token.
        LoginManager.getInstance().logOut();
        facebookButton = (Button) view.findViewById(R.id.fb);
        facebookButton.setOnClickListener(this);
        facebookLoginButton = (LoginButton) view.findViewById(R.id.login_button);
        // These permissions go with the login; the Graph request below asks for id, name and
        // email, but only id and name are read.
        facebookLoginButton.setReadPermissions(Arrays.asList(
                "user_photos", "public_profile", "email"));
        // Ties the SDK login to this fragment, so the result returns through this fragment's
        // onActivityResult.
        facebookLoginButton.setFragment(this);
        // Callback registration
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("Login","onSuccess");
                // Asks for the signed-in user's own profile with the token just granted; the
                // answer arrives asynchronously in onCompleted, which then registers the user with
                // the backend.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.v("LoginActivity", response.toString());

                                // Empty defaults mean the backend call still runs when the object
                                // is null or a field is missing; if "id" reads but "name" throws,
                                // userId is kept and userName stays empty.
                                String userId = "";
                                String userName= "";
                                try {
                                    if(object !=null) {
                                        userId = object.getString("id");
                                        userName = object.getString("name");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                loginWithFacebookInfo(userId,userName);
                            }
                        });
                Bundle parameters = new Bundle();
                // Limits the Graph answer to these three fields.
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancel and error are only logged; the user sees no message.
                Log.d("Login","onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("Login","onError");
            }
        });
    }

    /**
     * Device id rule: a null stored value sends an empty string, an empty one sends the current
     * time in milliseconds as text, and anything else is sent as stored.
     */
    private void loginWithFacebookInfo(String userId,String userName) {
        String imei = "";
        if(UserPrefs.getStoredValue(FacebookSdk.getApplicationContext()) != null) {
            Log.d("LOGIN","IMEI: " + UserPrefs.getStoredValue(FacebookSdk.getApplicationContext()));
            imei = UserPrefs.getStoredValue(FacebookSdk.getApplicationContext());
            // With no stored device id the stored value is empty, never null.
            if (UserPrefs.getStoredValue(FacebookSdk.getApplicationContext()).isEmpty()) {
                // Timestamp.getTime returns the value it was built from, so this is
                // System.currentTimeMillis() written as a decimal string.
                imei = new Timestamp(System.currentTimeMillis()).getTime() + "";
            }
        }

        // Sends the Facebook id, name, device id and the push token held in AppConstants.gcmToken.
        ApplicationTVV.getInstance().getApiService().registerUser(userId,userName, imei, AppConstants.gcmToken).enqueue(new Callback<AllModel>() {
            @Override
            public void onResponse(Call<AllModel> call, Response<AllModel> response) {
                AllModel model = response.body();
                    // An error status comes with no body.
                    if (model == null) {
                        showSnackbar("Đăng nhập thất bại");
                        return;
                    }
                    // Status 1 is success; the same five stores appear in loginWithUserItem, so
                    // any change to what is saved must be made in both.
                    if(model.getStatus() == 1){
                        AppPreferences.getInstance().putObject("KEY_USER", model.getUser());
                        AppConstants.userId = model.getUser().getId();
                        AppConstants.accessToken = model.getUser().getRememberToken();
                        AppPreferences.getInstance().putString("KEY_TOKEN", model.getUser().getRememberToken());
                        AppPreferences.getInstance().putInt("KEY_BAGDE", model.getUser().getBagde());
                        syncStories();
                    }else{
                        // Any other status shows the server's own message.
                        showSnackbar(model.getMessage());
                    }

            }

            @Override
            public void onFailure(Call<AllModel> call, Throwable error) {
                // No loading dialog is shown on this path, so a network failure needs nothing
                // dismissed and is only logged.
                Log.d("Login","onFailure");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK delivers its login result through this call; without the forward its
        // callback would never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {

    }

    private void attemptLogin() {
        // Whitespace-only input is rejected here, but the untrimmed text is what gets sent.
        if (userNameField.getText().toString().trim().length() < 1) {
            showSnackbar("Bạn chưa nhập tên tài khoản");
            return;
        }

        if (passwordField.getText().toString().trim().length() < 1) {
            showSnackbar("Bạn chưa nhập mật khẩu");
            return;
        }
        // Both callbacks below dismiss this dialog before doing anything else.
        LoadingDialog.getInstance().show(getActivity());
        Log.d("LOGIN", "edUser" + userNameField.getText().toString()
                + "Constant.KEY_clientname: android_clientConstant.KEY_clientversion: 1.0Constant.KEY_platformversion: 1.0");
        // The client name, client version, platform and platform version are sent as fixed values
        // with the credentials.
        ApplicationTVV.getInstance().getApiService().checkLogin(userNameField.getText().toString(), passwordField.getText().toString()
                , "android_client", "1.0", "android", "1.0")
                .enqueue(new ApiCallback<UserTTV>() {

                    @Override
                    public void onSuccess(String TAG, Call<UserTTV> call, Response<UserTTV> response) {
                        Log.d("LOGIN", "onMySuccess apiCheckLoginWebTTV");
                        LoadingDialog.getInstance().dismiss();
                        UserTTV user = response.body();
                        // A null body, a status other than 1 or a missing message each end in a
                        // failure message; only status 1 moves on to the second login step.
                        if (user != null) {
                            if (user.getStatus() == 1) {
                                loginWithUserItem(user.getUser());
                            } else {
                                if (user.getMessage() != null) {
                                    showSnackbar("" + user.getMessage());
                                } else {
                                    showSnackbar("Đăng nhập thất bại");
                                }
                            }
                        } else {
                            showSnackbar("Đăng nhập thất bại");
                        }
                    }

                    @Override
                    public void onError(Call<UserTTV> call, Throwable t) {
                        Log.d("LOGIN", "onMyFailure apiCheckLoginWebTTV");
                        LoadingDialog.getInstance().dismiss();
                        // The screen may have been left before the failure arrives.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Đăng nhập thất bại", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Second login step: fills the item from checkLogin with the push token and device id, then
     * posts it to loginApp.
     */
    private void loginWithUserItem(UserTTV.UserTTVItem item) {
        // Shown again because the checkLogin callback dismissed it just before calling here.
        LoadingDialog.getInstance().show(getActivity());
        item.setToken_adr(AppConstants.gcmToken);
        Log.d("LOGIN", "TOKEN-GCM: "+AppConstants.gcmToken);

        // Same device id rule as loginWithFacebookInfo, except that a null stored value leaves the
        // item's imei as checkLogin returned it.
        if(UserPrefs.getStoredValue(FacebookSdk.getApplicationContext()) != null) {
            Log.d("LOGIN","IMEI: " + UserPrefs.getStoredValue(FacebookSdk.getApplicationContext()));

            item.setImei(UserPrefs.getStoredValue(FacebookSdk.getApplicationContext()));

            if (UserPrefs.getStoredValue(FacebookSdk.getApplicationContext()).isEmpty()) {
                item.setImei(new Timestamp(System.currentTimeMillis()).getTime() + "");
            }
        }

        ApplicationTVV.getInstance().getApiService().loginApp(item).enqueue(new ApiCallback<UserWrap>() {

            @Override
            public void onSuccess(String TAG, Call<UserWrap> call, Response<UserWrap> response) {
                Log.d("LOGIN", "onMySuccess apiLoginTTV");
                LoadingDialog.getInstance().dismiss();
                UserWrap user = response.body();
                // A missing body is treated as a failed login.
                if (user == null) {
                    showSnackbar("Đăng nhập thất bại");
                    return;
                }
                if (user.getStatus() == 1) {
                    AppPreferences.getInstance().putObject("KEY_USER", user.getUser());
                    AppConstants.userId = user.getUser().getId();
                    AppConstants.accessToken = user.getUser().getRememberToken();
                    AppPreferences.getInstance().putString("KEY_TOKEN", user.getUser().getRememberToken());
                    AppPreferences.getInstance().putInt("KEY_BAGDE", user.getUser().getBagde());
                    syncStories();
                } else {
                    showSnackbar(user.getMessage());
                }
            }

            @Override
            public void onError(Call<UserWrap> call, Throwable t) {
                // On a network failure the dialog is dismissed but no message is shown.
                Log.d("LOGIN", "onMyFailure apiLoginTTV");
                LoadingDialog.getInstance().dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btClose:
                getActivity().finish();
                break;
            case R.id.btLogin:
                attemptLogin();
                break;
            case R.id.fb:
                // Starts the SDK login flow through the hidden LoginButton.
                facebookLoginButton.performClick();
                break;
        }
    }

    /**
     * Fetches the followed stories for this device and stores each one marked followed and
     * bookmarked. The activity is finished on a null body, an empty list, after storing, and on
     * error.
     */
    private void syncStories() {
        // Signs the device id with a shared salt for the followed-stories request
        String hash = HashUtils.sha256(String.format("%s%s", UserPrefs.getStoredValue(getActivity()), "YOUR_HASH_SALT"));
        // The request body carries the stored device id and its salted SHA-256 hash.
        String body = RequestBodies.buildImeiBody(UserPrefs.getStoredValue(getActivity()), hash);
        ApplicationTVV.getInstance().getApiService().getFollowedStories(body).enqueue(new ApiCallback<StoriesOPO>() {
            @Override
            public void onSuccess(String TAG, Call<StoriesOPO> call, Response<StoriesOPO> response) {
                // The screen may have been left before the answer; the stories are stored all the same.
                if (response.body() == null) {
                    if (getActivity() != null) getActivity().finish();
                    return;
                }
                StoriesOPO stories = response.body();
                // When ListUtils finds no stories, nothing is written.
                if (!ListUtils.isNotEmpty(stories.getListStories())) {
                    if (getActivity() != null) getActivity().finish();
                    return;
                }
                for (Story story : stories.getListStories()) {
                    story.setFollow(1);
                    story.setBookmark(1);
                    // A story already stored only gets updateFollow; a new one gets a full insert.
                    if (storyCache.hasStory(story.getId())) {
                        story.setFollow(1);
                        story.setBookmark(1);
                        storyCache.updateFollow(story);
                    } else {
                        storyCache.insertStory(story);
                    }
                }
                if (getActivity() != null) getActivity().finish();
            }

            @Override
            public void onError(Call<StoriesOPO> call, Throwable t) {
                if (getActivity() != null) getActivity().finish();
            }
        });
    }
}
