/*
 * Robolectric tests drive the login activity through its form views, clicking buttons and then
 * reading back snackbars, dialogs, stored preferences, the story database and whether the activity
 * is finishing. Each test points the app at the story server and builds LoginAct before it touches
 * the form. Server answers arrive asynchronously, so outcomes are awaited with waitUntil rather
 * than asserted straight after a tap. Facebook sign-in is entered through the login fragment's own
 * callback, invoked by reflection. Failure cases swap RequestBodies.baseUrl for a local server
 * that answers with errors, or for an address that refuses connections.
 */
package vn.nordevik.ttvtranslate.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.useStoryServer;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.storage.StoryDatabase;
import vn.nordevik.ttvtranslate.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The controller is kept, not only the activity, so tests can pause, stop and destroy the
     * screen while a request is still in flight.
     */
    private ActivityController<LoginAct> screen;
    private LoginAct login;
    /** The screen the fields and buttons are looked up in (the login form, then the register form). */
    private View form;

    @Before
    public void setUp() throws Exception {
        // The server is chosen before the activity is built, so any request made during setup goes
        // to it.
        useStoryServer();
        screen = Robolectric.buildActivity(LoginAct.class).setup();
        login = screen.get();
        // Pending work runs before the form root is taken; the root is the whole decor view, so
        // lookups reach whichever fragment is attached.
        settle();
        form = login.getWindow().getDecorView();
    }

    /**
     * Sets the text directly, with no focus or key events; the form reads the field only when a
     * button is clicked.
     */
    private void type(int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    private void tap(int button) throws Exception {
        // The click runs synchronously and settle then runs posted UI work; results that depend on
        // a server answer still need waitUntil.
        form.findViewById(button).performClick();
        settle();
    }

    /** The text of the snackbar on show, or null. */
    private String snackbar() {
        // The snackbar view is looked up afresh on every call, so this returns null once the
        // snackbar has been removed from the window.
        TextView text = (TextView) login.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static User storedUser() {
        // Reads the user the app saved under KEY_USER, so tests can compare its fields with the
        // other places the session is kept.
        return (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());
    }

    /** Hands the login screen the id and name Facebook's "me" answer holds, as its callback does. */
    private void facebookAnswers(String id, String name) throws Exception {
        // getDeclaredMethod looks only at LoginFrag's own methods, and setAccessible lets the call
        // go through whatever the method's access modifier is.
        Method signedIn = LoginFrag.class.getDeclaredMethod("loginWithFacebookInfo", String.class, String.class);
        signedIn.setAccessible(true);
        // The fragment is found by its tag, so this works only while the login fragment is
        // attached to the activity.
        signedIn.invoke(login.getSupportFragmentManager().findFragmentByTag("LoginFrag"), id, name);
    }

    private static String dialogMessage() {
        // Only the most recently shown dialog is read, and it must have a standard message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServerMessage() throws Exception {
        // With both fields empty, the user-name check is the one that fires first.
        tap(R.id.btLogin);
        assertEquals("Bạn chưa nhập tên tài khoản", snackbar());
        type(R.id.edUserName, "lamtu");
        // Once a user name is typed, the next tap reaches the password check, which shows a
        // different message.
        tap(R.id.btLogin);
        assertEquals("Bạn chưa nhập mật khẩu", snackbar());

        type(R.id.edPassword, "sai-mat-khau");
        tap(R.id.btLogin);
        // This message comes from the server's answer, not from the local checks, so the test
        // waits for it.
        waitUntil(() -> "Sai mật khẩu, vui lòng thử lại".equals(snackbar()));
        // The last dialog shown is no longer showing once the failure has been reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInStoresTheUserItsTokenAndFollowedStoriesThenCloses() throws Exception {
        // The device id is stored, and follows are registered on the server under it, before
        // sign-in; they should then show up in the local database.
        AppPreferences.getInstance().putString(AppConstants.keyImei, "device-9");
        ApplicationTVV.getInstance().getApiService()
                .followStories("device-9", new ArrayList<>(Arrays.asList("101", "103"))).execute();

        type(R.id.edUserName, "lamtu");
        type(R.id.edPassword, "matkhau123");
        tap(R.id.btLogin);
        // A successful sign-in finishes the activity, so that is the signal to start checking what
        // was stored.
        waitUntil(() -> login.isFinishing());

        User user = storedUser();
        assertEquals("Lâm Tú", user.getFullName());
        // The static user id must match the id in the stored user.
        assertEquals(user.getId(), AppConstants.userId);
        // One session token under every name it is written and read by.
        assertEquals(user.getRememberToken(), AppConstants.accessToken);
        assertEquals(user.getRememberToken(), AppPreferences.getInstance().getString("KEY_TOKEN", null));
        // A default of -1 makes sure a badge value was actually written.
        assertEquals(user.getBagde(), AppPreferences.getInstance().getInt("KEY_BAGDE", -1));
        StoryDatabase stories = new StoryDatabase(login);
        // Stories 101 and 103 were followed on the server under device-9 and must now be in the
        // local database.
        assertTrue(stories.hasStory(101));
        assertTrue(stories.hasStory(103));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void facebookButtonHandsOverToTheFacebookSdk() throws Exception {
        tap(R.id.fb);

        // The next started activity is read from the application shadow; its class is in the
        // Facebook SDK's package, so the button hands off to the SDK and produces no sign-in
        // result here.
        Intent handOff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(handOff.getComponent().getClassName().startsWith("com.facebook."));
    }

    /**
     * Facebook's own sign-in and its Graph "me" answer cannot be had here (the SDK sends that request only to its
     * own host and a test cannot build its response), so the test hands the fragment the id and name it reads.
     */
    @Test
    public void aFacebookUserIsRegisteredStoredAndGetsTheFollowedStories() throws Exception {
        // Same setup as the password sign-in, under its own device id, so story 102 can only come
        // from this device's follows.
        AppPreferences.getInstance().putString(AppConstants.keyImei, "device-fb");
        ApplicationTVV.getInstance().getApiService()
                .followStories("device-fb", new ArrayList<>(Arrays.asList("102"))).execute();

        facebookAnswers("fb-1001", "Lan Anh");
        waitUntil(() -> login.isFinishing());

        User user = storedUser();
        assertEquals("Lan Anh", user.getFullName());
        // The Facebook id given to the callback is stored on the user as its fbid.
        assertEquals("fb-1001", user.getFbid());
        assertEquals(user.getRememberToken(), AppConstants.accessToken);
        assertTrue(new StoryDatabase(login).hasStory(102));
    }

    @Test
    public void withoutAStoredDeviceIdBothSignInsSendATimeBasedOne() throws Exception {
        type(R.id.edUserName, "lamtu");
        type(R.id.edPassword, "matkhau123");
        tap(R.id.btLogin);
        waitUntil(() -> login.isFinishing());
        // No device id was stored, so the one sent must be time-based; 13 digits is the length of
        // a current millisecond timestamp.
        assertTrue(String.valueOf(storedUser().getImei()).matches("\\d{13}"));

        facebookAnswers("fb-1002", "Lan Anh");
        // The activity is already finishing after the first sign-in, so the test waits on the
        // stored name changing instead.
        waitUntil(() -> "Lan Anh".equals(storedUser().getFullName()));
        assertTrue(String.valueOf(storedUser().getImei()).matches("\\d{13}"));
    }

    @Test
    public void aServerErrorAtEitherSignInSaysItFailed() throws Exception {
        // The web check passes; every other call answers with an error status and no body.
        RequestBodies.baseUrl = TestSupport.startServer("/", exchange -> {
            // A minimal successful web-check answer: a status of 1 and a user object.
            byte[] body = "{\"status\":1,\"user\":{\"userid\":1,\"username\":\"lamtu\"}}".getBytes(StandardCharsets.UTF_8);
            boolean web = exchange.getRequestURI().getPath().equals("/check_login_ttv_web");
            // Only the request path decides the answer; a length of -1 tells the JDK HTTP server
            // there is no body, so every other call gets a bare 500.
            exchange.sendResponseHeaders(web ? 200 : 500, web ? body.length : -1);
            exchange.getResponseBody().write(web ? body : new byte[0]);
            exchange.close();
        });
        type(R.id.edUserName, "lamtu");
        type(R.id.edPassword, "matkhau123");
        tap(R.id.btLogin);
        // An error status gives a generic failure message rather than the server text the
        // wrong-password test shows.
        waitUntil(() -> "Đăng nhập thất bại".equals(snackbar()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Snackbars show one at a time: the Facebook one follows once the first has gone.
        waitUntil(() -> snackbar() == null);
        facebookAnswers("fb-1003", "Lan Anh");
        waitUntil(() -> "Đăng nhập thất bại".equals(snackbar()));
        // Neither failure closes the screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void leavingWhileSigningInStillStoresTheFollowedStories() throws Exception {
        AppPreferences.getInstance().putString(AppConstants.keyImei, "device-10");
        ApplicationTVV.getInstance().getApiService()
                .followStories("device-10", new ArrayList<>(Arrays.asList("104"))).execute();
        type(R.id.edUserName, "lamtu");
        type(R.id.edPassword, "matkhau123");
        // Clicked without settling, so the sign-in is still in flight when the screen is destroyed
        // on the next line.
        form.findViewById(R.id.btLogin).performClick();
        screen.pause().stop().destroy();

        // The database is opened on the application, because the activity is gone; the follows are
        // saved even so.
        waitUntil(() -> new StoryDatabase(RuntimeEnvironment.getApplication()).hasStory(104));
        // Lets any remaining posted work run before the test ends.
        settle();
    }

    @Test
    public void aFailedSignInAfterLeavingShowsNothing() throws Exception {
        // Port 1 on loopback refuses the connection.
        RequestBodies.baseUrl = "http://127.0.0.1:1";
        type(R.id.edUserName, "lamtu");
        type(R.id.edPassword, "matkhau123");
        // Same order as above: click, then destroy at once, so the failure arrives with no screen
        // left.
        form.findViewById(R.id.btLogin).performClick();
        screen.pause().stop().destroy();

        settle();
        // No toast is shown for a failure that arrives after the screen is destroyed.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void registerFormChecksItsFieldsAndReportsTheServerAnswer() throws Exception {
        // The register button on the login form swaps in RegisterFrag under its tag.
        tap(R.id.btRegister);
        Fragment register = login.getSupportFragmentManager().findFragmentByTag("RegisterFrag");
        assertTrue(register instanceof RegisterFrag);
        // The register form reuses ids such as edUserName, edPassword and btRegister, so lookups
        // are scoped to its own view rather than the decor view.
        form = register.getView();

        type(R.id.edUserName, "thanhvan");
        type(R.id.edPassword, "matkhau1");
        type(R.id.edEmail, "thanhvan@mail.example");
        // A password confirmation that differs is caught locally, and reported in a dialog.
        type(R.id.edPassAgain, "matkhau2");
        tap(R.id.btRegister);
        assertEquals("Mật khẩu phải giống nhau", dialogMessage());

        type(R.id.edPassAgain, "matkhau1");
        tap(R.id.btRegister);
        // Waits for a newer dialog carrying the server's answer; only the change of message is
        // checked, not its text.
        waitUntil(() -> !dialogMessage().equals("Mật khẩu phải giống nhau"));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming that dialog removes the register fragment and returns to login without
        // finishing the activity.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(null, login.getSupportFragmentManager().findFragmentByTag("RegisterFrag"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void skipLeavesTheLoginScreen() throws Exception {
        tap(R.id.btSkip);

        // Skip finishes at once, so no wait is needed after the settling tap.
        assertTrue(login.isFinishing());
    }
}
