/*
 * Checks the screen chrome shared by simple screens, using the contact screen: the version label
 * and the title are filled in, and tapping the back button finishes the activity.
 */
package vn.nordevik.ttvtranslate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.nordevik.ttvtranslate.TestSupport.click;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.ui.account.ContactAct;

@RunWith(RobolectricTestRunner.class)
public class ChromeTest {

    @Test
    public void backButtonAndTitleOfAScreen() {
        ContactAct contact = Robolectric.buildActivity(ContactAct.class).setup().get();

        assertEquals("Phiên bản 1.7", ((TextView) contact.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("Liên hệ", ((TextView) contact.findViewById(R.id.tvTitle)).getText().toString());
        // Uses the shared click helper rather than performClick directly.
        click(contact.findViewById(R.id.btBack));
        assertTrue(contact.isFinishing());
    }
}
