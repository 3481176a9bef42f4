/*
 * A full-screen, focusable PopupWindow whose real content sits inside a FrameLayout wrapper with a
 * background drawable taken from a colour resource. By default, a click on the wrapper dismisses
 * the popup. setContentView is overridden to swap the wrapper's child rather than the window's
 * content, so the wrapper and its click listener last for the popup's lifetime. showAsDropDown is
 * rerouted on API 24 and above to showAtLocation at the anchor's bottom edge on screen. On API 25
 * the height is also cut to the space left below that edge.
 */
package me.ele.retail.ui.store.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.retail.R;

public class CommonPopupWindow extends PopupWindow {

    /**
     * Used by showAsDropDown to reach the WindowManager service.
     */
    public Context context;
    public FrameLayout contentLayout;

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(18748, 93838);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(93838, this, view);
                return;
            }

            dismiss();
        }
    };

    public CommonPopupWindow(Context context) {
        super(context);
        this.context = context;

        contentLayout = new FrameLayout(context);
        // Calls the PopupWindow version directly, because the override below would try to add
        // contentLayout to itself.
        super.setContentView(contentLayout);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black_transparent)));

        // Clicks that reach the wrapper, outside any child that takes them, close the popup;
        // setOutsideClickEnabled turns this on and off.
        contentLayout.setOnClickListener(clickListener);
    }

    @Override
    public void setContentView(View contentView) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18749, 93840);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93840, this, contentView);
            return;
        }

        // A null view is ignored, and the current child stays.
        if (contentView == null) {
            return;
        }

        // Keeps at most one child, which isContentView relies on when it reads child 0.
        contentLayout.removeAllViews();
        contentLayout.addView(contentView);
    }

    public boolean isContentView(View contentView) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18749, 93841);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(93841, this, contentView);
        }

        // Compares by identity, and returns false whenever the popup is hidden.
        return isShowing() && contentLayout.getChildAt(0) == contentView;
    }

    public void setOutsideClickEnabled(boolean enabled) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18749, 93842);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93842, this, enabled);
            return;
        }

        contentLayout.setOnClickListener(enabled ? clickListener : null);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18749, 93843);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93843, this, anchor, xoff, yoff);
            return;
        }

        // Passes this popup as the window to show.
        showPopupAtLocation(context, this, anchor, xoff, yoff);
    }

    /**
     * 7.0 及以上通过 showAtLocation 显示在锚点下方，7.1 上同时将高度限制为锚点下方的剩余屏幕高度
     */
    private void showPopupAtLocation(Context context, PopupWindow window, View parent, int xoff, int yoff) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18749, 93844);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(93844, this, context, window, parent, xoff, yoff);
            return;
        }

        if (Build.VERSION.SDK_INT < 24) {
            super.showAsDropDown(parent, xoff, yoff);
        } else {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // The anchor's bottom on screen plus yoff. For example, an anchor at y = 300 that is
            // 100 tall, with yoff 0, gives 400. xoff is not used on this path.
            int height = location[1] + parent.getHeight() + yoff;
            // 仅 7.1 上限制高度
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                window.setHeight(display.getHeight() - height);
            }
            // x is always 0 here, so the popup starts at the screen's left edge whatever the
            // anchor's x position is.
            window.showAtLocation(parent, Gravity.NO_GRAVITY, 0, height);
        }
    }
}
