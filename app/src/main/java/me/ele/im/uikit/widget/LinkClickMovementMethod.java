/*
 * Reports a tap on a link in a TextView by handing the first URLSpan under the finger to a
 * registered listener, in place of the span's own click handling. Only touch-up events are
 * inspected. Any other action, a missing listener, widget, buffer, layout or span, and any thrown
 * error all fall back to LinkMovementMethod's default handling.
 */
package me.ele.im.uikit.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LinkClickMovementMethod extends LinkMovementMethod {
    private static transient IpChange $ipChange;
    /**
     * While null, every tap keeps the default link behaviour.
     */
    private OnLinkClickListener mListener;

    interface OnLinkClickListener {
        void onClickLink(URLSpan span);
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17276")) {
            ipChange.ipc$dispatch("17276", new Object[]{this, listener});
        } else {
            this.mListener = listener;
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17267")) {
            return ((Boolean) ipChange.ipc$dispatch("17267", new Object[]{this, widget, buffer, event})).booleanValue();
        }
        // Action 1 is ACTION_UP; down and move events go to the default handling.
        if (event.getAction() != 1) {
            return super.onTouchEvent(widget, buffer, event);
        }
        try {
            if (this.mListener == null || widget == null || buffer == null) {
                return super.onTouchEvent(widget, buffer, event);
            }
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates: subtract total padding, then add
            // scroll. A touch at x 120 with 16 padding and no scroll maps to 104.
            int x2 = x - widget.getTotalPaddingLeft();
            int y2 = y - widget.getTotalPaddingTop();
            int x3 = x2 + widget.getScrollX();
            int y3 = y2 + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return super.onTouchEvent(widget, buffer, event);
            }
            // Finds the line under the touch, then the character offset nearest the x position on
            // that line.
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y3), (float) x3);
            // A zero-length range returns spans covering that offset; only the first one is
            // reported.
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links == null || links.length == 0 || links[0] == null) {
                return super.onTouchEvent(widget, buffer, event);
            }
            this.mListener.onClickLink(links[0]);
            // Clears the link selection made by the default ACTION_DOWN handling; returning true
            // consumes the event, so the span's own onClick is not run.
            Selection.removeSelection(buffer);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
