/*
 * Checks the story store on the Robolectric application context, with a fresh StoryDatabase in
 * each test. The first test inserts a story by id, sets each flag and the chapter progress through
 * its own update (each changing exactly one row), and reads them back through getStory and the
 * three list queries. The second builds four stories with mixed flags and checks that the lists
 * filter by flag and put the highest id first. It also checks that marking a story downloaded
 * pulls it into the followed list, and that clearing deletes stories not followed and empties the
 * recent list.
 */
package vn.nordevik.ttvtranslate.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vn.nordevik.ttvtranslate.TestSupport.story;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.nordevik.ttvtranslate.models.Story;

@RunWith(RobolectricTestRunner.class)
public class StoryDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Joins ids with single spaces and trims the end, so an empty list gives "" and the list's
     * order reads directly from the string.
     */
    private static String ids(List<Story> stories) {
        StringBuilder sb = new StringBuilder();
        for (Story s : stories) sb.append(s.getId()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void storyIsSavedMarkedAndReadBackWithItsChapterProgress() {
        StoryDatabase db = new StoryDatabase(context);
        Story story = story(7, "Đấu Phá");
        db.insertStory(story);
        assertTrue(db.hasStory(7));

        story.setRecent(1);
        // Each update returns the number of rows changed, here 1 for the one stored story.
        assertEquals(1, db.updateRecent(story));
        story.setFollow(1);
        assertEquals(1, db.updateFollow(story));
        story.setBookmark(1);
        assertEquals(1, db.updateBookmark(story));
        story.setDownloaded(1);
        story.setTime_fix("10:00 01-01-2026");
        assertEquals(1, db.updateDownloaded(story));
        story.setChap_index(3);
        story.setChap_name("Chương 4");
        assertEquals(1, db.updateChapterProgress(story));

        Story stored = db.getStory(7);
        assertEquals("Đấu Phá", stored.getName());
        assertEquals(1, stored.getRecent());
        assertEquals(1, stored.getFollow());
        assertEquals(1, stored.getBookmark());
        assertEquals(1, stored.getDownloaded());
        assertEquals("10:00 01-01-2026", stored.getTime_fix());
        assertEquals(3, stored.getChap_index());
        assertEquals("Chương 4", stored.getChap_name());
        assertEquals("7", ids(db.getRecentStories()));
        assertEquals("7", ids(db.getBookmarkedOrFollowedStories()));
        assertEquals("7", ids(db.getDownloadedStories()));
    }

    @Test
    public void listQueriesFilterByFlagAndPutTheHighestIdFirst() {
        StoryDatabase db = new StoryDatabase(context);
        // All four stories are recent; 2 and 3 are followed and 3 and 4 are bookmarked, so the
        // bookmark-or-follow list is "4 3 2", with 3 listed once although both of its flags are
        // set.
        for (int id = 1; id <= 4; id++) {
            Story s = story(id, "S" + id);
            s.setRecent(1);
            s.setFollow(id == 2 || id == 3 ? 1 : 0);
            s.setBookmark(id == 3 || id == 4 ? 1 : 0);
            db.insertStory(s);
        }
        assertEquals("4 3 2 1", ids(db.getRecentStories()));
        assertEquals("each story once", "4 3 2", ids(db.getBookmarkedOrFollowedStories()));
        assertEquals("", ids(db.getDownloadedStories()));
        // A missing id gives an empty Story rather than null: id 0 and a null name.
        assertEquals("absent id gives an empty story", 0, db.getStory(99).getId());
        assertNull(db.getStory(99).getName());

        // Marking 1 downloaded also bookmarks and follows it; its time_fix is kept when none is given.
        Story one = story(1, "S1");
        one.setDownloaded(1);
        // After this update story 1 is followed as well, so it joins the bookmark-or-follow list
        // as "4 3 2 1".
        db.updateDownloaded(one);
        assertEquals(1, db.getStory(1).getFollow());
        assertEquals("4 3 2 1", ids(db.getBookmarkedOrFollowedStories()));

        // Followed or bookmarked stories leave the recent list; stories not followed are deleted.
        db.clearNonFollowedStories();
        assertEquals("", ids(db.getRecentStories()));
        assertEquals("3 2 1", ids(db.getBookmarkedOrFollowedStories()));
        assertFalse(db.hasStory(4));
        // Story 4 no longer exists, so the update matches no row and returns 0.
        assertEquals("updateRecent on a missing id changes nothing", 0, db.updateRecent(story(4, "S4")));
    }
}
