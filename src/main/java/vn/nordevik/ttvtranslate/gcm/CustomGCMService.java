/*
 * Turns each incoming GCM data message into a system notification that opens the story detail
 * screen. onMessageReceived first lets the parent class forward the message to GcmManager's
 * callback. It then parses the "story" extra as JSON into a Story and passes it, with the
 * "message" text, to showNotification. The Story object itself goes into ApplicationTVV's shared
 * data store, while only its id, its name and a GCM flag ride in the intent extras.
 */
package vn.nordevik.ttvtranslate.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;

import java.util.Random;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;

public class CustomGCMService extends GCMListenerService {
    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        // Runs before parsing, so the GcmManager callback still sees the raw bundle even if
        // parsing the story throws.
        super.onMessageReceived(from, bundle);
        String content = bundle.getString("story");
        Story story = new Gson().fromJson(content, Story.class);
        showNotification(bundle.getString("message"), "TTV", story);
    }

    public void showNotification(String text, String name, Story story) {
        // The id is drawn from 1 to 10000, so separate messages usually get separate
        // notifications; a repeated id replaces the earlier notification.
        int idNotify = new Random().nextInt(10000) + 1;
        Intent backIntent = new Intent(getApplicationContext(), StoryDetailAct.class);
        //setAction để mỗi Intent chứa STORY_ID là DUY NHẤT, không bị Singleton
        backIntent.setAction(Long.toString(System.currentTimeMillis()));
        // With a null story the notification is still shown and still opens StoryDetailAct, just
        // without any story extras.
        if (story != null) {
            Bundle bundle = new Bundle();
            ApplicationTVV.getInstance().putData("STORY", story);
            bundle.putInt("STORY_ID", story.getId());
            bundle.putString("KEY_STORY_NAME", story.getName());
            bundle.putInt("GCM_STORY", 1);
            backIntent.putExtras(bundle);
        }
        // This is a single static value set for every notification, including those without a
        // story, so the most recent message decides it.
        AppConstants.openFrom = "NOTIFICATION_STORY";
        // Request code 0 with FLAG_UPDATE_CURRENT would reuse one PendingIntent for matching
        // intents; the distinct action set above keeps each notification's extras separate.
        PendingIntent pending = PendingIntent.getActivity(this, 0,
                backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = new NotificationCompat.Builder(this)
                .setCategory(NotificationCompat.CATEGORY_PROMO)
                .setSmallIcon(getNotificationIcon())
                .setContentText(text)
                .setAutoCancel(true)
                .setColor(Color.parseColor("#008080"))
                .setSound(soundUri)
                .setContentIntent(pending).build();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(idNotify, notification);
    }

    private int getNotificationIcon() {
        // Devices on Lollipop (API 21) and newer get ic_ttv_noti_default; older ones get
        // icon_notification.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_ttv_noti_default : R.drawable.icon_notification;
    }
}
