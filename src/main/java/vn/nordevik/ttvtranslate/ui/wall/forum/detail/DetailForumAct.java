/*
 * Hosts the forum thread detail screen, full screen and without a title bar, and shows a single
 * DetailForumFragment inside R.id.container. The thread id, post count and subject come from the
 * launching Intent's extras and are passed to the fragment unchanged.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseActivity;
import vn.nordevik.ttvtranslate.navigation.FragmentSwitcher;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailFrag;

public class DetailForumAct extends BaseActivity {

    /**
     * Copies of the Intent extras, kept only long enough to build the fragment.
     */
    private int threadId;
    private String subject;
    private int countPost;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so both window calls come
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The fragment controller has to exist before initListeners calls getFragmentController()
        // to place the fragment.
        setFragmentController(new FragmentSwitcher(getSupportFragmentManager(), R.id.container));
    }

    @Override
    protected void initListeners() {
        Intent intent = getIntent();
        // A missing int extra reads as 0, and a missing subject reads as null.
        threadId = intent.getIntExtra(DetailForumFragment.KEY_THREAD_ID, 0);
        countPost = intent.getIntExtra(DetailForumFragment.KEY_COUNT_POST, 0);
        subject = intent.getStringExtra(DetailForumFragment.KEY_SUBJECT);
        // The fragment replaces whatever is in the container, with no animation and no back-stack
        // entry.
        FragmentSwitcher.SwitchOptions switchOptions = new FragmentSwitcher.SwitchOptions.Builder()
                .setTag(StoryDetailFrag.class.getSimpleName())
                .setAnimated(false)
                .setAddToBackStack(false)
                .setReplace(true)
                .build();
        getFragmentController().switchFragment(DetailForumFragment.newInstance(threadId, subject, countPost), switchOptions);
    }
}
