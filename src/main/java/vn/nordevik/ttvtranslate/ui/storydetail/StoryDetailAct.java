/*
 * Full-screen host for StoryDetailFrag. start opens it from a context with a slide-in animation.
 * initListeners builds a FragmentSwitcher on the container view, which replaces its content with
 * StoryDetailFrag, tagged by the fragment's simple class name, with no animation and no back stack
 * entry. The switcher is then registered as the activity's fragment controller.
 */
package vn.nordevik.ttvtranslate.ui.storydetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseActivity;
import vn.nordevik.ttvtranslate.navigation.FragmentSwitcher;

public class StoryDetailAct extends BaseActivity {

    /**
     * ctx must be an Activity: the cast after startActivity throws otherwise, and by then the new
     * activity has already been requested.
     */
    public static void start(Context ctx) {
        Intent i = new Intent(ctx, StoryDetailAct.class);
        ctx.startActivity(i);
        ((Activity) ctx).overridePendingTransition(R.anim.slide_right_entry, R.anim.hold);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_story_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title is removed and full screen set before super.onCreate, ahead of any content
        // view.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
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
        FragmentSwitcher.SwitchOptions options = new FragmentSwitcher.SwitchOptions.Builder().setTag(StoryDetailFrag.class.getSimpleName())
                .setAnimated(false).setAddToBackStack(false).setReplace(true).build();
        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.container);

        fragmentSwitcher.switchFragment(StoryDetailFrag.class, options);
        setFragmentController(fragmentSwitcher);

    }
}
