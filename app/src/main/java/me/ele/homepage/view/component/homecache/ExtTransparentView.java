/*
 * Keeps an invisible spacer that starts one pixel tall. The first time it is attached to a window,
 * it stretches itself and its parent from the parent's on-screen top down to the bottom of the
 * refresh_layout view, less 50dp; when that view can't be used, the screen's bottom is used
 * instead. The new height is then filled with a transparent text child. The heightFixed flag makes
 * the sizing a one-time step for each instance.
 */
package me.ele.homepage.view.component.homecache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class ExtTransparentView extends FrameLayout {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, that method's body
     * is skipped and ipc$dispatch runs in its place.
     */
    private static transient IpChange $ipChange;
    private static final int INITIAL_HEIGHT_PX = 1;
    private boolean heightFixed = false;

    public ExtTransparentView(Context context) {
        super(context);
        init();
    }

    public ExtTransparentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExtTransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "48233")) {
            $ipChange.ipc$dispatch("48233", new Object[]{this});
        } else {
            // Width -1 is MATCH_PARENT; the height stays at 1 px until fixHeight changes it on
            // first attach.
            setLayoutParams(new FrameLayout.LayoutParams(-1, 1));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (AndroidInstantRuntime.support($ipChange, "48238")) {
            $ipChange.ipc$dispatch("48238", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // The flag is set before sizing, so if fixHeight finds no usable parent the view stays 1
        // px tall and later attaches do not retry.
        if (!this.heightFixed) {
            this.heightFixed = true;
            fixHeight();
        }
    }

    // Stretches the parent down to the refresh layout's bottom (or the screen's), minus 50dp.
    private void fixHeight() {
        int height;
        int screenHeight;
        if (AndroidInstantRuntime.support($ipChange, "48224")) {
            $ipChange.ipc$dispatch("48224", new Object[]{this});
            return;
        }
        View parent = getParent() instanceof View ? (View) getParent() : null;
        Rect bounds = new Rect();
        // Needs a View parent that is at least partly visible, with its top below y = 0; otherwise
        // no height changes and no child is added.
        if (parent != null && parent.getGlobalVisibleRect(bounds) && bounds.top > 0) {
            Context c = getContext();
            // refresh_layout is looked up only when the context is an Activity; any other context
            // falls back to the screen height.
            View scrollView = c instanceof Activity ? ((Activity) c).findViewById(R.id.refresh_layout) : null;
            Rect scrollViewBounds = new Rect();
            if (scrollView == null || !scrollView.getGlobalVisibleRect(scrollViewBounds) || scrollViewBounds.bottom <= 0) {
                screenHeight = ScreenUtil2.getScreenHeight() - bounds.top;
                height = ScreenUtil2.dpToPx(50.0f);
            } else {
                screenHeight = scrollViewBounds.bottom - bounds.top;
                height = ScreenUtil2.dpToPx(50.0f);
            }
            // Example: scroll-view bottom 2000, parent top 400, and 50dp = 150 px at density 3
            // give 2000 - 400 - 150 = 1450.
            int expectHeight = screenHeight - height;
            // A result of 1 px or less leaves both heights and the children unchanged.
            if (expectHeight > 1) {
                // The heights are written into the existing layout-params objects of the parent
                // and this view rather than passed to setLayoutParams.
                parent.getLayoutParams().height = expectHeight;
                getLayoutParams().height = expectHeight;
                addTextChild(expectHeight);
            }
        }
    }

    private void addTextChild(int height) {
        if (AndroidInstantRuntime.support($ipChange, "48217")) {
            $ipChange.ipc$dispatch("48217", new Object[]{this, Integer.valueOf(height)});
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(-1, height));
        // The text is 1dp in color 0, which is fully transparent, so the child fills the height
        // without showing anything.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 1.0f);
        textView.setTextColor(0);
        textView.setText("0");
        addView(textView);
    }
}
