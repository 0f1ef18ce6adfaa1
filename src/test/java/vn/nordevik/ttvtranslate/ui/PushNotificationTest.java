/*
 * Delivers a push message to the GCM service as a RECEIVE intent carrying a message and a story
 * JSON extra, then waits for a notification to be posted. It checks the notification's text and
 * its tap intent, which targets the story detail screen with the JSON's id as STORY_ID. It then
 * launches the detail screen from that same intent and checks that the story's name is shown.
 */
package vn.nordevik.ttvtranslate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.useStoryServer;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.ShellTestSupport.withText;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.nordevik.ttvtranslate.gcm.CustomGCMService;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void aPushMessageNotifiesAndItsTapShowsTheStory() throws Exception {
        useStoryServer();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Delivered as the push service delivers a downstream message.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "000000000000")
                .putExtra("message", "Truyện bạn theo dõi có chương mới")
                .putExtra("story", "{\"id\":101,\"name\":\"Thanh Sơn Kiếm Khách\"}");
        // startCommand hands the intent to the service as a delivery would; the notification
        // appears asynchronously, hence the waitUntil.
        Robolectric.buildService(CustomGCMService.class, push).create().startCommand(0, 1);
        waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Truyện bạn theo dõi có chương mới", shadowOf(notification).getContentText().toString());
        // getSavedIntent unwraps the intent held by the notification's PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StoryDetailAct.class.getName(), tap.getComponent().getClassName());
        // The id 101 from the story JSON travels as an int extra.
        assertEquals(101, tap.getIntExtra("STORY_ID", 0));

        // Building the activity from the tap intent itself checks the screen that a tap on the
        // notification would open.
        Activity detail = Robolectric.buildActivity(StoryDetailAct.class, tap).setup().get();
        settle();
        assertNotNull(withText(detail.getWindow().getDecorView(), "Thanh Sơn Kiếm Khách"));
    }
}
