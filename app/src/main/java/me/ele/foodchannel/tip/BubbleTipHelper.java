/*
 * Shows a one-time bubble tip as a PopupWindow above an anchor view, and closes it after two
 * seconds or when the anchor leaves its window. showTipOnce checks a Hawk flag under the caller's
 * key, then posts showTip to the anchor and sets the flag. showTip builds, measures and positions
 * the bubble, then arms the timer and the detach listener. dismissTip cancels the timer and closes
 * the popup. The three fields hold the current popup and the reusable timer and listener, shared
 * across these callbacks.
 */
package me.ele.foodchannel.tip;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import me.ele.R;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;

public class BubbleTipHelper {
    private static transient IpChange $ipChange;
    private Runnable dismissTask;
    private View.OnAttachStateChangeListener detachListener;
    private PopupWindow popup;

    public BubbleTipHelper() {
    }

    public void showTipOnce(final String title, final View anchor, String tipKey, final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29342")) {
            change.ipc$dispatch("29342", new Object[]{this, title, anchor, tipKey, activity});
            return;
        }
        // A key already set to "1" means the tip was shown before, so any tip still open is closed
        // instead.
        if ("1".equals(Hawk.get(tipKey))) {
            dismissTip();
        } else {
            // Posting defers showTip until the anchor's message queue runs, after the current
            // layout pass can give the anchor its size and screen position.
            anchor.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "29303")) {
                        change.ipc$dispatch("29303", new Object[]{this});
                        return;
                    }
                    BubbleTipHelper.this.showTip(title, anchor, activity);
                }
            });
            // The flag is saved as soon as the show is posted. A tip that showTip skips because
            // the title is empty or the activity is closing still counts as shown.
            Hawk.put(tipKey, "1");
        }
    }

    private void showTip(String title, View anchor, Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29348")) {
            change.ipc$dispatch("29348", new Object[]{this, title, anchor, activity});
            return;
        }
        // A finishing or destroyed activity has no usable window to host the popup.
        if (!TextUtils.isEmpty(title) && !activity.isFinishing() && !activity.isDestroyed()) {
            TextView tipView = new TextView(anchor.getContext());
            tipView.setText(title);
            // -1 is the ARGB int for opaque white.
            tipView.setTextColor(-1);
            tipView.setTextSize(14.0f);
            tipView.setMaxLines(1);
            tipView.setBackground(anchor.getContext().getResources().getDrawable(R.drawable.wm_bubble_bottom));
            // Integer.MIN_VALUE equals MeasureSpec.AT_MOST, so the bubble measures to fit its
            // text, capped at screen size. The measured size is needed for the position below.
            tipView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidth(), Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenHeight(), Integer.MIN_VALUE));
            // Only one bubble is shown at a time: an earlier popup from this helper is closed
            // before it is replaced.
            if (this.popup != null) {
                this.popup.dismiss();
            }
            // -2 is WRAP_CONTENT for both width and height.
            this.popup = new PopupWindow(tipView, -2, -2);
            this.popup.setOutsideTouchable(true);
            anchor.getHeight();
            int width = anchor.getWidth();
            int[] anchorLocation = new int[2];
            int[] rootLocation = new int[2];
            anchor.getRootView().getLocationOnScreen(rootLocation);
            anchor.getLocationOnScreen(anchorLocation);
            // position of the anchor relative to its root view
            anchorLocation[0] = anchorLocation[0] - rootLocation[0];
            anchorLocation[1] = anchorLocation[1] - rootLocation[1];
            // Right-aligns the bubble 4dp inside the anchor's right edge and places it just above
            // the anchor. For example, with the anchor's left at 600px, width 100px, a 300x80px
            // bubble and 4dp = 12px: x = 600 - 300 + 100 - 12 = 388, and y = anchor top - 80.
            int x = ((anchorLocation[0] - tipView.getMeasuredWidth()) + width) - ScreenUtil2.dpToPxRounded(4.0f);
            int y = anchorLocation[1] - tipView.getMeasuredHeight();
            // Gravity 0 makes the offsets count from the top-left; negative values are clamped to
            // 0 so the bubble stays at the left or top edge.
            this.popup.showAtLocation(anchor, 0, Math.max(x, 0), Math.max(y, 0));
            if (this.dismissTask == null) {
                this.dismissTask = new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "29360")) {
                            change.ipc$dispatch("29360", new Object[]{this});
                            return;
                        }
                        BubbleTipHelper.this.dismissTip();
                    }
                };
            }
            // Removing first restarts the 2000 ms countdown when a tip is shown again before the
            // old timer fires.
            MainHandler2.handler.removeCallbacks(this.dismissTask);
            MainHandler2.handler.postDelayed(this.dismissTask, 2000L);
            if (this.detachListener == null) {
                this.detachListener = new View.OnAttachStateChangeListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "29322")) {
                            change.ipc$dispatch("29322", new Object[]{this, v});
                            return;
                        }
                        BubbleTipHelper.this.dismissTip();
                    }

                    @Override
                    public void onViewAttachedToWindow(View v) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "29316")) {
                            change.ipc$dispatch("29316", new Object[]{this, v});
                        }
                    }
                };
            }
            // Removing before adding keeps the listener registered only once, even when showTip
            // runs repeatedly for the same anchor.
            anchor.removeOnAttachStateChangeListener(this.detachListener);
            anchor.addOnAttachStateChangeListener(this.detachListener);
        }
    }

    private void dismissTip() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29336")) {
            change.ipc$dispatch("29336", new Object[]{this});
            return;
        }
        // Clearing the field makes the next showTip create a fresh task. A later detach just calls
        // this again, which does nothing once both fields are null.
        if (this.dismissTask != null) {
            MainHandler2.handler.removeCallbacks(this.dismissTask);
            this.dismissTask = null;
        }
        if (this.popup != null) {
            this.popup.dismiss();
            this.popup = null;
        }
    }
}
