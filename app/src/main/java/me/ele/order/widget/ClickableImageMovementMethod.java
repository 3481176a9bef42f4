/*
 * Touch handling for a TextView that routes taps on a ClickableImageSpan to that span's onClick.
 * Everything else falls back to LinkMovementMethod, so plain ClickableSpan links keep working.
 * Callers share one lazily created instance, which holds no state of its own.
 */
package me.ele.order.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableImageMovementMethod extends LinkMovementMethod {
    private static ClickableImageMovementMethod instance;

    public static ClickableImageMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableImageMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // These steps convert the touch point from view coordinates into layout coordinates by
            // removing padding and adding the scroll position.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            // This finds the character offset on the touched line nearest to x. Any image span
            // covering that offset is then looked up.
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableImageSpan[] links = buffer.getSpans(off, off, ClickableImageSpan.class);

            // The first span found wins. ACTION_DOWN selects its range so it shows as pressed,
            // ACTION_UP fires its click, and returning true consumes the event either way.
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                } else {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                }
                return true;
            }
        }
        // Moves, cancels and taps that miss an image span go to the link handling in the
        // superclass.
        return super.onTouchEvent(widget, buffer, event);
    }
}
