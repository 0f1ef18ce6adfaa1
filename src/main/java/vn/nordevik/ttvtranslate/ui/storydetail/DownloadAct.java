/*
 * Downloads a story's chapter archives, unpacks them into the story's storage folder, marks the
 * story as downloaded and opens the reader. initListeners reads the story from the intent, lists
 * the files already stored and asks the server about the story's cost. A server message then
 * appears in a dialog whose Yes calls startDownload. startDownload asks for the full file list or
 * for only the files after the stored ones, depending on isStoryUpToDate and the local file count.
 * It then queues one downloadChapter request per returned name. Each completion unzips its archive
 * and raises downloadedCount. When every file in the list has completed, the story is saved and
 * openReader checks the files, which restarts the round if they are missing. downloadedCount and
 * downloadFailed belong to the current round and are reset by startDownload.
 */
package vn.nordevik.ttvtranslate.ui.storydetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;

import com.fenjuly.library.ArrowDownloadButton;
import com.thefinestartist.finestwebview.FinestWebView;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseActivity;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.BaseModel;
import vn.nordevik.ttvtranslate.models.Chapter;
import vn.nordevik.ttvtranslate.models.Remember;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.Wrapper;
import vn.nordevik.ttvtranslate.models.api.FileModel;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.ApiCallback;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.storage.StoryDatabase;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.read.ReadAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.FileHelper;
import vn.nordevik.ttvtranslate.util.FileUtils;
import vn.nordevik.ttvtranslate.util.HashUtils;
import vn.nordevik.ttvtranslate.util.ListUtils;

public class DownloadAct extends BaseActivity {
    /**
     * Created with 5 as its thread count, so chapter archives can download in parallel and finish
     * in any order.
     */
    private ThinDownloadManager downloadManager;
    private StoryDatabase storyDb;
    private Story story;
    /**
     * Files already in the story's folder; their count decides which request body startDownload
     * sends.
     */
    private List<File> localFiles;

    /**
     * Completions in the current round; compared with the list size to detect the last one.
     */
    int downloadedCount;
    /**
     * Set by the first failed download of a round, so the retry question is asked once per round.
     */
    boolean downloadFailed;

    @BindView(R.id.arrow_download_button)
    ArrowDownloadButton downloadProgressView;
    private User currentUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Closed again in onStop.
        storyDb = new StoryDatabase(this);
        try {
             // When this lookup throws, currentUser stays null, and the top-up dialog's Yes then
             // opens the login screen.
             currentUser = (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // Later steps read story.getId() without a null check, so the intent must carry this
        // extra.
        story = (Story) getIntent().getSerializableExtra("STORY");
        downloadManager = new ThinDownloadManager(5);
        loadLocalFiles();
        fetchStoryInfo();
        downloadProgressView.startAnimating();
    }

    private void loadLocalFiles() {
        // The story folder is the storage directory plus the story id. A null listing becomes an
        // empty list so that size() calls work.
        localFiles = FileHelper.listFiles(FileUtils.getStorageDir() + "/" + story.getId());
        if (localFiles == null) {
            localFiles = new ArrayList<>();
        }
    }

    private void fetchStoryInfo() {
        // Downloads start only from the dialog shown here. A null body, a missing message or a
        // failed call leave the screen animating with nothing started.
        ApplicationTVV.getInstance().getApiService().checkStoryCost(story.getId()).enqueue(new ApiCallback<BaseModel>() {
            @Override
            public void onSuccess(String tag, Call<BaseModel> call, Response<BaseModel> response) {
                BaseModel wrapper = response.body();
                if(wrapper == null) return;

                if (wrapper.getMessage() != null) {
                    showMessageDialog(wrapper.getMessage());
                }

            }

            @Override
            public void onError(Call<BaseModel> call, Throwable t) {

            }

        });

    }
    /**
     * Shows the server's message, or the retry question after a failure. Yes starts the download
     * and No closes the activity; the dialog cannot be cancelled otherwise.
     */
    public void showMessageDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // start to download
                        startDownload();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void showTopUpDialog(String message) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        if (currentUser == null) {
                            startActivity(new Intent(DownloadAct.this, LoginAct.class));
                        } else {
                            new FinestWebView.Builder(DownloadAct.this).theme(R.style.FinestWebViewTheme).showUrl(false).showSwipeRefreshLayout(false).showIconMenu(false).show("https://m.reader.example/nap-xu-mobile?user_id=" +currentUser.getId());
                        }

                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * True when the stored time_fix is equal to or later than the remote one; for example, a
     * stored value one second later counts as up to date. A missing local record, a missing
     * time_fix or an unparsable value count as outdated.
     */
    private boolean isStoryUpToDate() {
        boolean uptodate = false;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A story not stored yet comes back empty, with no time_fix, so it counts as outdated.
        Story storyInLocal = storyDb.getStory(story.getId());
        String time_fix_local = storyInLocal.getTime_fix();
        if (time_fix_local == null) {
            uptodate = false;
        } else {
            // time fix local
            String time_fix_loc = storyInLocal.getTime_fix();
            // Time fix remote
            String time_fix_rem = story.getTime_fix();
            try {
                if (formatter.parse(time_fix_loc).after(formatter.parse(time_fix_rem))) {
                    uptodate = true;
                } else if (formatter.parse(time_fix_loc).equals(formatter.parse(time_fix_rem))) {
                    uptodate = true;
                } else {
                    uptodate = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                uptodate = false;
            }
        }
        return uptodate;

    }

    private void startDownload() {
        // Reset so that completions and failures from an earlier round do not count towards this
        // one.
        downloadedCount = 0;
        downloadFailed = false;
        downloadProgressView.reset();
        downloadProgressView.startAnimating();

        String token = AppConstants.accessToken;
        String requestBody = "";
        // Outdated story: request the full list, signed with sha256 of the access token, the story
        // id and the fixed suffix.
        if (!isStoryUpToDate()) {
            String hash = HashUtils.sha256(token + story.getId() + "HASH_SALT_PLACEHOLDER");
            requestBody = RequestBodies.buildStoryHashBody(story.getId() +"", hash);
        } else {
            // More than two local files: name the last one to start from as id_(count - 2) and
            // include it in the hash. For example, story 42 with 7 files sends "42_5".
            if (localFiles.size() > 2) {
                String name = "" + story.getId() + "_" + String.valueOf(localFiles.size() - 2);
                String hash = HashUtils.sha256(token + story.getId() + name + "HASH_SALT_PLACEHOLDER");
                requestBody = RequestBodies.buildNameMaxBody(story.getId() +"", "" + story.getId() + "_" + String.valueOf(localFiles.size() - 2), hash);
            } else {
                String hash = HashUtils.sha256(token + story.getId() + "HASH_SALT_PLACEHOLDER");
                requestBody = RequestBodies.buildStoryHashBody(story.getId() +"", hash);
            }
        }

        ApplicationTVV.getInstance().getApiService().getDownloadList(requestBody).enqueue(new ApiCallback<Wrapper<FileModel>>() {
            @Override
            public void onSuccess(String tag, Call<Wrapper<FileModel>> call, Response<Wrapper<FileModel>> response) {
                Wrapper<FileModel> wrapper = response.body();
                if(wrapper == null) return;

                // Status 0 shows the server's message in the top-up dialog instead of downloading.
                if(wrapper.getStatus() == 0){
                    showTopUpDialog(wrapper.getMessage());
                } else {
                    List<FileModel> files = wrapper.getList_file();
                    if (ListUtils.isNotEmpty(files)) {
                        // All requests are queued at once; completions arrive later through the
                        // listeners.
                        for (FileModel file : files) {
                            downloadChapter(file.getName_download(), files);
                        }
                        // A one-entry list ends the screen with a notice after the loop has
                        // already queued that entry; an empty list does neither.
                        if(files.size()<=1)
                        {Toast.makeText(DownloadAct.this,"Không có chương",Toast.LENGTH_SHORT).show();finish();}
                    }
                }
            }

            @Override
            public void onError(Call<Wrapper<FileModel>> call, Throwable t) {

                // Unless the activity is finishing, the same retry dialog as for a failed file is
                // shown.
                Toast.makeText(DownloadAct.this, "Get Data Failure", Toast.LENGTH_SHORT).show();
                // Retry when the user says so: Yes downloads again, No closes the screen.
                if (!isFinishing()) showMessageDialog("Tải truyện không thành công. Tải lại?");
            }
        });
    }

    private void downloadChapter(String nameFile, final List<FileModel> files) {
        // The value is seconds, not milliseconds, and the same number goes into both the hash and
        // time_span.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis() / 1000);
        // Signature: sha256 of the access token, the seconds value, the file name and the fixed
        // suffix.
        String hash = HashUtils.sha256(AppConstants.accessToken + timestamp.getTime() + nameFile + "HASH_SALT_PLACEHOLDER");
        String url = RequestBodies.baseUrl + "/ttv/ttv_apiv2/public/file_download?" +
                "userid=" + AppConstants.userId + "&time_span=" + timestamp.getTime() +
                "&id_story=" + story.getId() + "&hash=" + hash +
                "&name_file=" + nameFile;
        // Archives land in the id_tmp folder and are unpacked into the story folder named by the
        // id.
        String name = story.getId() + "_tmp";
        File f = new File(FileUtils.getStorageDir() + File.separator + name);
        if(!f.exists()){
            f.mkdirs();
        }
        final String destPath = FileUtils.getStorageDir() + "/" + name +  "/" + nameFile + ".zip";
        // A name containing "../" that would resolve outside id_tmp is logged and skipped. A
        // skipped file never completes, so this round's count stays below the list size.
        if (!isInsideDir(f, destPath)) {
            Log.e(DownloadAct.class.getSimpleName(), "Invalid download file name: " + nameFile);
            return;
        }
        Uri downloadUri = Uri.parse(url);
        Uri destinationUri = Uri.parse(destPath);

        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.NORMAL)
                .setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id) {
                        Log.d(DownloadAct.class.getSimpleName(), destPath);
                        downloadedCount++;
                        // Integer percentage, truncated; for example, 2 of 3 gives 66.
                        float progress = (float)downloadedCount/files.size();
                        downloadProgressView.setProgress(((int) (progress * 100)));
                        //unzip
                        FileHelper.unzip(destPath, FileUtils.getStorageDir() + "/" + story.getId());
                        // Runs once, when the last completion matches the list size. A failed
                        // download keeps the count from reaching it; onDownloadFailed offers the
                        // retry instead.
                        if(downloadedCount == files.size()) {
                            // Save this story as downloaded
                            if (!storyDb.hasStory(story.getId())) {
                                storyDb.insertStory(story);
                            }
                            story.setDownloaded(1);
                            story.setFollow(1);
                            story.setBookmark(1);
                            if (story.getTime_fix() != null) {
                                story.setTime_fix(story.getTime_fix());
                            }
                            storyDb.updateDownloaded(story);
                            openReader();
                        }
                    }

                    @Override
                    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                        Log.e(DownloadAct.class.getSimpleName(), "onDownloadFailed" + errorMessage);
                        // downloadFailed limits the question to one dialog per round, even when
                        // several files fail.
                        if (!downloadFailed && !isFinishing()) {
                            downloadFailed = true;
                            showMessageDialog("Tải truyện không thành công. Tải lại?");
                        }
                    }

                    @Override
                    public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                    }
                });
        downloadManager.add(downloadRequest);
    }

    /**
     * Canonical paths resolve ".." and links before comparison. The trailing separator keeps a
     * sibling such as 42_tmp2 from passing as inside 42_tmp. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, String path) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the reader only when both id_1.json and id_0.json exist in the story folder; otherwise
     * it starts a new download round.
     */
    protected void openReader() {
        if ( !FileHelper.exists(FileUtils.getStorageDir() + "/" + story.getId() + "/" + story.getId() +  "_1.json")) {
            // missing files, retry to download
            startDownload();
            return;
        } else {
            Intent readerIntent = new Intent(DownloadAct.this, ReadAct.class);
            if ( FileHelper.exists(FileUtils.getStorageDir() + "/" + story.getId() + "/" + story.getId() + "_0.json") ) {
                readerIntent.putExtra("KEY_OFFLINE", 1);
                readerIntent.putExtra("STORY_ID", story.getId());
                readerIntent.putExtra("STORY", story);
                readerIntent.putExtra("READ_NOW", 1);
                // The stored record supplies the last-read chapter and title, so the reader
                // resumes where it stopped.
                Story storyInLocal = storyDb.getStory(story.getId());

                story.setChap_index(storyInLocal.getChap_index());
                story.setChap_name(storyInLocal.getChap_name());
                story.setChap_readed_last(storyInLocal.getChap_readed_last());
                story.setContent_title_of_chapter(storyInLocal.getContent_title_of_chapter());
                Chapter chapLoc = new Chapter();
                chapLoc.setId(storyInLocal.getChap_readed_last());
                chapLoc.setName(storyInLocal.getChap_name());
                chapLoc.setTitle(storyInLocal.getContent_title_of_chapter());
                // The reader gets the story and chapter both through the application's data store
                // and through the KEY_REMEMBER preference.
                ApplicationTVV.getInstance().putData("STORY", story);
                ApplicationTVV.getInstance().putData("KEY_CURRENT_CHAPTER", chapLoc);

                Remember r = new Remember();
                r.setCurChapter(chapLoc);
                r.setStory(story);

                AppPreferences.getInstance().putObject("KEY_REMEMBER", r);

                readerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(readerIntent);

                finish();
            } else {
                Toast.makeText(this, "Tải truyện không thành công. Đang tải lại. Đại ca chờ tiểu đệ tí nhé!", Toast.LENGTH_LONG).show();
                startDownload();
            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The database opened in onCreate is closed whenever the activity stops.
        storyDb.close();
    }

}
