/*
 * Exercises the badge that attaches to a target view. Obtaining a badge replaces the target in its
 * parent with a frame that holds the target and then the badge, and a second obtain on the same
 * target returns that same badge. The tests also cover toggling visibility and using the badge's
 * text as a counter.
 */
package me.ele.application.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BadgeViewTest {

    @Test
    public void wrapsTheTargetInItsSlotAndIsFoundAgainOnIt() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(context);
        // The filler child puts the target at index 1, so the test can see that the frame takes
        // the target's exact slot rather than being appended.
        parent.addView(new View(context));
        TextView target = new TextView(context);
        parent.addView(target);

        BadgeView badge = BadgeView.obtain(target);
        View slot = parent.getChildAt(1);
        assertTrue(slot instanceof FrameLayout);
        assertSame(target, ((FrameLayout) slot).getChildAt(0));
        assertSame(badge, ((FrameLayout) slot).getChildAt(1));
        assertSame(badge, BadgeView.obtain(target));

        // A new badge starts hidden, and toggle flips it between VISIBLE and GONE, never
        // INVISIBLE.
        assertFalse(badge.isShown());
        badge.toggle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.toggle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void countsFromItsTextAndTreatsOtherTextAsZero() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(context);
        TextView target = new TextView(context);
        parent.addView(target);
        BadgeView badge = BadgeView.obtain(target);

        badge.setText("3");
        assertEquals(5, badge.increment(2));
        assertEquals("5", badge.getText().toString());
        // Text that is not a number counts as zero, so decrementing by one gives -1, while "3"
        // incremented by 2 gave 5 above.
        badge.setText("new");
        assertEquals(-1, badge.decrement(1));
    }
}
