/*
 * Shows a one-line speech-bubble tip above an anchor view, at most once per storage key, and takes
 * it down after two seconds or when the anchor leaves its window. showOnce checks a Hawk flag and
 * either hides any current bubble or defers showBubble through the view's message queue.
 * showBubble builds and positions the popup, then arms a shared dismiss timer and a detach
 * listener. dismiss is the single teardown path: it cancels the timer and closes the popup, which
 * the timer and the listener both call. The popup, timer task and listener live in fields, so one
 * BubbleTip keeps at most one bubble on screen.
 */
package me.ele.foodchannel.tooltip;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.ScreenUtils2;

public class BubbleTip {
    private static transient IpChange $ipChange;
    private View.OnAttachStateChangeListener attachListener;
    private Runnable dismissTask;
    private PopupWindow popupWindow;

    static {
        ReportUtil.addClassCallTime(-1785992365);
    }

    public BubbleTip() {
    }

    /**
     * str is the bubble text, view the anchor, and str2 the Hawk key that records the tip was
     * shown. The key is written as "1" right away, before the posted runnable runs, so the tip
     * counts as shown even if the text turns out empty and showBubble draws nothing.
     */
    public void showOnce(final String str, final View view, String str2) {
        if (AndroidInstantRuntime.support($ipChange, "3695")) {
            $ipChange.ipc$dispatch("3695", new Object[]{this, str, view, str2});
        } else if ("1".equals(Hawk.get(str2))) {
            dismiss();
        } else {
            // Deferred with view.post, so the anchor's size and screen position are read on a
            // later pass of the UI thread, not during this call.
            view.post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1648256800);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "3638")) {
                        $ipChange.ipc$dispatch("3638", new Object[]{this});
                    } else {
                        BubbleTip.this.showBubble(str, view);
                    }
                }
            });
            Hawk.put(str2, "1");
        }
    }

    /**
     * Does nothing for null or empty text; otherwise replaces any bubble this instance already
     * shows.
     */
    private void showBubble(String str, View view) {
        if (!AndroidInstantRuntime.support($ipChange, "3704")) {
            if (!TextUtils.isEmpty(str)) {
                TextView textView = new TextView(view.getContext());
                textView.setText(str);
                textView.setTextColor(-1);
                textView.setTextSize(14.0f);
                textView.setMaxLines(1);
                textView.setBackground(view.getContext().getResources().getDrawable(R.drawable.wm_bubble_bottom));
                // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the text may size itself freely up
                // to the full screen width and height; the measured size feeds the position maths
                // below.
                textView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils2.getScreenWidth(), Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(ScreenUtils2.getScreenHeight(), Integer.MIN_VALUE));
                if (this.popupWindow != null) {
                    this.popupWindow.dismiss();
                }
                // Wraps its content in both directions; outside touches are allowed so taps
                // elsewhere can reach the rest of the screen.
                this.popupWindow = new PopupWindow(textView, -2, -2);
                this.popupWindow.setOutsideTouchable(true);
                int[] iArr = new int[2];
                int[] iArr2 = new int[2];
                int[] iArr3 = new int[2];
                int height = view.getHeight();
                int width = view.getWidth();
                // The anchor's position is taken relative to its root view, the frame that
                // showAtLocation's coordinates refer to.
                view.getRootView().getLocationOnScreen(iArr3);
                view.getLocationOnScreen(iArr2);
                iArr[0] = iArr2[0] - iArr3[0];
                iArr[1] = iArr2[1] - iArr3[1];
                // Place the bubble above the anchor, its right edge 4dp inside the anchor's right edge
                int dp2pxRounded = ((iArr[0] - textView.getMeasuredWidth()) + width) - ScreenUtils2.dp2pxRounded(4.0f);
                // The bubble's bottom meets the anchor's top: anchor y 500 with bubble height 90
                // gives 410.
                int measuredHeight = iArr[1] - textView.getMeasuredHeight();
                // Gravity 0 means no gravity, so x and y are offsets from the top-left corner.
                // Both are clamped at 0 so a bubble wider or taller than the space left of or
                // above the anchor stays on screen.
                this.popupWindow.showAtLocation(view, 0, Math.max(dp2pxRounded, 0), Math.max(measuredHeight, 0));
                if (this.dismissTask == null) {
                    this.dismissTask = new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1648256801);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "3727")) {
                                $ipChange.ipc$dispatch("3727", new Object[]{this});
                            } else {
                                BubbleTip.this.dismiss();
                            }
                        }
                    };
                }
                // Removing before posting restarts the two-second timer on every show instead of
                // stacking dismiss calls.
                MainHandler.handler.removeCallbacks(this.dismissTask);
                MainHandler.handler.postDelayed(this.dismissTask, 2000);
                if (this.attachListener == null) {
                    this.attachListener = new View.OnAttachStateChangeListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1648256802);
                            ReportUtil.addClassCallTime(-1859085092);
                        }

                        @Override
                        public void onViewAttachedToWindow(View view) {
                            if (AndroidInstantRuntime.support($ipChange, "3647")) {
                                $ipChange.ipc$dispatch("3647", new Object[]{this, view});
                            }
                        }

                        @Override
                        public void onViewDetachedFromWindow(View view) {
                            if (AndroidInstantRuntime.support($ipChange, "3662")) {
                                $ipChange.ipc$dispatch("3662", new Object[]{this, view});
                            } else {
                                BubbleTip.this.dismiss();
                            }
                        }
                    };
                }
                // Removing first keeps one registration per anchor when showBubble runs again for
                // the same view.
                view.removeOnAttachStateChangeListener(this.attachListener);
                view.addOnAttachStateChangeListener(this.attachListener);
            }
        } else {
            $ipChange.ipc$dispatch("3704", new Object[]{this, str, view});
        }
    }

    /**
     * After this the timer field is null, so the next showBubble makes a new task; safe to call
     * when nothing is showing.
     */
    private void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "3684")) {
            $ipChange.ipc$dispatch("3684", new Object[]{this});
            return;
        }
        if (this.dismissTask != null) {
            MainHandler.handler.removeCallbacks(this.dismissTask);
            this.dismissTask = null;
        }
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }
}
