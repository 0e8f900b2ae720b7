/*
 * Robolectric checks of the two charge screens. The recharge screen is started with no extras, and
 * its top label is compared with the free_recharge string resource. The success screen is started
 * with "title" and "content" extras and must show both verbatim, then finish when its finish view
 * is clicked. Each test builds its own activity through the full lifecycle with setup(), so the
 * tests share no state.
 */
package com.raldera.okhelpyou.ui.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.raldera.okhelpyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeeChargeTest {

    @Test
    public void rechargeOpensWithItsTitle() {
        FeeChargeActivity charge = Robolectric.buildActivity(FeeChargeActivity.class).setup().get();
        assertEquals(charge.getString(R.string.free_recharge), ((TextView) charge.findViewById(R.id.top_content)).getText().toString());
    }

    @Test
    public void successShowsTitleAndContentAndFinishCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeeChargeSuccessActivity.class)
                .putExtra("title", "Withdrawal submitted")
                .putExtra("content", "Expected to arrive in 3 working days");
        FeeChargeSuccessActivity success = Robolectric.buildActivity(FeeChargeSuccessActivity.class, intent).setup().get();
        assertEquals("Withdrawal submitted", ((TextView) success.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Expected to arrive in 3 working days", ((TextView) success.findViewById(R.id.tv_content)).getText().toString());
        success.findViewById(R.id.tv_finish).performClick();
        assertTrue(success.isFinishing());
    }
}
