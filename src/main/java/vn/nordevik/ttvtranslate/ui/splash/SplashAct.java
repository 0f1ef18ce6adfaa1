/*
 * Runs the launch screen: it settles a device id and a push token, asks for storage permission,
 * loads the dictionary, asks the server for an access token, and then opens MainActivity. onCreate
 * registers the activity as the push callback. Any of onResume, its one-second delayed runnable,
 * onTokenReceived or onServicesUnavailable can start initDevice, and tokenRequested lets only the
 * first one through. initDevice stores the device id and requests permission. A grant loads the
 * dictionary, whose onLoaded sets readyToNavigate and calls navigateToMain. That method sends the
 * token request without waiting for its answer, then leaves for MainActivity after 100 ms.
 */
package vn.nordevik.ttvtranslate.ui.splash;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.fabric.sdk.android.Fabric;

import java.math.BigInteger;
import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.component.DictionaryLoader;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.gcm.GcmCallback;
import vn.nordevik.ttvtranslate.gcm.GcmManager;
import vn.nordevik.ttvtranslate.models.api.TokenOPO;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.LogWrapper;

public class SplashAct extends AppCompatActivity implements GcmCallback {
    private final String logTag = SplashAct.class.getSimpleName();

    /**
     * Created in onCreate: the helper attaches its fragment to the activity, which must be
     * created by then.
     */
    RxPermissions permissionHelper;


    /**
     * Device id sent in the token request. initDevice and readDeviceId fill it, and fetchToken
     * makes a random one if it is still null.
     */
    private String deviceId;
    /**
     * Set true only in the dictionary's onLoaded; until then navigateToMain returns after sending
     * the token request.
     */
    boolean readyToNavigate;
    /**
     * Guards initDevice so that onResume, the delayed runnable, onTokenReceived and
     * onServicesUnavailable start the flow at most once.
     */
    boolean tokenRequested = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new RxPermissions(this);
        Fabric.with(this, new Crashlytics());
        // The push token arrives through onTokenReceived once registration completes.
        GcmManager.getInstance(getApplicationContext()).setCallback(this);
        // Must come before setContentView, because the platform throws once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
    }
    /**
     * Returns the hex form of the given number of random bytes, read as a positive number. Leading
     * zeros are dropped, so 15 bytes give at most 30 digits and sometimes fewer.
     */
    public String randomHex(int chars) {
        SecureRandom random = new SecureRandom();
        byte bytes[] = new byte[chars];
        random.nextBytes(bytes);
        return new BigInteger(1, bytes).toString(16);
    }

    /**
     * Also writes the field, but only when ANDROID_ID exists; the random fallback is only
     * returned, and initDevice stores it.
     */
    private String readDeviceId() {
        deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (deviceId != null) {
            return deviceId;
        } else {
            SecureRandom random = new SecureRandom();
            byte[] bytes = new byte[15];
            random.nextBytes(bytes);
            return new BigInteger(1, bytes).toString(16);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Set by onTokenReceived on an earlier run, so a device that has registered before can
        // start at once.
        String token = AppPreferences.getInstance().getString("KEY_GCM_TOKEN", null);
        LogWrapper.debug("spl", "Token onResum: "+ token);
        if (token != null) {
            AppConstants.gcmToken = token;
            if(!tokenRequested) {
                tokenRequested = true;
                initDevice();
            }
        } else {
            // No stored token yet. The one-second delay gives push registration time to call
            // onTokenReceived first; whichever path runs first starts the flow, and the other is
            // skipped by tokenRequested.
            AppConstants.gcmToken = token;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!tokenRequested) {
                        tokenRequested = true;
                        initDevice();
                    }
                }
            }, 1000);
        }
    }

    public void checkPermissions() {
        requestStoragePermission();
    }

    private void initDevice() {
        tokenRequested = true;
        // Id lookup order: the value saved by an earlier launch, then ANDROID_ID, then random hex.
        deviceId = AppPreferences.getInstance().getString(AppConstants.keyImei, null);
        if (deviceId == null) {
            deviceId = readDeviceId();
        }
        // readDeviceId never returns null, so this fallback is not reached through that path.
        if (deviceId == null) {
            deviceId = "00000000000011234411";
        }
        // Saved so that later launches and fetchToken reuse the same id instead of making a new
        // random one.
        AppPreferences.getInstance().putString(AppConstants.keyImei, deviceId);

        if (TextUtils.isEmpty(deviceId)) {
            checkPermissions();
        } else {
            checkPermissions();
        }
    }

    /**
     * Init necessary data and navigate to Main Page
     */
    private void navigateToMain() {
        // Sent before the readyToNavigate check. Its callback writes only to AppConstants and
        // preferences, so MainActivity gets the results there, possibly after it has already
        // started.
        fetchToken();
        if (!readyToNavigate) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent(SplashAct.this, MainActivity.class);
                // Together with finish(), this takes the splash out of the back stack, so Back
                // from MainActivity does not return here.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        }, 100); // Splash is just show in 100ms

    }

    private void fetchToken() {
        if (deviceId == null) {
            deviceId = randomHex(15);
            AppPreferences.getInstance().putString(AppConstants.keyImei, deviceId);
        }
        // The push token may still be null here, for example when onServicesUnavailable started
        // the flow.
        String body = RequestBodies.buildTokenBody(deviceId, AppConstants.gcmToken);

        LogWrapper.debug(logTag, "Get Token: " + body);
        ApplicationTVV.getInstance().getApiService().getToken(body).enqueue(new ApiCallback<TokenOPO>() {
            @Override
            public void onSuccess(String tag, Call<TokenOPO> call, Response<TokenOPO> response) {
                // Retrofit gives a null body for unsuccessful responses; these, and statuses other
                // than 1, leave the stored token unchanged.
                if (response.body() == null)
                    return;

                if(response.body().getStatus() == 1) {
                    User imei = response.body().getImei();
                    if (imei != null) {
                        AppPreferences.getInstance().putInt("KEY_BAGDE", imei.getBagde());
                        LogWrapper.debug(logTag, "TOKEN FROM SERVER received");
                        try {
                            Application appl = getApplication();
                            if (appl != null && appl instanceof ApplicationTVV) {
                                LogWrapper.error(logTag, "TOKEN SET APPLICATION");
                                // The remember token becomes the access token that later requests
                                // read from AppConstants and that the next launch can reload from
                                // preferences.
                                AppConstants.accessToken = imei.getRememberToken();
                                AppPreferences.getInstance().putString("KEY_TOKEN", imei.getRememberToken());

                            }
                        } catch (Exception e) {
                            LogWrapper.error(logTag, e.toString());
                        }

                        // A trimmed full name longer than one character marks a signed-in user,
                        // whose object and id are then kept; for example, " A " trims to "A" and
                        // is not kept.
                        if (imei.getFullName() != null && imei.getFullName().trim().length() > 1) {
                            AppPreferences.getInstance().putObject("KEY_USER", imei);
                            AppConstants.userId = imei.getId();
                            AppConstants.accessToken = imei.getRememberToken();
                            AppPreferences.getInstance().putString("KEY_TOKEN", imei.getRememberToken());
                        }
                    } else {
                        LogWrapper.debug(logTag, "Imei from server is null");
                    }
                }
            }

            @Override
            public void onError(Call<TokenOPO> call, Throwable t) {
                LogWrapper.debug(logTag, "Get Token fail");
            }
        });
    }

    @Override
    public void onTokenReceived(String token) {
        LogWrapper.debug(logTag, token);
        // Persisted so that the next onResume finds it without waiting.
        AppPreferences.getInstance().putString("KEY_GCM_TOKEN", token);
        AppConstants.gcmToken = token;

        if(!tokenRequested) {
            tokenRequested = true;
            initDevice();
        }
    }

    @Override
    public void onMessageReceived(String message, Bundle data) {
        LogWrapper.debug(logTag, message);
    }

    @Override
    public void onServicesUnavailable() {
        LogWrapper.debug(logTag, "onPlayServiceError");
        // Starts without a push token; initDevice sets tokenRequested itself, so later callbacks
        // do nothing.
        if (!tokenRequested) {
            initDevice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void requestStoragePermission() {
        // RxPermissions emits one boolean, which is true only when both permissions are granted.
        permissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> handlePermissionResult(granted));
    }

    /**
     * Declared to throw because the subscribe lambda is an RxJava consumer, which may throw.
     */
    private void handlePermissionResult(Boolean isGranted) throws Exception {
        if (isGranted) {
            LogWrapper.debug(logTag, "qa permission is granted");
            // onLoaded is the only place that sets readyToNavigate, so navigation waits for this
            // load.
            new DictionaryLoader(new DictionaryLoader.LoadListener() {
                @Override
                public void onLoaded() {
                    readyToNavigate = true;
                    navigateToMain();
                }
            });
        } else {
            LogWrapper.debug(logTag, "qa permission is denied");
            // On denial the permission is asked for again at once while the system still shows its
            // prompt; after "never ask again" it would answer at once, so the splash closes instead.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestStoragePermission();
            } else {
                finish();
            }
            // Shown on both denial paths, including the one that has just called finish().
            Toast.makeText(this, "Chọn cho phép (allow) để tiếp tục sử dụng app", Toast.LENGTH_LONG).show();
        }
    }
}
