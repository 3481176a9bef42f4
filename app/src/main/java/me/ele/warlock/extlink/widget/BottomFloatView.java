/*
 * Provides a bottom bar that attaches itself directly to the decor view of the hosting activity,
 * so it floats above the window content rather than sitting inside a layout. startFloating finds
 * the activity by unwrapping the context, then adds the view above the bottom of the decor, offset
 * by the given margin. stopFloating detaches the view and marks it stopped, and once stopped,
 * startFloating returns without doing anything.
 */
package me.ele.warlock.extlink.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class BottomFloatView extends LinearLayout {

    private boolean isStopped;

    public BottomFloatView(Context context) {
        this(context, null);
    }

    public BottomFloatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int height = getResources().getDimensionPixelSize(R.dimen.el_ext_link_btmview_height);
        // The fixed height and bottom-centre gravity place the bar at the bottom of the decor
        // FrameLayout once it is added there; startFloating sets the bottom margin later.
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, Gravity.BOTTOM | Gravity.CENTER));
        int padding = getResources().getDimensionPixelSize(R.dimen.r_marginHorizontal);
        this.setPadding(padding, 0, padding, 0);
        this.setBackgroundResource(R.drawable.el_ext_link_btmview_bg);
        LayoutInflater.from(context).inflate(R.layout.el_ext_link_l_btmview, this);
    }

    public boolean isStopped() {
        return isStopped;
    }

    public void stopFloating() {
        isStopped = true;
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public void startFloating(int margin) {
        if (isStopped) {
            return;
        }
        // unwrap the context until the hosting activity is reached
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A context chain that never reaches an Activity, or a decor view that is not a
        // FrameLayout, leaves the bar unattached.
        if (!(context instanceof Activity)) {
            return;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        if (!(decor instanceof FrameLayout)) {
            return;
        }
        FrameLayout decorView = (FrameLayout) decor;
        if (decorView.getChildCount() < 0) {
            return;
        }
        // Detaching first keeps addView from failing when the view already has a parent. It also
        // sets the stopped flag, so after this call every later startFloating returns early.
        stopFloating();
        View contentView = decorView.getChildAt(0);
        // The gap between the bottom of the decor and the bottom of the content lifts the bar
        // above that area before the margin is added. For example, a 2000-pixel decor with content
        // ending at 1880 gives 120.
        int bottom = decorView.getBottom() - contentView.getBottom();
        ((FrameLayout.LayoutParams) getLayoutParams()).bottomMargin = bottom + margin;
        decorView.addView(this);
        bringToFront();
    }
}
