/*
 * Robolectric tests cover the profile screen's avatar photo flow, the title chooser and the
 * resume-reading setting. A camera is put on the device by registering an activity that answers
 * ACTION_IMAGE_CAPTURE, together with a media-store provider; a test then writes a JPEG to the
 * output uri the profile gives the camera, and hands the result back to the screen. A successful
 * upload is checked in two ways: the avatar view shows a bitmap 30 pixels high, and a fresh
 * sign-in returns an avatar link that names the member's id. Error cases point
 * RequestBodies.baseUrl at a local server that answers 500 with no body.
 */
package vn.nordevik.ttvtranslate.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.useStoryServer;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.ShellTestSupport.tapRow;
import static vn.nordevik.ttvtranslate.ui.ShellTestSupport.withText;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.ui.ShellTestSupport;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.account.setting.SettingAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ProfileTitleSettingTest {

    /** The device's media store: the system has it scan a photo file before handing it to a camera. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Answers every call the same way, returning a file uri for the path given as the
            // argument under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        useStoryServer();
    }

    /** Signs the member in and puts a camera app on the device; returns the member. */
    private static User memberWithACamera() throws Exception {
        User user = TestSupport.signIn("lamtu", "matkhau123");
        // photoUploaded later expects the server's avatar link to name this same id.
        AppConstants.userId = user.getId();
        aCamera();
        return user;
    }

    /** Puts a camera app on the device. */
    private static void aCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the public pictures directory; nothing else in these tests creates it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // Registered under MediaStore.AUTHORITY, so media-store calls made during the test resolve
        // to MediaStoreProvider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit intents started through startActivity only resolve to filters that have the
        // DEFAULT category.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capture);
    }

    /** Taps the avatar, chooses the camera and takes a 40 x 30 photo; returns the camera's intent. */
    private static Intent takePhoto(ProfileAct profile) throws Exception {
        profile.findViewById(R.id.ivAvatar).performClick();
        AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
        // The first item of the source chooser is the camera.
        shadowOf(source).clickOnItem(0);
        Intent shot = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The output uri's path is written to directly, so this helper relies on the profile
        // passing a file uri.
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // A 40 by 30 JPEG at quality 90; its height of 30 is what showsThePhoto looks for.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return shot;
    }

    private static boolean showsThePhoto(ProfileAct profile) {
        Drawable avatar = ((ImageView) profile.findViewById(R.id.ivAvatar)).getDrawable();
        // A height of 30 tells the new photo apart from whatever the avatar showed before.
        return avatar instanceof BitmapDrawable && ((BitmapDrawable) avatar).getBitmap().getHeight() == 30;
    }

    /** Waits until the screen shows the photo as the avatar and the server has it for the member. */
    private static void photoUploaded(ProfileAct profile, User user) throws Exception {
        waitUntil(() -> showsThePhoto(profile));
        // A second sign-in reads the server's current avatar link for the member.
        User again = TestSupport.signIn("lamtu", "matkhau123");
        assertTrue(again.getAvatar_link().contains("avatar_" + user.getId()));
    }

    @Test
    public void profileShowsTheMemberAndUploadsANewPhoto() throws Exception {
        User user = memberWithACamera();
        // Storage permission is granted before the screen starts, unlike in the next test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ProfileAct profile = Robolectric.buildActivity(ProfileAct.class).setup().get();
        assertEquals("Lâm Tú", ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Converter", ((TextView) profile.findViewById(R.id.tvTitle)).getText().toString());

        Intent shot = takePhoto(profile);
        // The camera's own intent is passed as the request to answer; the result data is null.
        shadowOf(profile).receiveResult(shot, Activity.RESULT_OK, null);
        photoUploaded(profile, user);
    }

    @Test
    public void aPhotoIsUploadedOnceStorageIsAllowed() throws Exception {
        User user = memberWithACamera();
        ProfileAct profile = Robolectric.buildActivity(ProfileAct.class).setup().get();

        shadowOf(profile).receiveResult(takePhoto(profile), Activity.RESULT_OK, null);
        // No permission was granted, so the upload waits on the permission request; answering it
        // with a grant lets the upload go ahead.
        ShellTestSupport.answer(profile, true);
        photoUploaded(profile, user);
    }

    @Test
    public void aPhotoForAScreenRecreatedWhileTheCameraRanIsDropped() throws Exception {
        memberWithACamera();
        ActivityController<ProfileAct> screen = Robolectric.buildActivity(ProfileAct.class).setup();
        takePhoto(screen.get());

        // The system recreates the screen while the camera runs, then hands it the camera's result.
        ProfileAct profile = screen.recreate().get();
        // The recreated instance gets request code 0 and no data; it finishes rather than use a
        // photo it did not ask for.
        profile.onActivityResult(0, Activity.RESULT_OK, null);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void aRefusedUploadKeepsTheOldAvatar() throws Exception {
        // A one-element array, so the server lambda can count requests.
        int[] uploads = {0};
        // Only the update_avatar path is served, and every upload gets a bare 500.
        RequestBodies.baseUrl = TestSupport.startServer("/ttv/ttv_apiv2/public/update_avatar", exchange -> {
            uploads[0]++;
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        aCamera();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileAct profile = Robolectric.buildActivity(ProfileAct.class).setup().get();

        shadowOf(profile).receiveResult(takePhoto(profile), Activity.RESULT_OK, null);
        // After exactly one attempt the avatar must still not show the new photo.
        waitUntil(() -> uploads[0] == 1);
        settle();
        assertFalse(showsThePhoto(profile));
    }

    @Test
    public void choosingATitleAppliesItAndKeepsTheListInStep() throws Exception {
        TestSupport.signIn("lamtu", "matkhau123");
        TitleAct titles = Robolectric.buildActivity(TitleAct.class).setup().get();
        RecyclerView list = (RecyclerView) titles.findViewById(R.id.rvTitle);
        // Titles load asynchronously, so the test waits for the row to appear.
        waitUntil(() -> withText(list, "Thành viên") != null);

        tapRow(list, "Thành viên");
        waitUntil(() -> "Đã đổi danh hiệu: Thành viên".equals(ShadowToast.getTextOfLatestToast()));
        User user = (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());
        // The stored user takes on the chosen title, and the session token stays the same in all
        // three places it is kept.
        assertEquals("Thành viên", user.getUsertitle());
        assertEquals(user.getRememberToken(), AppConstants.accessToken);
        assertEquals(user.getRememberToken(), AppPreferences.getInstance().getString("KEY_TOKEN", null));

        // The list the taps index is the one shown after the change.
        settle();
        // A second tap is made on the list the first change left on screen, which must still map
        // rows to the right titles.
        tapRow(list, "Converter chăm chỉ");
        waitUntil(() -> "Đã đổi danh hiệu: Converter chăm chỉ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void errorAnswersLeaveTheTitlesAsTheyAre() throws Exception {
        // The first list and every change answer with an error status and no body.
        int[] lists = {0};
        // One handler covers the whole API prefix, so every call, title list or title change, goes
        // through it.
        RequestBodies.baseUrl = TestSupport.startServer("/ttv/ttv_apiv2/public/", exchange -> {
            byte[] body = "{\"status\":1,\"titles\":[{\"id\":1,\"name\":\"Thành viên\"}]}".getBytes(StandardCharsets.UTF_8);
            // The count goes up only for get_title, because && skips it otherwise; the first list
            // call sees 0 and fails, and each later one sees 1 or more and gets the body.
            boolean ok = exchange.getRequestURI().getPath().endsWith("get_title") && lists[0]++ > 0;
            exchange.sendResponseHeaders(ok ? 200 : 500, ok ? body.length : -1);
            exchange.getResponseBody().write(ok ? body : new byte[0]);
            exchange.close();
        });
        TitleAct empty = Robolectric.buildActivity(TitleAct.class).setup().get();
        waitUntil(() -> lists[0] == 1);
        settle();
        // A failed first list leaves the adapter with no rows.
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rvTitle)).getAdapter().getItemCount());

        // A second screen makes the second get_title call, which succeeds with a single title.
        TitleAct titles = Robolectric.buildActivity(TitleAct.class).setup().get();
        RecyclerView list = (RecyclerView) titles.findViewById(R.id.rvTitle);
        waitUntil(() -> withText(list, "Thành viên") != null);
        // The change request then fails with a 500.
        tapRow(list, "Thành viên");
        settle();
        // A failed change shows no dialog and no toast, and the one-row list is left as it was.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ShadowToast.getLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void settingToReopenTheLastStoryIsKept() {
        SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        CheckBox reopen = (CheckBox) setting.findViewById(R.id.cbOpenRead);
        assertFalse(reopen.isChecked());

        reopen.performClick();
        // Clicking the checkbox saves the setting straight away under KEY_OPEN_READ_SCREEN.
        assertTrue(AppPreferences.getInstance().getBoolean("KEY_OPEN_READ_SCREEN", false));
        SettingAct again = Robolectric.buildActivity(SettingAct.class).setup().get();
        // A new screen reads the saved value back into the checkbox.
        assertTrue(((CheckBox) again.findViewById(R.id.cbOpenRead)).isChecked());
    }
}
