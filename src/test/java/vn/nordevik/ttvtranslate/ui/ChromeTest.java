package vn.nordevik.ttvtranslate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.nordevik.ttvtranslate.TestSupport.click;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.ui.account.ContactAct;
import vn.nordevik.ttvtranslate.widgets.EmptyLayout;
import vn.nordevik.ttvtranslate.widgets.HeaderViewStyle2;

@RunWith(RobolectricTestRunner.class)
public class ChromeTest {

    @Test
    public void backButtonAndTitleOfAScreen() {
        ContactAct contact = Robolectric.buildActivity(ContactAct.class).setup().get();

        assertEquals("Phiên bản 1.7", ((TextView) contact.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("Liên hệ", ((TextView) contact.findViewById(R.id.tvTitle)).getText().toString());
        click(contact.findViewById(R.id.btBack));
        assertTrue(contact.isFinishing());
    }

    @Test
    public void emptyLayoutShowsLoadingThenErrorWhoseRetryReachesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmptyLayout empty = new EmptyLayout(activity);
        final List<String> retries = new ArrayList<>();
        assertEquals(View.GONE, empty.getVisibility());

        empty.setEmptyStatus(1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_loading).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.empty_error).getVisibility());

        empty.setEmptyStatus(2);
        empty.setRetryListener(() -> retries.add("retry"));
        assertEquals(View.GONE, empty.findViewById(R.id.empty_loading).getVisibility());
        click(empty.findViewById(R.id.btn_retry));
        assertEquals(1, retries.size());

        empty.hide();
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void headerBindsItsButtonsToTheCallbackAndCapsTheBadge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderViewStyle2 header = new HeaderViewStyle2(activity);
        activity.setContentView(header);
        final List<String> clicks = new ArrayList<>();
        header.setCallBack(new HeaderViewStyle2.HeaderCallback() {
            @Override
            public void stop() {
                clicks.add("left");
            }

            @Override
            public void onRightClicked() {
                clicks.add("right");
            }

            @Override
            public void onLeftSecondClicked() {
                clicks.add("left2");
            }

            @Override
            public void onRightSecondClicked() {
                clicks.add("right2");
            }
        });

        click(header.findViewById(R.id.btn_left));
        click(header.findViewById(R.id.btn_right));
        click(header.findViewById(R.id.btn_left_2));
        click(header.findViewById(R.id.btn_right_2));
        assertEquals("[left, right, left2, right2]", clicks.toString());

        header.setTitle("Thông báo");
        header.setBadge(12);
        assertEquals("Thông báo", ((TextView) header.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1+", ((TextView) header.findViewById(R.id.tv_badge)).getText().toString());
        header.setBadge(9);
        assertEquals("9", ((TextView) header.findViewById(R.id.tv_badge)).getText().toString());
    }
}
