/*
 * Opens the story search screen with a slide-in transition and hosts SearchStoryFrag in the
 * container view, replacing what is there without a back stack entry. During view setup it also
 * logs the private Story directory and the two FileHelper paths, and opens myfile in that
 * directory for writing.
 */
package vn.nordevik.ttvtranslate.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.navigation.FragmentSwitcher;
import vn.nordevik.ttvtranslate.base.BaseActivity;
import vn.nordevik.ttvtranslate.util.FileHelper;

public class SearchStoryAct extends BaseActivity {
    /**
     * ctx must be an Activity, because it is cast to one to set the transition after
     * startActivity.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, SearchStoryAct.class));
        ((Activity) ctx).overridePendingTransition(R.anim.slide_right_entry, R.anim.hold);
    }

    @Override
    protected void initViews() {
        //File Temp
        File directory = getDir("Story", Context.MODE_PRIVATE);
        File mypath = new File(directory, "myfile");
        FileOutputStream fos = null;
        Log.d(SearchStoryAct.class.getSimpleName(), directory.getPath());
        Log.d(SearchStoryAct.class.getSimpleName(), FileHelper.getRootPath());
        Log.d(SearchStoryAct.class.getSimpleName(), FileHelper.getDataPath());
        try {

            // Opening the stream creates myfile or truncates it; a FileNotFoundException is only
            // printed.
            fos = new FileOutputStream(mypath);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        // The fragment is tagged with its simple class name, replaces the container's content and
        // is not added to the back stack, so Back leaves the activity.
        FragmentSwitcher.SwitchOptions options = new FragmentSwitcher.SwitchOptions
                .Builder()
                .setTag(SearchStoryFrag.class.getSimpleName())
                .setAnimated(false)
                .setAddToBackStack(false)
                .setReplace(true)
                .build();
        FragmentSwitcher fs = new FragmentSwitcher(getSupportFragmentManager(), R.id.container);
        fs.switchFragment(SearchStoryFrag.class, options);
        setFragmentController(fs);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_story;
    }
}
