/*
 * Shows the stories the local database marks as followed or bookmarked, fills that database from
 * the server when it is empty, and uploads the remaining followed ids after a removal. Loads run
 * from onViewReady, onStart and a visibility change, and each one refills the list the adapter was
 * given. An empty result triggers requestFollowSync; its answer comes back through
 * onFollowListLoaded, is written to StoryDatabase and is reloaded. initViews must run first
 * because it creates storyDao and the adapter, and it also reopens a remembered reading screen and
 * starts the version check. The sync button asks for confirmation and sends a user without a
 * stored account to the login screen.
 */
package vn.nordevik.ttvtranslate.ui.bookcase.follow;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.StoryListAdapter;
import vn.nordevik.ttvtranslate.component.widget.GLImageView;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.Chapter;
import vn.nordevik.ttvtranslate.models.Remember;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.VersionModel;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.storage.StoryDatabase;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.bookcase.base.BaseBookcaseFragment;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;
import vn.nordevik.ttvtranslate.ui.read.ReadAct;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.FileHelper;
import vn.nordevik.ttvtranslate.util.FileUtils;
import vn.nordevik.ttvtranslate.util.HashUtils;
import vn.nordevik.ttvtranslate.util.ListUtils;
import vn.nordevik.ttvtranslate.util.LogWrapper;
import vn.nordevik.ttvtranslate.util.Logger;
import vn.nordevik.ttvtranslate.util.UserPrefs;

public class FollowFragment extends BaseBookcaseFragment implements StoryListAdapter.ItemClickListener, FollowContract.FollowView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Last version response; the dialog listeners read this field when clicked, not when the
     * dialog is built.
     */
    VersionModel versionModel;
    /**
     * Same list object handed to the adapter in initViews; showFollowList and onRemoveClick change
     * it in place.
     */
    private List<Story> stories = new ArrayList<>();
    private StoryListAdapter adapter;
    private FollowContract.FollowPresenter presenter;
    private StoryDatabase storyDao;
    /**
     * Set by restoreReadingState just before openOfflineRead reads it.
     */
    private Story rememberedStory;
    /**
     * Filled in openOfflineRead from the stored story and shared under "KEY_CURRENT_CHAPTER".
     */
    private Chapter chapter = new Chapter();

    public static FollowFragment newInstance() {
        Bundle args = new Bundle();
        FollowFragment fragment = new FollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {

        // storyDao and the adapter must exist before restoreReadingState and any load, since both
        // use them.
        storyDao = new StoryDatabase(getActivity());
        adapter = new StoryListAdapter(getContext(), stories, GLImageView.ModeView.LIST);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        restoreReadingState();
        checkAppVersion();
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // Unlike loadFollowList this has no null check, so it relies on initViews having set
        // storyDao.
        showFollowList(storyDao.getBookmarkedOrFollowedStories());
    }

    @Override
    protected void initData() {
        presenter = new FollowPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_follow;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that becomes visible reloads from the database; loadFollowList skips the load
        // while storyDao is still null.
        if (isVisibleToUser) {
            loadFollowList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadFollowList();
    }

    private void loadFollowList() {
        if (storyDao != null) {
            showFollowList(storyDao.getBookmarkedOrFollowedStories());
        }
    }

    public void showFollowList(List<Story> stories) {
        this.stories.clear();
        // Cleared first, so a null or empty result shows an empty list.
        if (ListUtils.isNotEmpty(stories)) {
            Logger.logDebug("Follow size: " + stories.size());
            this.stories.addAll(stories);
        }

        // Nothing stored locally: ask the server for the followed list
        if (this.stories.size() == 0) {
            // The fetch is asynchronous: the adapter is notified of the empty list first, and if
            // the server returns stories, onFollowListLoaded stores them and calls back here with
            // a non-empty list. Each empty load, for example on every onStart, sends another
            // request.
            requestFollowSync();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFollowListLoaded(List<Story> stories) {

        // Returns before storing anything when there is no activity, since the answer can arrive
        // after the user has left.
        if (!isActivityAvailable()) return;

        // A null or empty answer stores nothing and leaves the empty list as it is.
        if (!ListUtils.isNotEmpty(stories)) return;

        // Every server story gets follow and bookmark set to 1; known ids get their flags updated
        // and new ids are inserted. With local ids {7} and server ids {7, 42}, 7 is updated and 42
        // inserted. Local follows missing from the answer are kept, so this merges rather than
        // replaces.
        for (Story story : stories) {
            story.setFollow(1);
            story.setBookmark(1);
            if (storyDao.hasStory(story.getId())) {
                story.setFollow(1);
                story.setBookmark(1);
                storyDao.updateFollow(story);
            } else {
                storyDao.insertStory(story);
            }
        }

        if (stories.size() > 0) {
            // The list is re-read from the database rather than taken from the answer, so it
            // matches the stored rows.
            showFollowList(storyDao.getBookmarkedOrFollowedStories());
        }
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        super.setEditMode(isEditMode);
        // adapter comes from initViews, so edit mode can only be switched once the view exists.
        adapter.setEditMode(isEditMode);
    }

    @Override
    public void onItemClick(int pos, View v) {

        final Story story = stories.get(pos);
        Intent intent = new Intent(getContext(), StoryDetailAct.class);
        // Hands the story over through ApplicationTVV under "STORY", the same key
        // restoreReadingState checks.
        ApplicationTVV.getInstance().putData("STORY", story);
        startActivity(intent);
    }

    @Override
    public void onRemoveClick(int pos) {

        Logger.logDebug("onClickRemove: " + pos);
        // Positions past the end are ignored: with 3 stories, pos 3 does nothing.
        if (stories.size() > 0 && stories.size() > pos) {
            Story story = stories.get(pos);
            // Both flags are cleared, matching the two flags onFollowListLoaded sets for followed
            // stories.
            story.setFollow(0);
            story.setBookmark(0);
            storyDao.updateFollow(story);
            stories.remove(pos);
            adapter.notifyDataSetChanged();
            // Runs after the database update, so the uploaded id list already lacks the removed
            // story.
            syncFollowsToServer();
        }
    }

    @OnClick(R.id.btSync)
    public void onSync(View view) {

        // A read failure is logged and leaves user null, which sends the user to LoginAct instead
        // of syncing.
        User user = null;
        try {
            user = (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception ex) {
            Log.d(CommentFrag.class.getSimpleName(), "GET USER ERROR");
        }

        if (user == null) {
            Intent intent = new Intent(getActivity(), LoginAct.class);
            startActivity(intent);
            return;
        }

        // The confirmation can't be dismissed by back or an outside touch. Yes re-fetches the
        // followed list, and because onFollowListLoaded only inserts or updates, local follows are
        // kept.
        new AlertDialog.Builder(getActivity())
                .setTitle("TTV")
                .setMessage("Bạn có muốn đồng bộ danh sách truyện theo dõi")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        requestFollowSync();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    private void syncFollowsToServer() {

        // The whole current followed set is uploaded, not just the change: stored ids 7 and 42
        // become ["7", "42"].
        List<Story> followStories = storyDao.getBookmarkedOrFollowedStories();

        ArrayList<String> ids = new ArrayList<>();
        for (Story story : followStories) {
            ids.add(String.valueOf(story.getId()));
        }

        // The stored value from UserPrefs is passed as the imei.
        presenter.sendFollowList(UserPrefs.getStoredValue(getActivity()), ids);
    }

    private void requestFollowSync() {

        // Request is signed with a hash of the stored value plus a shared salt
        String signatureHash = HashUtils.sha256(UserPrefs.getStoredValue(getActivity()) + "SIGNING_SALT_PLACEHOLDER");

        // The stored value is read again here and placed in the body together with its hash.
        String body = RequestBodies.buildImeiBody(UserPrefs.getStoredValue(getActivity()), signatureHash);
        presenter.fetchFollowList(body);
    }

    private void restoreReadingState() {
        // When AppConstants.minCount is 1 and a story is held under "STORY", the detail screen is
        // reopened instead. Setting minCount to 0 keeps later view creations out of this branch
        // until something sets it to 1 again.
        if (AppConstants.minCount == 1) {
            Story story = (Story) ApplicationTVV.getInstance().getData("STORY");
            if (story != null) {
                LogWrapper.debug(FollowFragment.class.getSimpleName(), "openReadScreen story id: " + story.getId());
                StoryDetailAct.start(getActivity());
                AppConstants.minCount = 0;
                return;
            }
        }

        // Otherwise the remembered entry decides; without one, or without its story, nothing
        // opens.
        Remember remember = (Remember) AppPreferences.getInstance().getObject("KEY_REMEMBER", null, new Remember());

        if (remember == null || remember.getStory() == null)
            return;

        // Reopens only when "KEY_OPEN_READ_SCREEN" is true; a missing flag counts as false.
        if (AppPreferences.getInstance().getBoolean("KEY_OPEN_READ_SCREEN", false)) {
            rememberedStory = remember.getStory();
            // The offline reader is chosen when the story's first chapter file exists: id 42
            // checks "<storageDir>/42/42_0.json". Otherwise the online reader opens.
            if (FileHelper.exists(FileUtils.getStorageDir() + "/" + remember.getStory().getId() + "/" + remember.getStory().getId() + "_0.json")) {
                openOfflineRead();
            } else
                openReadScreen();
        }
    }

    /**
     * Starts ReadAct with no extras, unlike openOfflineRead.
     */
    private void openReadScreen() {
        Intent intent = new Intent(getActivity(), ReadAct.class);
        startActivity(intent);
    }

    /**
     * Sends the story id, the story and an offline flag of 1 as extras. It then copies the reading
     * position from the stored row into rememberedStory and chapter, and shares both through
     * ApplicationTVV before starting ReadAct.
     */
    private void openOfflineRead() {
        Intent intent = new Intent(getContext(), ReadAct.class);
        intent.putExtra("STORY_ID", rememberedStory.getId());
        intent.putExtra("STORY", rememberedStory);
        intent.putExtra("KEY_OFFLINE", 1);
        // The stored row's fields are read directly, so a row must exist for the remembered id.
        Story story = storyDao.getStory(rememberedStory.getId());
        rememberedStory.setChap_index(story.getChap_index());
        rememberedStory.setChap_name(story.getChap_name());
        rememberedStory.setChap_readed_last(story.getChap_readed_last());
        rememberedStory.setContent_title_of_chapter(story.getContent_title_of_chapter());
        chapter.setId(story.getChap_readed_last());
        chapter.setName(story.getChap_name());
        chapter.setTitle(story.getContent_title_of_chapter());
        ApplicationTVV.getInstance().putData("STORY", rememberedStory);
        ApplicationTVV.getInstance().putData("KEY_CURRENT_CHAPTER", chapter);
        startActivity(intent);
    }

    private void checkAppVersion() {

        // Runs on each view creation. A valid response updates the ad type and caches the
        // version model even when no dialog is shown.
        Call<VersionModel> call = ApplicationTVV.getInstance().getApiService().getAppVersion();

        call.enqueue(new Callback<VersionModel>() {
            @Override
            public void onResponse(Call<VersionModel> call, Response<VersionModel> response) {

                // A missing body, as on an error response, stops here with nothing changed.
                versionModel = response.body();

                if (versionModel == null) return;

                // A status of 0 stops here, leaving the ad type and the cached model unchanged.
                if (versionModel.getStatus() == 0) return;

                // The server's ad type is written to the static AppConstants.adType.
                AppConstants.adType = versionModel.getAd_type();

                ApplicationTVV.getInstance().putData(AppConstants.keyVersion, versionModel);

                // The dialog shows only for server versions above 212, and only while the screen
                // still has its activity (the answer can come after the user has left).
                if (versionModel.getVersion() > 212 && isActivityAvailable()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getActivity().getResources().getString(R.string.app_title));
                    // A force_update of 1 makes the dialog blocking: Yes opens the store and
                    // leaves the dialog up, and No finishes the host activity. Any other value
                    // lets No simply close the dialog, and Yes closes it before opening the store.
                    if (versionModel.getForce_update() == 1) {

                        builder.setMessage(versionModel.getMessage())
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // A store link from the server is used first. Without one,
                                        // the store app's market URI is tried, then the web store
                                        // page if no app can handle it.
                                        if (versionModel.getStore_android() != null) {
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(versionModel.getStore_android()));
                                            startActivity(i);
                                        } else {
                                            final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        }
                                    }
                                })

                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        // Refusing a forced update closes the host activity.
                                        getActivity().finish();
                                    }
                                });
                    } else {
                        builder.setMessage(versionModel.getMessage())
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                        if (versionModel.getStore_android() != null) {
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(versionModel.getStore_android()));
                                            startActivity(i);
                                        } else {
                                            final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.cancel();
                                    }
                                });
                    }
                    builder.create().show();
                }
            }

            @Override
            public void onFailure(Call<VersionModel> call, Throwable t) {
                LogWrapper.debug("Fail", "Fail");
                // Any network failure shows a maintenance toast while the screen still has its
                // activity.
                if (isActivityAvailable()) {
                    Toast.makeText(getActivity(), "Hệ thống đang bảo trì", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
