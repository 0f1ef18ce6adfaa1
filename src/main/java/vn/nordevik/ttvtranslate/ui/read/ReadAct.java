/*
 * Chooses which story and chapter the reader should open and hosts ReadFrag. With a STORY extra it
 * opens that story, taking the chapter from the application store and checking the offline flag.
 * With no story extra it resumes the remembered reading state. It also passes the volume keys to a
 * listener, so the reader can turn pages with them.
 */
package vn.nordevik.ttvtranslate.ui.read;

import android.view.KeyEvent;

import java.util.List;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseActivity;
import vn.nordevik.ttvtranslate.models.Chapter;
import vn.nordevik.ttvtranslate.models.Remember;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.navigation.FragmentSwitcher;
import vn.nordevik.ttvtranslate.util.AppPreferences;

/**
 * Holds ReadFrag in R.id.container. Started with the "STORY" and "STORY_ID" extras and the
 * chapter stored under "KEY_CURRENT_CHAPTER"; with "KEY_OFFLINE" the saved chapter index of the
 * story is opened once the list loads. Started with no extras, it reopens the chapter remembered
 * under KEY_REMEMBER. Volume keys turn the pages.
 */
public class ReadAct extends BaseActivity {

    public interface VolumeKeyListener {
        void onVolumeDown();

        void onVolumeUp();
    }

    /**
     * Set by the reader. While it is null, the volume keys keep their usual behaviour.
     */
    private VolumeKeyListener volumeKeyListener;

    public void setVolumeKeyListener(VolumeKeyListener volumeKeyListener) {
        this.volumeKeyListener = volumeKeyListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reader;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        Story story = (Story) getIntent().getSerializableExtra("STORY");
        Chapter currentChapter = null;
        List<Chapter> chapterList = null;
        int openMode;
        if (story == null) {
            // The remembered state supplies the story, its current chapter and its chapter list,
            // so in this case the reader needs no lookups.
            Remember remember = (Remember) AppPreferences.getInstance().getObject("KEY_REMEMBER", null, new Remember());
            if (remember != null) {
                story = remember.getStory();
                currentChapter = remember.getCurChapter();
                chapterList = remember.getListChapter();
            }
            // Open mode 1 means resuming. It is set even when nothing was remembered, in which
            // case the story and chapter stay null.
            openMode = 1;
        } else {
            currentChapter = (Chapter) ApplicationTVV.getInstance().getData("KEY_CURRENT_CHAPTER");
            // Open mode 2 is used when KEY_OFFLINE equals 1 and mode 0 otherwise. No chapter list
            // is passed in either case.
            openMode = getIntent().getIntExtra("KEY_OFFLINE", 0) == 1 ? 2 : 0;
        }
        // An explicit STORY_ID extra takes priority over the story's own id. When neither is
        // available, the id is 0.
        int storyId = getIntent().getIntExtra("STORY_ID", story != null ? story.getId() : 0);

        // No back stack entry, so Back leaves the reader.
        FragmentSwitcher.SwitchOptions options = new FragmentSwitcher.SwitchOptions.Builder().setTag(ReadFrag.class.getSimpleName())
                .setAnimated(false).setAddToBackStack(false).setReplace(true).build();
        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.container);

        // The chapter list is null unless the remembered state supplied one.
        fragmentSwitcher.switchFragment(ReadFrag.newInstance(currentChapter, chapterList, storyId, story, openMode), options);
        setFragmentController(fragmentSwitcher);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The keys are taken over only while a listener is set. Returning true consumes the event,
        // so the system volume does not change.
        if (volumeKeyListener != null) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                volumeKeyListener.onVolumeDown();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                volumeKeyListener.onVolumeUp();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
