package vn.nordevik.ttvtranslate.ui.librarys.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileInputStream;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import storyserver.StoryServer;
import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.component.DictionaryLoaderTest;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.networks.RequestBodies;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslateActTest {

    private static final String SAMPLE = "萧炎对药老说，我们明天去云岚山看看。";

    private TranslateAct activity;
    private TextView content;

    @Before
    public void openWithSelectedText() throws Exception {
        RequestBodies.baseUrl = StoryServer.start();
        DictionaryLoaderTest.loadDictionaries();
        // What the browser's "Convert" action hands over.
        ApplicationTVV.getInstance().putData("KEY_CHINESE", SAMPLE);
        activity = Robolectric.buildActivity(TranslateAct.class).setup().get();
        content = (TextView) activity.findViewById(R.id.tvContent);
        for (int i = 0; i < 100 && ApplicationTVV.getInstance().getData(AppConstants.keyVersion) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void selectedChineseIsShownConvertedWithItsWordPositions() {
        assertEquals("Tiêu Viêm đối với Dược Lão nói, chúng ta ngày mai đi vân lam sơn nhìn xem.",
                content.getText().toString());
        // "Dược Lão" starts after "Tiêu Viêm đối với " (18 characters).
        assertEquals("Dược Lão", AppConstants.textMappings.get(2).getContentViet());
        assertEquals(18, AppConstants.textMappings.get(2).getIndexViet());
        assertEquals(8, AppConstants.textMappings.get(2).getLenViet());
        assertTrue("version data kept for the reader", ApplicationTVV.getInstance().getData(AppConstants.keyVersion) != null);
    }

    @Test
    public void aWordIsSavedAsANameAndShownAfterRefresh() throws Exception {
        // Long-press "vân" and choose "Name".
        int offset = content.getText().toString().indexOf("vân");
        Layout layout = content.getLayout();
        int x = (int) layout.getPrimaryHorizontal(offset) + content.getTotalPaddingLeft() + 2;
        int y = layout.getLineTop(layout.getLineForOffset(offset)) + content.getTotalPaddingTop() + 2;
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.performLongClick();
        PopupWindow actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.view.ViewGroup) actions.getContentView()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.edChinese).getRootView();
        EditText chinese = (EditText) dialog.findViewById(R.id.edChinese);
        EditText meaning = (EditText) dialog.findViewById(R.id.edVP);
        assertEquals("云", chinese.getText().toString());
        assertEquals("vân", ((TextView) dialog.findViewById(R.id.tvHanViet)).getText().toString());
        assertEquals("Vân", meaning.getText().toString());

        // Widen the selection to the whole place name: Han-Viet and the proposed name follow.
        chinese.setText("云岚山");
        assertEquals("vân lam sơn", ((TextView) dialog.findViewById(R.id.tvHanViet)).getText().toString().trim());
        assertEquals("Vân Lam Sơn", meaning.getText().toString());
        dialog.findViewById(R.id.btUpdate).performClick();

        Scanner names2 = new Scanner(new FileInputStream(DictionaryLoaderTest.ttv("Names2.txt")), "UTF-8");
        assertEquals("云岚山=Vân Lam Sơn", names2.nextLine());
        names2.close();

        activity.findViewById(R.id.btn_right).performClick();
        assertEquals("Tiêu Viêm đối với Dược Lão nói, chúng ta ngày mai đi Vân Lam Sơn nhìn xem.",
                content.getText().toString());
    }
}

