/*
 * Shows the signed-in user's name, title and avatar, and lets the user replace the avatar with a
 * camera photo or a gallery image. Tapping the avatar opens a chooser; the camera writes to a temp
 * file in the public Pictures folder, the gallery pick resolves to a file path, and both decode
 * that file and pass the bitmap to uploadAvatar. imagePath and fileName are shared by the pick
 * step, the result handlers and the permission callback. Without write permission, uploadAvatar
 * asks for it and stops; onRequestPermissionsResult decodes imagePath again and retries.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseActivity;
import vn.nordevik.ttvtranslate.component.widget.TtvTextView;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.util.FileHelper;
import vn.nordevik.ttvtranslate.util.LogWrapper;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.ApiCallback;

public class ProfileAct extends BaseActivity implements View.OnClickListener {
    private final String TAG = ProfileAct.class.getSimpleName();

    private CircleImageView avatarView;
    private File imageFile;
    /**
     * Set by requestStoragePermission or by the permission callback; uploadAvatar goes no further
     * while it is false.
     */
    private boolean hasStoragePermission = false;
    private String fileName;
    /**
     * Set by createImageFile or handleGalleryResult; read later by the result handlers and by the
     * retry after a permission grant.
     */
    private String imagePath;
    private User user;
    private TtvTextView titleView;

    /**
     * context must be an Activity: after the screen starts, the cast used for the slide transition
     * throws ClassCastException for any other Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ProfileAct.class));
        ((Activity) context).overridePendingTransition(R.anim.slide_right_entry, R.anim.hold);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dialog_user;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, since window features have to be requested before any content
        // view is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // Reads the user object that the login screen saved under KEY_USER.
        user = (User) AppPreferences.getInstance().getObject("KEY_USER", null, new User());
        View btnClose = findViewById(R.id.btClose);
        TtvTextView tvName = (TtvTextView) findViewById(R.id.tvName);
        titleView = (TtvTextView) findViewById(R.id.tvTitle);
        avatarView = (CircleImageView) findViewById(R.id.ivAvatar);
        AppUtils.setClickListener(btnClose, this);
        AppUtils.setClickListener(avatarView, this);
        if (user != null) {
            tvName.setText(user.getFullName());
            Glide.with(this)
                    .load(user.getAvatar_link())
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);

            // Title choice: a non-empty rank is shown as HTML, otherwise a non-empty usertitle as
            // plain text, otherwise a fixed default; an empty rank with usertitle "Member" shows
            // "Member".
            if (user.getRank() != null && !user.getRank().equalsIgnoreCase("")) {
                titleView.setText(Html.fromHtml(user.getRank()));
            } else {
                if (user.getUsertitle() != null && !user.getUsertitle().equalsIgnoreCase("")) {
                    titleView.setText(user.getUsertitle());
                } else {
                    titleView.setText("Bá Tánh Bình Dân");
                }
            }
            // A non-empty opentag replaces the plain name set above with opentag + full name +
            // closetag parsed as HTML; "<b>", "Ann" and "</b>" give "<b>Ann</b>", shown in bold.
            if (user.getOpentag() != null && !user.getOpentag().equalsIgnoreCase("")) {
                tvName.setText(Html.fromHtml(String.format("%s%s%s", user.getOpentag()
                        , user.getFullName(), user.getClosetag())));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btClose:
                finish();
                break;
            case R.id.ivAvatar:
                showImageSourceDialog();
                break;
        }
    }

    private void showImageSourceDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their label text, so a changed label must also change
                // these equals checks.
                if (items[item].equals("Take Photo")) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With no camera app installed, the tap does nothing.
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        try {
                            imageFile = createImageFile();
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                        if (imageFile != null) {
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                            // Request code 0 sends the result to handleCameraResult; code 1 below
                            // goes to handleGalleryResult.
                            startActivityForResult(cameraIntent, 0);
                        }
                    }
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            1);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private File createImageFile() throws IOException {
        // createTempFile adds its own digits and ".jpg" after this prefix, so the real name
        // differs from fileName; imagePath holds the full real path.
        fileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(fileName, ".jpg", storage);
        imagePath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored and leave the shared fields as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                handleGalleryResult(data);
            } else if (requestCode == 0) {
                handleCameraResult();
            }
        }
    }

    private void handleCameraResult() {
        // A screen recreated while the camera app ran has no path; BaseActivity sends it back to
        // the splash screen, so the photo is not used.
        if (imagePath == null) return;
        // Asks the media scanner to index the new photo so it shows up in gallery apps.
        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imagePath);
        Uri contentUri = Uri.fromFile(file);
        mediaScannerIntent.setData(contentUri);
        sendBroadcast(mediaScannerIntent);
        if (imagePath != null && fileName != null) {
            imageFile = new File(imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at full colour depth; the same bitmap is shown in avatarView once the upload
            // succeeds.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            uploadAvatar(bitmap);
        }
    }

    private void handleGalleryResult(Intent data) {
        Uri selectedImage = data.getData();
        // Queries the DATA column to turn the picked content Uri into a file path that
        // BitmapFactory can open.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();
        imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
        cursor.close();
        if (imagePath != null) {
            File file = new File(imagePath);
            // The file name is kept only so the check below passes.
            fileName = file.getName();
        }
        if (imagePath != null && fileName != null) {
            imageFile = new File(imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            uploadAvatar(bitmap);
        }
    }

    private void uploadAvatar(final Bitmap bitmap) {
        // On API 23 and above without the grant, this only asks and then returns.
        requestStoragePermission();
        if (!hasStoragePermission) {
            return;
        }
        // A bitmap that FileHelper cannot save to a file ends the upload with no request.
        File file = FileHelper.saveBitmap(bitmap, "avatar");
        Map<String, RequestBody> bodyMap = new HashMap<>();
        // The user_id part is taken from AppConstants.userId, which the login screen sets.
        RequestBody idRequestBody = RequestBody.create(MediaType.parse("text/plain"), "" + AppConstants.userId);
        bodyMap.put("user_id", idRequestBody);
        if (file == null) {
            return;
        }
        RequestBody photoBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        bodyMap.put("avatar\"; filename=\"" + file.getName(), photoBody);
        ApplicationTVV.getInstance().getApiService().uploadAvatar(bodyMap).enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(String TAG, Call<ResponseBody> call, Response<ResponseBody> response) {
                // Every answer comes here; only a 2xx one means the server took the photo.
                if (!response.isSuccessful()) return;
                LogWrapper.verbose("Upload", "success");
                avatarView.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Call<ResponseBody> call, Throwable t) {
                LogWrapper.verbose("Upload", "Fail");
            }
        });
    }

    private void requestStoragePermission() {
        // Below API 23, storage permission is granted at install, so the flag is set without
        // asking.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            boolean canWriteExternalStorage = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

            if (!canWriteExternalStorage) {
                // Request code 112 is matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(ProfileAct.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        112);
            } else {
                hasStoragePermission = true;
            }
        } else {
            hasStoragePermission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112: {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasStoragePermission = true;
                    // The upload that asked for the permission goes on with the chosen image.
                    uploadAvatar(BitmapFactory.decodeFile(imagePath));
                } else {
                    // On denial the avatar stays unchanged and a long toast explains why.
                    hasStoragePermission = false;
                    Toast.makeText(this, "Ứng dụng cần cho phép quyền truy cập thẻ nhớ để thay đổi avatar.", Toast.LENGTH_LONG).show();
                }
                break;
            }

            default:
                break;
        }
    }
}
