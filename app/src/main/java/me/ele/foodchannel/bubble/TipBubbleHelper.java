/*
 * Shows a one-line white text bubble above an anchor view, at most once per storage key kept in
 * Hawk. showOnce checks and sets the key, then posts showBubble to the anchor so the anchor's size
 * and screen position can be read. showBubble keeps a single PopupWindow in a field and closes it
 * in two ways: a 2-second delayed task on the shared main handler, and a listener that fires when
 * the anchor is detached. Both of these, and a repeat showOnce call, go through dismissBubble.
 */
package me.ele.foodchannel.bubble;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import me.ele.R;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;

public class TipBubbleHelper {
    private Runnable dismissTask;
    private PopupWindow popupWindow;
    private View.OnAttachStateChangeListener detachListener;

    // Shows the bubble only the first time for the given key
    public void showOnce(final String text, final View anchor, String key, final Activity activity) {
        if ("1".equals(Hawk.get(key))) {
            dismissBubble();
            return;
        }
        anchor.post(new Runnable() {
            @Override
            public void run() {
                showBubble(text, anchor, activity);
            }
        });
        // The key is written when the show is scheduled, not when the bubble appears, so if
        // showBubble returns early the bubble is still not offered again for this key.
        Hawk.put(key, "1");
    }

    private void showBubble(String text, View anchor, Activity activity) {
        if (TextUtils.isEmpty(text) || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        TextView view = new TextView(anchor.getContext());
        view.setText(text);
        view.setTextColor(0xffffffff);
        view.setTextSize(14);
        view.setMaxLines(1);
        view.setBackground(anchor.getContext().getResources().getDrawable(R.drawable.wm_bubble_bottom));
        view.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenHeight(), View.MeasureSpec.AT_MOST));

        // Only one bubble is kept, so an earlier one is closed before the field is overwritten.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        int[] anchorLoc = new int[2];
        int[] popupLoc = new int[2];
        int[] rootLocation = new int[2];
        anchor.getHeight();
        int anchorWidth = anchor.getWidth();
        anchor.getRootView().getLocationOnScreen(rootLocation);
        anchor.getLocationOnScreen(anchorLoc);
        popupLoc[0] = anchorLoc[0] - rootLocation[0];
        popupLoc[1] = anchorLoc[1] - rootLocation[1];
        // Place the bubble above the anchor, aligned to its right edge
        int yPos = popupLoc[1] - view.getMeasuredHeight();
        // This lines up the right edges, moved 4dp inward: with the anchor at x=300 and width 100,
        // a bubble 250 wide, and 4dp as 12px, the result is 300-250+100-12=138.
        int xPos = popupLoc[0] - view.getMeasuredWidth() + anchorWidth - ScreenUtil2.dpToPxRounded(4);

        // Negative offsets are clamped to 0 so the bubble does not start past the top or left
        // edge.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(xPos, 0), Math.max(yPos, 0));

        if (dismissTask == null) {
            dismissTask = new Runnable() {
                @Override
                public void run() {
                    dismissBubble();
                }
            };
        }

        // Removing the old callback first restarts the 2-second timer when the bubble is shown
        // again.
        MainHandler2.handler.removeCallbacks(dismissTask);
        MainHandler2.handler.postDelayed(dismissTask, 2000);

        if (detachListener == null) {
            detachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    dismissBubble();
                }
            };
        }

        // Removing before adding keeps the listener registered once, even after repeated shows on
        // the same anchor.
        anchor.removeOnAttachStateChangeListener(detachListener);
        anchor.addOnAttachStateChangeListener(detachListener);
    }

    private void dismissBubble() {
        if (dismissTask != null) {
            MainHandler2.handler.removeCallbacks(dismissTask);
            // Setting this to null makes showBubble build a fresh task, and calling this method
            // when nothing is shown does nothing.
            dismissTask = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
