/*
 * The tests reach NewThreadFragment by tapping the right button in the header of the WallFragment
 * that tops the wall tab container, which puts the new-thread screen on top. A successful create
 * brings WallFragment back to the top and shows a success snackbar. A rejected or failed create
 * leaves the new-thread screen in place. Checks against the gate's call record show whether
 * create_thread was ever sent.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum.new_thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.click;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.signIn;
import static vn.nordevik.ttvtranslate.TestSupport.startMain;
import static vn.nordevik.ttvtranslate.TestSupport.text;
import static vn.nordevik.ttvtranslate.TestSupport.top;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.wall.WallFragment;
import vn.nordevik.ttvtranslate.ui.wall.WallTestBase;
import vn.nordevik.ttvtranslate.ui.wall.forum.ForumFragment;

/** Job: a new thread in box 2, opened from the wall header's right icon. */
public class NewThreadTest extends WallTestBase {

    /**
     * openNewThread sets both fields, so every test calls it before using them.
     */
    private MainActivity activity;
    private BaseFragmentTabContainer tab;

    private View openNewThread() throws Exception {
        activity = startMain("TAB_WALL");
        tab = wallTab(activity);
        click(top(tab).getView().findViewById(R.id.btn_right));
        waitUntil(() -> top(tab) instanceof NewThreadFragment);
        return top(tab).getView();
    }

    /**
     * The settle after the tap lets the click's work run. A snackbar read right after save then
     * shows that attempt's message.
     */
    private void save(View screen, String subject, String content) throws Exception {
        ((EditText) screen.findViewById(R.id.et_subject)).setText(subject);
        ((EditText) screen.findViewById(R.id.et_content)).setText(content);
        click(screen.findViewById(R.id.btn_save));
        settle();
    }

    @Test
    public void signedInUserCreatesAThread() throws Exception {
        signIn("hoamai", "hoamai2026");
        View screen = openNewThread();
        save(screen, "Xin truyện đô thị hay", "Mọi người giới thiệu giúp mình vài bộ đô thị nhé.");
        // The screen closes back to the wall on success.
        waitUntil(() -> top(tab) instanceof WallFragment);
        assertEquals("Tạo chủ đề thành công", snackbar(activity));

        ForumFragment forum = child(top(tab), ForumFragment.class);
        forum.onRefresh();
        // The refreshed list grows from two threads to three. The new thread is at position 1, the
        // first row after the refresh header, under the signed-in user's display name "Hoa Mai".
        waitUntil(() -> rows(forum.getView()) == 3);
        assertEquals("Xin truyện đô thị hay", text(row(forum.getView(), 1), R.id.tv_title));
        assertEquals("Hoa Mai", text(row(forum.getView(), 1), R.id.tv_user_name));
    }

    @Test
    public void subjectAndContentNeedTenCharactersAfterTrimming() throws Exception {
        signIn("hoamai", "hoamai2026");
        View screen = openNewThread();
        // The subject trims to "Ngắn quá", which is 8 characters, so it is rejected. The subject
        // is checked before the content, because only its message appears.
        save(screen, "  Ngắn quá  ", "Nội dung đủ dài rồi.");
        assertEquals("Vui lòng nhập tiêu đề lớn hơn 10 ký tự", snackbar(activity));
        save(screen, "Mười ký tự", "  ngắn quá  ");
        assertEquals("Vui lòng nhập nội dung lớn hơn 10 ký tự", snackbar(activity));
        assertEquals(0, callsTo("create_thread"));

        // "Mười ký tự" is exactly 10 characters, so 10 characters pass for both subject and
        // content, and create_thread is sent once.
        save(screen, "Mười ký tự", "Mười ký tự");
        waitUntil(() -> top(tab) instanceof WallFragment);
        assertEquals(1, callsTo("create_thread"));
    }

    @Test
    public void withoutAUserLoginOpensAndARefusedCreateKeepsTheScreen() throws Exception {
        View screen = openNewThread();
        save(screen, "Xin truyện đô thị hay", "Mọi người giới thiệu giúp mình.");
        // Without a user, save opens LoginAct and sends nothing.
        assertEquals(LoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, callsTo("create_thread"));

        // A user stored on the device, but this server has no session for it.
        signIn(2);
        // The server rejects the request and its message is shown as the snackbar, while the
        // new-thread screen stays on top.
        save(screen, "Xin truyện đô thị hay", "Mọi người giới thiệu giúp mình.");
        waitUntil(() -> "Bạn cần đăng nhập để tạo chủ đề".equals(snackbar(activity)));
        assertTrue(top(tab) instanceof NewThreadFragment);

        refuse = true;
        // With the call dropped at the gate, a create-specific error is shown and the screen
        // stays.
        save(screen, "Xin truyện đô thị hay", "Mọi người giới thiệu giúp mình.");
        waitUntil(() -> "Xảy ra lỗi khi tạo chủ đề".equals(snackbar(activity)));
        assertTrue(top(tab) instanceof NewThreadFragment);
    }
}
