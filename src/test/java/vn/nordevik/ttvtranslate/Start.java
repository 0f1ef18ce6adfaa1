package vn.nordevik.ttvtranslate;

import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.ui.ShellTestSupport.answer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import storyserver.StoryServer;
import vn.nordevik.ttvtranslate.networks.RequestBodies;

/**
 * Starts the app the way a launcher does, against the local story server: answers the storage
 * prompt with Allow, lets the main looper and background work run, follows every activity the
 * app starts, and for each screen writes target/screens/NN-Name.png and prints its visible texts.
 * Run with: mvn -B -ntp test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The request already allowed; each request object is answered once, compared by identity.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() throws Exception {
        // Set before launch, so the first requests go to the local server.
        RequestBodies.baseUrl = StoryServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher activity; then no screen runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        int screen = 0;
        // The cap of 20 stops activities that keep starting one another.
        while (intent != null && screen < 20) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                // The system prompt, already answered in settle().
                intent = shadowOf(app).getNextStartedActivity();
                continue;
            }
            if (intent.getComponent() == null) {
                // An intent for another app (browser, mail, ...): shown, not followed.
                System.out.println("=== leaves the app: " + intent);
                intent = shadowOf(app).getNextStartedActivity();
                continue;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume and makes it visible.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(activity);
            screen++;
            // For example, the third screen, MainActivity, gives 03-MainActivity.
            String name = String.format("%02d-%s", screen, type.getSimpleName());
            TestSupport.snapshot(activity, new File(dir, name + ".png"));
            System.out.println("=== " + name + (activity.isFinishing() ? " (finished)" : ""));
            printTexts(activity.getWindow().getDecorView());
            // Only the next started activity is taken; others queued are followed in later rounds.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Runs the main looper and lets background tasks finish, answering permission prompts. */
    private void settle(Activity activity) throws InterruptedException {
        // 60 rounds of 100 ms looper time and a 50 ms sleep: 6 s of looper time, at least 3 s of
        // real time.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            allowRequestedPermissions(activity);
            Thread.sleep(50);
        }
        // Runs what the last round posted without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user who taps Allow on the system prompt. */
    private void allowRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request as last time has already been answered.
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        System.out.println("  (prompt " + Arrays.toString(request.requestedPermissions) + ": Allow)");
        answer(activity, true);
    }

    private static void printTexts(View view) {
        // Views not visible are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            // An empty EditText prints its hint in brackets instead.
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /**
     * Robolectric's default TabHost shadow adds tab indicators to the host itself and never marks
     * the selected one; these empty shadows, named in robolectric.properties for every test, let the
     * framework's own TabHost and TabSpec run.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
