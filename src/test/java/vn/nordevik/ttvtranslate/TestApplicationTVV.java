package vn.nordevik.ttvtranslate;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import com.facebook.FacebookSdk;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.gcm.GcmManager;

/**
 * The application of every Robolectric test (Robolectric takes "Test" + the manifest's application class when it
 * exists). Static fields outlive a test in Robolectric's class loader; before the app starts, this gives the ones
 * the app and its libraries keep process-wide the values a fresh app process starts with.
 */
public class TestApplicationTVV extends ApplicationTVV {

    /**
     * Runs before super.onCreate, so the app starts on the reset values.
     */
    @Override
    public void onCreate() {
        try {
            // A tap's posted re-enable is dropped with the looper at a test's end; until it runs, every
            // ButterKnife click is ignored.
            reset(DebouncingOnClickListener.class, "enabled", true);
            // The SDK, set up once, would keep the first test's application, whose files and databases the app
            // reaches through it.
            reset(FacebookSdk.class, "applicationContext", getApplicationContext());
            // Dropped so this test never gets the previous test's instance.
            reset(GcmManager.class, "instance", null);
            // A snackbar left by an earlier test would hold the one snackbar queue.
            reset(Class.forName("android.support.design.widget.SnackbarManager"), "sSnackbarManager", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Cleared so a test never starts with an earlier test's tokens, user or ad type.
        AppConstants.gcmToken = null;
        AppConstants.accessToken = null;
        AppConstants.userId = null;
        AppConstants.adType = 0;
        super.onCreate();
    }

    /**
     * Sets a static field, private ones included; throws if the field is no longer declared there.
     */
    private static void reset(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
