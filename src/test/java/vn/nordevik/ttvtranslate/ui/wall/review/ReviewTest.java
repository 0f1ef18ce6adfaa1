/*
 * The test switches the wall's pager to the review page by tapping the second child of the tab
 * strip. It reads the first review at adapter position 1, after the list's refresh header. Tapping
 * the review starts StoryDetailAct and leaves the review's story in the application's data under
 * "STORY".
 */
package vn.nordevik.ttvtranslate.ui.wall.review;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.click;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.startMain;
import static vn.nordevik.ttvtranslate.TestSupport.text;
import static vn.nordevik.ttvtranslate.TestSupport.top;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.ui.wall.WallFragment;
import vn.nordevik.ttvtranslate.ui.wall.WallTestBase;

/** Job: the wall's second page, the story reviews, newest first; a tap opens the story. */
public class ReviewTest extends WallTestBase {

    @Test
    public void reviewPageListsReviewsAndOpensTheStory() throws Exception {
        MainActivity activity = startMain("TAB_WALL");
        WallFragment wall = (WallFragment) top(wallTab(activity));
        click(((ViewGroup) wall.getView().findViewById(R.id.nts_top)).getChildAt(1));
        View reviews = child(wall, ReviewFragment.class).getView();
        waitUntil(() -> rows(reviews) == 2);
        // The settle lets the pager finish scrolling, so the review rows are laid out before row()
        // reads them.
        settle(); // the pager's scroll to the page

        View first = row(reviews, 1);
        assertEquals("Truyện nhẹ nhàng, đọc rất thư giãn.", text(first, R.id.tv_content));
        assertEquals("Đô Thị Tiểu Y Sinh", text(first, R.id.tv_story_name));
        assertEquals("Hoa Mai", text(first, R.id.tv_user_name));
        assertEquals("0 thích", text(first, R.id.tv_like_count));

        click(first);
        assertEquals(StoryDetailAct.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Review story id 102 is the story named in the row, "Đô Thị Tiểu Y Sinh".
        assertEquals(102, ((Story) ApplicationTVV.getInstance().getData("STORY")).getId());
    }
}
