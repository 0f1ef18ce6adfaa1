/*
 * Displays one story's details and handles what the user does with it. It uses an injected
 * presenter for network calls and a local StoryDatabase for bookmark and follow state. The story
 * comes from newInstance or, if absent, from the app-wide "STORY" entry read in initData, which
 * also builds the injector that supplies the adapter and presenter and then starts the presenter.
 * initViews wires click handlers, creates the database, paints the bookmark and follow icons from
 * stored state and binds the fields already known. showStoryDetail and showLikeResult receive
 * results through the view contract, and the like, follow and bookmark toggles keep the local
 * story object, the database and the icons in step.
 */
package vn.nordevik.ttvtranslate.ui.storydetail;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.bumptech.glide.Glide;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.listener.ItemClickListener;
import vn.nordevik.ttvtranslate.adapters.StoryAdapter;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.Presenter;
import vn.nordevik.ttvtranslate.component.dialog.RatingDialog;
import vn.nordevik.ttvtranslate.component.widget.TtvTextView;
import vn.nordevik.ttvtranslate.component2.StoryDetailInjectorImpl;
import vn.nordevik.ttvtranslate.module.StoryDetailModule;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.storage.StoryDatabase;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.AppUtils;
import vn.nordevik.ttvtranslate.util.FileHelper;
import vn.nordevik.ttvtranslate.util.FileUtils;
import vn.nordevik.ttvtranslate.util.UserPrefs;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.api.AllModel;
import vn.nordevik.ttvtranslate.models.api.BaseOPO;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.browser.BrowserAct;
import vn.nordevik.ttvtranslate.ui.chapper.ChapterFrag;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;
import vn.nordevik.ttvtranslate.ui.decu.DecuFrag;

/**
 * Shows the details of a story and its actions: like, bookmark, follow, rate, comment and share.
 */
public class StoryDetailFrag extends BaseFragment<Presenter> implements View.OnClickListener,
                                                                       ItemClickListener,
                                                                       StoryDetailContract.StoryDetailView {

    /**
     * Filled by the injector built in initData, so initViews dereferences it and depends on
     * initData having run first.
     */
    @Inject StoryAdapter adapter;
    @BindView(R.id.ivCover) ImageView ivCover;
    @BindView(R.id.tvStatus) TtvTextView tvStatus;
    @BindView(R.id.tvIntroduce) TtvTextView tvIntro;
    @BindView(R.id.recycleAuthor) RecyclerView mDataRv;
    @BindView(R.id.tvName) TtvTextView tvName;
    @BindView(R.id.tvNo) TtvTextView tvNo;
    @BindView(R.id.ivBookmark) ImageView ivBookmark;
    @BindView(R.id.tvChapName) TextView tvChapName;
    @BindView(R.id.tvNumberRate) TextView tvNumberRate;
    @BindView(R.id.tvCategory) TtvTextView tvCategory;
    @BindView(R.id.tvTitleLike) TextView tvTitleLike;
    @BindView(R.id.tvLike) TextView tvLike;
    @BindView(R.id.tvTimeUpdate) TtvTextView tvTimeUpdate;
    @BindView(R.id.tvRate) TtvTextView tvRate;
    @BindView(R.id.tvNumberComment) TextView tvNumberComment;
    @BindView(R.id.tvDecu) TextView tvDecu;
    @BindView(R.id.backdrop) ImageView backdrop;
    @BindView(R.id.btListChap) RelativeLayout btListChap;
    @BindView(R.id.btBookmark) RelativeLayout btBookmark;
    @BindView(R.id.btComment) LinearLayout btComment;
    @BindView(R.id.btDecu) LinearLayout btDecu;
    @BindView(R.id.btDiscuss) LinearLayout btDiscuss;
    @BindView(R.id.btLike) LinearLayout btLike;
    @BindView(R.id.btNoti) Button btNoti;
    @BindView(R.id.btRead) Button btRead;
    @BindView(R.id.btDownLoad) Button btDownLoad;
    @BindView(R.id.tvAuthor) TtvTextView tvAuthor;
    @BindView(R.id.ratingBar) ProperRatingBar ratingBar;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.appbar) AppBarLayout appBar;

    /**
     * Set through newInstance, or recovered from the application data store in initData;
     * showStoryDetail later replaces it with the server copy, so click handlers always act on the
     * latest assignment.
     */
    private Story story;
    /**
     * Created in initViews; every bookmark, follow and icon-refresh path reads it, so it must not
     * be used before the view is initialised.
     */
    private StoryDatabase storyDatabase;
    private final String tag = StoryDetailFrag.class.getSimpleName();

    public void setStory(Story story) {
        this.story = story;
    }

    /**
     * Passes the story directly to the fragment object; it is not put in arguments, which is why
     * initData keeps a fallback for a null story.
     */
    public static StoryDetailFrag newInstance(Story story) {
        StoryDetailFrag storyDetailFrag = new StoryDetailFrag();
        storyDetailFrag.setStory(story);
        return storyDetailFrag;
    }

    /**
     * Shares the story's share link as plain text through the system chooser; any exception while
     * building or starting the intent is caught and nothing is shown.
     */
    @OnClick(R.id.btShare)
    public void onShare(View view) {
        try
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, story.getLink_share());
            startActivity(Intent.createChooser(shareIntent, "Chia sẻ qua"));
        } catch (Exception e) {
        }
    }

    /**
     * Runs once the layout is inflated. It uses both story and adapter, so it relies on initData
     * having set them.
     */
    @Override
    protected void initViews(View view) {

        adapter.setOnItemClickListener(this);
        mDataRv.setAdapter(adapter);
        AppUtils.setClickListener(btLike, this);
        AppUtils.setClickListener(btComment, this);
        AppUtils.setClickListener(btDiscuss, this);
        AppUtils.setClickListener(btBookmark, this);
        AppUtils.setClickListener(btRead, this);
        AppUtils.setClickListener(btNoti, this);
        AppUtils.setClickListener(btDecu, this);
        AppUtils.setClickListener(btDownLoad, this);
        AppUtils.setClickListener(ratingBar, this);
        AppUtils.setClickListener(btListChap, this);

        // The five placeholder backdrops; their count must stay in step with the randomInt(0, 4)
        // bounds below.
        Integer[] data = {
                R.drawable.cover1, R.drawable.cover2, R.drawable.cover3, R.drawable.cover4, R.drawable.cover5
        };
        backdrop.setImageResource(data[randomInt(0, 4)]);
        // Must be created before updateStatusIcons, which reads the stored bookmark and follow
        // flags from it.
        storyDatabase = new StoryDatabase(getActivity());
        updateStatusIcons();
        bindStoryInfo();
        setupToolbar(view);

        // A stored first chapter file means the story is available offline: offer syncing instead
        if (FileHelper.exists(FileUtils.getStorageDir() + "/" + story.getId() + "/" + story.getId() + "_0.json")) {
            // A story with a stored first chapter offers syncing instead of downloading. For story
            // id 42 the checked path is "<storage dir>/42/42_0.json".
            btDownLoad.setText("Đồng bộ");
            btDownLoad.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_sycn, 0, 0);

            // Highlights the sync button with an intro overlay tied to the usage id "intro_sync",
            // after a 500 ms delay.
            new MaterialIntroView.Builder(getActivity())
                    .enableDotAnimation(true)
                    .enableIcon(false)
                    .setFocusGravity(FocusGravity.CENTER)
                    .setFocusType(Focus.MINIMUM)
                    .setDelayMillis(500)
                    .enableFadeAnimation(true)
                    .performClick(true)
                    .setInfoText("Nhấn đồng bộ để cập nhật chương mới nhất đọc offline miễn phí")
                    .setTarget(btDownLoad)
                    .setUsageId("intro_sync")
                    .show();
        }
    }
    /**
     * Returns a value in the inclusive range min..max. For min 0 and max 4, nextInt(5) yields 0 to
     * 4, and adding min leaves it unchanged, so every index of the five-item cover array is
     * reachable.
     */
    public static int randomInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }

    /**
     * Installs the toolbar as the activity's action bar, which needs the hosting activity to be an
     * AppCompatActivity, or the cast fails.
     */
    private void setupToolbar(View view) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar.setTitle(story.getName());
        // Tinting happens after home-as-up is enabled, which is what gives the toolbar a
        // navigation icon to tint.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        // The up arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Resolves the story first, because the injector module is built from its id and the presenter
     * started next loads data for that id.
     */
    @Override
    protected void initData() {
        if (story == null) {
            story = (Story) ApplicationTVV.getInstance().getData("STORY");
        }
        StoryDetailInjectorImpl.builder().setModule(new StoryDetailModule(this,Integer.toString(story.getId()),mDataRv)).build().inject(this);
        presenter.start();
    }


    /**
     * Binds the current story to every text view, the rating bar and the cover image. It is called
     * at startup and again after the server copy arrives, and it returns early when the activity
     * is gone or there is no story yet.
     */
    private void bindStoryInfo() {
        if(!isActivityAvailable()) return;
        if (story == null) return;

        String no = "" + story.getCount_chapter();
        String noStr = String.format(ApplicationTVV.getInstance().getApplicationContext().getString(R.string.detail_no), no);

        // Category and update time are optional. A missing category keeps whatever the view shows,
        // while a missing time shows the "Chưa rõ" text.
        if (story.getCategory_name() != null) {
            String cate = "" + story.getCategory_name();
            String cateStr = String.format(ApplicationTVV.getInstance().getApplicationContext().getString(R.string.detail_cate), cate);
            tvCategory.setText(cateStr);
        }

        if (story.getTime_create() != null) {
            String update = "" + story.getTime_create();
            String updateStr = String.format(ApplicationTVV.getInstance().getApplicationContext().getString(R.string.detail_update), update);
            tvTimeUpdate.setText(updateStr);
        }else {
            tvTimeUpdate.setText("Chưa rõ");
        }

        String name = story.getAuthor();
        String authorStr = String.format(getActivity().getString(R.string.detail_author), name);

        String status ;
        // A finish value of exactly 1 selects the finished label; any other value counts as
        // unfinished.
        if (story.getFinish() == 1)
            status = String.format(getActivity().getString(R.string.detail_status), getActivity().getString(R.string.detail_story_finish));
        else
            status = String.format(getActivity().getString(R.string.detail_status), getActivity().getString(R.string.detail_story_unfinished));

        // Like state 0 is drawn in black and any other value in yellow, the same colours
        // showLikeResult switches between.
        if (story.getStatusLike() == 0) {
            tvLike.setTextColor(getResources().getColor(R.color.black));
            tvTitleLike.setTextColor(getResources().getColor(R.color.black));
        } else {
            tvLike.setTextColor(getResources().getColor(R.color.yellow_color));
            tvTitleLike.setTextColor(getResources().getColor(R.color.yellow_color));
        }

        tvAuthor.setText(authorStr);
        tvStatus.setText(status);
        tvName.setText(story.getName());
        tvIntro.setText(story.getIntroduce());
        tvNo.setText(noStr);
        // The star bar gets the truncated average. An average of 3.8 gives 3 stars, while tvRate
        // below still shows "3.8".
        ratingBar.setRating((int) (story.getAvgRate()));
        tvRate.setText(String.valueOf(story.getAvgRate()));
        tvLike.setText(String.valueOf(story.getCountLike()));
        tvNumberRate.setText(String.valueOf(story.getCountRate()));
        tvNumberComment.setText(String.valueOf(story.getCount_comment()));
        tvDecu.setText(String.valueOf(story.getNominated_month()));
        // The latest chapter line is only written when the story has one, as "<name>: <title>".
        if (story.getChapter_new() != null)
            tvChapName.setText(story.getChapter_new().getName() + ": " + story.getChapter_new().getTitle());
        // The cover URL is the base image URL plus the image name and ".jpg"; the logo is shown
        // while it loads or if it fails.
        String url = RequestBodies.storyImagesUrl + story.getImage() + ".jpg";
        Glide.with(getActivity())
                .load(url)
                .placeholder(R.drawable.ic_logo_ttv)
                .into(ivCover);
    }

    /**
     * Receives the full detail load. It fills the author's-other-stories list and replaces the
     * local story, then rebinds so the server values overwrite the preliminary ones.
     */
    @Override
    public void showStoryDetail(AllModel allModel) {
        adapter.setItems(allModel.getStories_author());
        story = allModel.getStory();
        bindStoryInfo();
    }

    /**
     * Called after a like request completes. It flips the local state rather than reading fields
     * from the result. For example, state 0 with 10 likes becomes state 1 with 11 likes in yellow,
     * and a second call goes back to 0 and 10 in black.
     */
    @Override
    public void showLikeResult(BaseOPO result) {

        if (this.story.getStatusLike() == 0) {
            this.story.setStatusLike(1);
            this.story.setCountLike(this.story.getCountLike() + 1);
            tvLike.setTextColor(getResources().getColor(R.color.yellow_color));
            tvTitleLike.setTextColor(getResources().getColor(R.color.yellow_color));
        } else {
            this.story.setStatusLike(0);
            this.story.setCountLike(this.story.getCountLike() - 1);
            tvLike.setTextColor(getResources().getColor(R.color.black));
            tvTitleLike.setTextColor(getResources().getColor(R.color.black));
        }
        this.story.setStatusLike(story.getStatusLike());
        tvLike.setText(String.valueOf(this.story.getCountLike()));
    }

    /**
     * Reads the stored copy of the story, not the in-memory one, so the icons reflect what was
     * saved in the database by earlier bookmark or follow taps.
     */
    private void updateStatusIcons() {

        if (story == null) return;
        Story temp = storyDatabase.getStory(story.getId());

        if (temp.getBookmark() == 1)
            ivBookmark.setBackgroundResource(R.drawable.ic_bookmark_yellow_fill);
        else
            ivBookmark.setBackgroundResource(R.drawable.ic_bookmark_yellow);

        if (temp.getFollow() == 1)
            btNoti.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_alarm_fill), null, null);
        else
            btNoti.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_alarm), null, null);
    }

    /**
     * Dispatches every click registered in initViews by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btLike:
                toggleLike();
                break;
            case R.id.btDiscuss:
                // The discussion and comment buttons open the same comment screen with mode 0 and
                // 1 respectively.
                getActivityController().switchFragment(CommentFrag.newInstance(null, 0, story.getId()),
                        buildOptions(CommentFrag.class.getSimpleName()));
                break;
            case R.id.btComment:
                getActivityController().switchFragment(CommentFrag.newInstance(null, 1, story.getId()),
                        buildOptions(CommentFrag.class.getSimpleName()));
                break;
            case R.id.btBookmark:

                // The stored flag is read before insertStory, so the toggle decides from the
                // previously saved state and not from the in-memory story.
                Story temp = storyDatabase.getStory(story.getId());

                // Makes sure a row for this story exists before its bookmark flag is updated.
                storyDatabase.insertStory(story);
                if (temp.getBookmark() == 1) {
                    story.setBookmark(0);
                    storyDatabase.updateBookmark(story);
                    ivBookmark.setBackgroundResource(R.drawable.ic_bookmark_yellow);
                    Toast.makeText(getActivity(), "Bỏ đánh dấu!", Toast.LENGTH_SHORT).show();
                } else {
                    story.setBookmark(1);
                    storyDatabase.updateBookmark(story);
                    ivBookmark.setBackgroundResource(R.drawable.ic_bookmark_yellow_fill);
                    Toast.makeText(getActivity(), "Đã đánh dấu!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btListChap:
                getActivityController().switchFragment(ChapterFrag.newInstance(story, false), buildOptions(ChapterFrag.class.getSimpleName()));
                break;
            case R.id.btRead:
                if (story.getChina_name() != null)
                    BrowserAct.start(getActivity(), story.getChina_name());
                else
                    BrowserAct.start(getActivity(), "site:story-library.example " + story.getName());
                break;
            case R.id.btDecu:
                getActivityController().switchFragment(DecuFrag.newInstance(story), buildOptions(DecuFrag.class.getSimpleName()));
                break;
            case R.id.btNoti:

                // Same pattern as the bookmark: read the saved follow flag first, then ensure the
                // row exists before updating it.
                Story tempNoti = storyDatabase.getStory(story.getId());
                storyDatabase.insertStory(story);
                if (tempNoti.getFollow() == 1) {
                    story.setFollow(0);
                    storyDatabase.updateFollow(story);
                    btNoti.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_alarm), null, null);
                    Toast.makeText(getActivity(), "Đã tắt thông báo nhận chương mới!", Toast.LENGTH_SHORT).show();
                } else {
                    // Turning follow on also marks the story as bookmarked in memory and on
                    // screen; turning it off leaves the bookmark as it is.
                    story.setFollow(1);
                    story.setBookmark(1);
                    storyDatabase.updateFollow(story);
                    btNoti.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_alarm_fill), null, null);
                    ivBookmark.setBackgroundResource(R.drawable.ic_bookmark_yellow_fill);
                    Toast.makeText(getActivity(), "Bạn sẽ nhận được thông báo khi có chương mới truyện này!", Toast.LENGTH_SHORT).show();
                }
                // Runs after either branch, so the server receives the full updated id list
                // whether the story was followed or unfollowed.
                sendFollowedIds();
                break;
            // The rating dialog cannot be dismissed by tapping outside it and is given the story
            // id as a string.
            case R.id.ratingBar:
                RatingDialog ratingDialog = new RatingDialog(getActivity(), "" + story.getId());
                ratingDialog.setCancelable(false);
                ratingDialog.display();
                break;
            case R.id.btDownLoad:
                // Downloads the story, or syncs its new chapters when it is already stored.
                Intent iDownload = new Intent(getActivity(), DownloadAct.class);
                // The whole story object goes to the download screen under the same "STORY" key
                // used elsewhere.
                iDownload.putExtra("STORY", story);
                startActivity(iDownload);
                break;

        }
    }

    /**
     * Collects the ids of all stored stories that are bookmarked or followed, as strings, and
     * sends them with the stored user value. The list is rebuilt from the database on every call,
     * so it replaces rather than adds to what was sent before.
     */
    private void sendFollowedIds() {
        List<Story> allStories = storyDatabase.getBookmarkedOrFollowedStories();
        ArrayList<String> followIds = new ArrayList<>();
        for (Story s : allStories)
            followIds.add(String.valueOf(s.getId()));
        ((StoryDetailPresenterImpl) presenter).sendStoryFollows(UserPrefs.getStoredValue(getActivity()), followIds);
    }

    /**
     * Sends a like or unlike request for the current story. A missing user opens the login screen
     * instead, and the on-screen toggle waits for showLikeResult.
     */
    private void toggleLike() {

        User user = null;
        // If reading the saved user throws, user stays null and the login branch below is taken.
        try {
            user = (User) AppPreferences.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
        }
        if (user == null) {
            Intent iLogin = new Intent(getActivity(), LoginAct.class);
            getActivity().startActivity(iLogin);
            return;
        }
        String body;
        // Local state 0 sends "1" to like; any other state sends "0" to remove the like. The
        // remaining arguments are fixed.
        if (story.getStatusLike() == 0)
            body = RequestBodies.buildLikeBody("" + story.getId(),
                    "" + user.getId(), "1",String.valueOf(2), String.valueOf(0));
        else
            body = RequestBodies.buildLikeBody("" + story.getId(),
                    "" + user.getId(), "0",String.valueOf(2), String.valueOf(0));
        ((StoryDetailPresenterImpl) presenter).sendLike(body);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the clicked related story in a new detail fragment.
     */
    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // Stored app-wide so the new fragment's initData can recover the story if its field is
        // null.
        ApplicationTVV.getInstance().putData("STORY", adapter.getItems().get(position));
        // The fragment tag includes the story id, so each related story gets a distinct tag.
        getActivityController().switchFragment(StoryDetailFrag.newInstance(adapter.getItems().get(position)),
                buildOptions(StoryDetailFrag.class.getSimpleName() + adapter.getItems().get(position).getId()));
    }

    /**
     * The layout must contain every view id bound above, or binding fails when the view is
     * created.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.frag_detail;
    }
}
