/*
 * Exercises the splash screen under Robolectric against the test story server, answering its
 * storage permission prompt and inspecting what follows. Allowing the prompt fills the
 * dictionaries in AppConstants, calls get_token, stores the session and opens MainActivity. A
 * denial shows a toast and either asks again or, when the system would no longer show its prompt,
 * finishes the splash. Other tests check that a late report of missing Play services doesn't
 * restart the flow, that the device id is stored once and reused, and that a push token from
 * RegistrationService travels with get_token and returns on the stored user.
 */
package vn.nordevik.ttvtranslate.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.useStoryServer;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.ShellTestSupport.answer;
import static vn.nordevik.ttvtranslate.ui.ShellTestSupport.nextStarted;

import android.Manifest;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.gcm.RegistrationService;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

    @Before
    public void setUp() throws Exception {
        // Every test talks to the test story server set up here.
        useStoryServer();
    }

    /** Launches the splash and waits for its storage prompt. */
    private SplashAct launch() throws Exception {
        // Returns only once the splash has requested a permission, so callers can answer that
        // request with answer().
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        waitUntil(() -> shadowOf(splash).getLastRequestedPermission() != null);
        return splash;
    }

    @Test
    public void deniedPromptAsksAgainThenAllowLoadsDictionariesSendsGetTokenAndOpensTabs() throws Exception {
        SplashAct splash = launch();
        // An ordinary denial: the system will still show its prompt.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ShadowActivity.PermissionsRequest denied = answer(splash, false);
        assertEquals("Chọn cho phép (allow) để tiếp tục sử dụng app", ShadowToast.getTextOfLatestToast());
        // A different request object shows that the permission was asked for a second time.
        assertNotSame(denied, shadowOf(splash).getLastRequestedPermission());

        answer(splash, true);
        // Waits for both conditions, the splash finishing and an access token appearing, before
        // checking what was started.
        waitUntil(() -> splash.isFinishing() && AppConstants.accessToken != null);

        Intent main = nextStarted();
        // Skips started intents without a component until the explicit one for the next screen is
        // reached.
        while (main != null && main.getComponent() == null) {
            main = nextStarted();
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(AppConstants.vietPhrase.isEmpty());
        assertFalse(AppConstants.names.isEmpty());
        // get_token answered for a new device: a guest with a session token and unread notices.
        assertEquals(AppConstants.accessToken, AppPreferences.getInstance().getString("KEY_TOKEN", null));
        // A guest session still stores a positive unread count but no user object.
        assertTrue(AppPreferences.getInstance().getInt("KEY_BAGDE", 0) > 0);
        assertEquals(null, AppPreferences.getInstance().getObject("KEY_USER", "", new User()));
    }

    @Test
    public void aDenialWithNeverAskAgainClosesTheSplashInsteadOfAskingAgain() throws Exception {
        SplashAct splash = launch();
        // Without the rationale flag the shadow reports that the prompt will not be shown again.
        ShadowActivity.PermissionsRequest denied = answer(splash, false);
        assertEquals("Chọn cho phép (allow) để tiếp tục sử dụng app", ShadowToast.getTextOfLatestToast());
        // The same request object proves no new request was made, and the splash closes instead.
        assertSame(denied, shadowOf(splash).getLastRequestedPermission());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void playServicesMissingAfterTheFlowStartedDoesNotStartItAgain() throws Exception {
        SplashAct splash = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // What GcmManager.register() reports on a device without Play services.
        splash.onServicesUnavailable();
        // An unchanged request object means the permission flow was not started over.
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void deviceIdIsStoredOnceAndReusedOnTheNextLaunch() throws Exception {
        launch();
        // The first launch must store an id under keyImei, and the second launch must keep that
        // value rather than write a new one.
        String first = AppPreferences.getInstance().getString(AppConstants.keyImei, null);
        assertNotNull(first);

        launch();
        assertEquals(first, AppPreferences.getInstance().getString(AppConstants.keyImei, null));
    }

    @Test
    public void pushTokenReachesSplashAndIsSentWithGetToken() throws Exception {
        // A device already known to the server under a name, so get_token returns its user.
        AppPreferences.getInstance().putString(AppConstants.keyImei, "device-1");
        ApplicationTVV.getInstance().getApiService().registerUser("fb-1", "Lan Anh", "device-1", null).execute();

        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // The GCM stand-in issues the token; GcmManager hands it to the splash.
        Robolectric.buildIntentService(RegistrationService.class).create().handleIntent();
        // The token must reach both AppConstants and preferences, holding the same value in each.
        waitUntil(() -> AppConstants.gcmToken != null);
        String token = AppPreferences.getInstance().getString("KEY_GCM_TOKEN", null);
        assertNotNull(token);
        assertEquals(token, AppConstants.gcmToken);

        // The permission is answered only after the token has arrived, so get_token can carry it.
        waitUntil(() -> shadowOf(splash).getLastRequestedPermission() != null);
        answer(splash, true);
        // A non-null userId marks that get_token's answer for this known device has been applied.
        waitUntil(() -> AppConstants.userId != null);

        // The stored user must carry the registered name and the push token. Its id and remember
        // token become the session's user id and access token, and that token is also saved under
        // KEY_TOKEN.
        User user = (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());
        assertEquals("Lan Anh", user.getFullName());
        assertEquals(token, user.getToken_adr());
        assertEquals(user.getId(), AppConstants.userId);
        assertEquals(user.getRememberToken(), AppConstants.accessToken);
        assertEquals(user.getRememberToken(), AppPreferences.getInstance().getString("KEY_TOKEN", null));
    }
}
