/*
 * Shows a guide arrow and guide text over a RelativeLayout and hides them on the first touch.
 * Callers pass in both views through the setters. dispatchTouchEvent then checks the arrow: while
 * it is visible, the touch hides both views and is consumed; otherwise touches reach the children
 * as usual.
 */
package me.ele.search.views.suggest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HotHelperLayout extends RelativeLayout {
    public static transient volatile IpChange $ipChange;
    public ImageView vGuideArrow;
    public TextView vGuideCentent;

    static {
        ReportUtil.addClassCallTime(1742351194);
    }

    /**
     * Only stores the reference; showing the text is left to the caller, and hiding it to
     * dispatchTouchEvent.
     */
    public void setGuideCentent(TextView vGuideCentent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.vGuideCentent = vGuideCentent;
        } else {
            ipChange.ipc$dispatch("setGuideCentent.(Landroid/widget/TextView;)V", new Object[]{this, vGuideCentent});
        }
    }

    public void setGuideArrow(ImageView vGuideArrow) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.vGuideArrow = vGuideArrow;
        } else {
            ipChange.ipc$dispatch("setGuideArrow.(Landroid/widget/ImageView;)V", new Object[]{this, vGuideArrow});
        }
    }

    public HotHelperLayout(Context context) {
        super(context);
    }

    public HotHelperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ImageView imageView = this.vGuideArrow;
            // 0 is View.VISIBLE, so an invisible or gone arrow, or no arrow at all, lets the event
            // through unchanged; the text alone never triggers the hiding.
            if (imageView == null || imageView.getVisibility() != 0) {
                return super.dispatchTouchEvent(ev);
            }
            // The first touch only hides the visible guide and is consumed
            this.vGuideArrow.setVisibility(8);
            TextView textView = this.vGuideCentent;
            if (textView != null) {
                textView.setVisibility(8);
            }
            // Returning true without calling super means the children get no down event for this
            // gesture, so a tap on a button under the guide does nothing on that first touch.
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("dispatchTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, ev})).booleanValue();
    }

    public static Object ipc$super(HotHelperLayout layout, String name, Object... args) throws InstantReloadException {
        // Only one hash is handled, and it maps to the parent dispatchTouchEvent; any other name
        // throws InstantReloadException giving the string, its hash and this class.
        switch (name.hashCode()) {
            case 2075560917:
                return Boolean.valueOf(layout.super$dispatchTouchEvent((MotionEvent) args[0]));
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/search/views/suggest/HotHelperLayout"));
        }
    }

    private boolean super$dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
