/*
 * Shows a short-lived floating panel over an activity's window, with an image thumbnail and one or
 * two buttons, set up through ScreenshotFloatBuilder. The builder collects a thumbnail URL and
 * ButtonInfo entries, and build() passes them into a FloatView whose first two buttons are bound
 * in order. show() queues the window add and fade-in on the activity's content view, and it also
 * schedules an automatic dismiss. dismiss() can also be triggered by a button click or a touch
 * outside the panel. Each dismiss fades the panel out, then removes it and clears floatView, so
 * repeat calls after removal do nothing.
 */
package me.ele.account.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.account.utils.ShadowUtils;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.DimenUtils;

public class ScreenshotFloatView {
    /**
     * Most methods below first check this field: when AndroidInstantRuntime reports support for
     * the method's key, the call is handed to ipc$dispatch and the rest of the body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Supplies the context that inflates the FloatView, the WindowManager that hosts it, and the
     * content view used to post work onto the UI thread.
     */
    private final Activity activity;

    private final WindowManager.LayoutParams layoutParams;
    private final WindowManager windowManager;

    /**
     * Not final because it is set to null once the panel has been removed from the window;
     * dismiss() treats null as "already gone".
     */
    private FloatView floatView;
    /**
     * The panel removes itself this many milliseconds after show() is called, unless a click or
     * outside touch dismisses it first.
     */
    private final static long DISMISS_DELAY_MS = 5000;

    static {
        ReportUtil.addClassCallTime(573508730);
    }

    private ScreenshotFloatView(ScreenshotFloatBuilder builder) {
        this.activity = builder.activity;
        floatView = new FloatView(activity);
        // With no buttons, btn_first keeps whatever the layout defines. Any buttons past the
        // second are ignored.
        if (builder.buttons.size() > 0) {
            ButtonInfo button = builder.buttons.get(0);
            floatView.setButtons(R.id.btn_first, button.text, button.iconRes, button.listener);
        }
        if (builder.buttons.size() > 1) {
            ButtonInfo button = builder.buttons.get(1);
            floatView.setButtons(R.id.btn_second, button.text, button.iconRes, button.listener);
        } else {
            floatView.hideSecond();
        }
        floatView.setThumbnail(builder.thumbnailUrl);
        // Built once and reused by show(). The WindowManager comes from the activity, so the panel
        // is attached to that activity's window.
        layoutParams = createLayoutParams();
        windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
    }

    private WindowManager.LayoutParams createLayoutParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26512")) {
            return (WindowManager.LayoutParams) change.ipc$dispatch("26512", new Object[]{this});
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, 0,
                0, PixelFormat.TRANSPARENT
        );
        // FLAG_NOT_TOUCH_MODAL and FLAG_WATCH_OUTSIDE_TOUCH work together. Touches outside the
        // panel still reach the activity, while FloatView also gets an ACTION_OUTSIDE event, which
        // it uses to dismiss.
        params.flags = 0
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS//允许窗口扩展超出屏幕边界
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL //允许窗口以外的区域接收触摸事件
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH //允许接收窗口以外的touch事件
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE //窗口不会获得焦点也不会接收输入实践
                ;
        // Because the gravity is RIGHT, x is measured inward from the right edge. The panel
        // therefore sits 10dp from the right border, vertically centred.
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.x = DimenUtils.dp2px(10.0F);
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        return params;
    }

    /**
     * Buttons are mapped by the order they are added: the first goes to btn_first, the second to
     * btn_second, and any later ones are dropped.
     */
    public static class ScreenshotFloatBuilder {
        private static transient IpChange $ipChange;

        private String thumbnailUrl;
        private List<ButtonInfo> buttons = new ArrayList<>();

        private Activity activity;

        static {
            ReportUtil.addClassCallTime(1839647057);
        }

        public ScreenshotFloatBuilder(Activity activity) {
            this.activity = activity;
        }


        public ScreenshotFloatBuilder setThumbnailUrl(String thumbnailUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26466")) {
                return (ScreenshotFloatBuilder) change.ipc$dispatch("26466", new Object[]{this, thumbnailUrl});
            }
            this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        /**
         * The entry is not checked for null. A null entry in the first two slots would fail in the
         * constructor when it reads button.text.
         */
        public ScreenshotFloatBuilder addButton(ButtonInfo button) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26458")) {
                return (ScreenshotFloatBuilder) change.ipc$dispatch("26458", new Object[]{this, button});
            }
            this.buttons.add(button);
            return this;
        }

        /**
         * Only builds the panel. show() must be called to put it on screen.
         */
        public ScreenshotFloatView build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26463")) {
                return (ScreenshotFloatView) change.ipc$dispatch("26463", new Object[]{this});
            }
            return new ScreenshotFloatView(this);
        }
    }

    /**
     * Can be reached up to three ways: the 5-second timer, a button click and an outside touch.
     * Every call made before removal starts its own fade-out, and the removal step guards against
     * running twice.
     */
    private void dismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26509")) {
            change.ipc$dispatch("26509", new Object[]{this});
            return;
        }
        if (floatView == null) {
            return;
        }
        fadeOut(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1386076807);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "26478")) {
                    change1.ipc$dispatch("26478", new Object[]{this, animation});
                    return;
                }

                // The removal is posted through the content view so it runs on the UI thread after
                // the animation ends. If the content view is missing, the panel is left in place.
                final View decorView = activity.findViewById(android.R.id.content);
                if (null == decorView) {
                    return;
                }

                decorView.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(579950932);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "26491")) {
                            change.ipc$dispatch("26491", new Object[]{this});
                            return;
                        }

                        try {
                            // A null window token means the view is not attached, either because
                            // addView failed or because an earlier dismiss already removed it.
                            // Skipping here avoids calling removeView on a view the window does
                            // not hold.
                            if (null == floatView || null == floatView.getWindowToken()) {
                                return;
                            }

                            windowManager.removeView(floatView);
                            // Clearing the field makes any later dismiss() return at its first
                            // null check.
                            floatView = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * The timer and the add are both posted from here, so the 5 seconds count from this call, not
     * from when the view actually appears.
     */
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26516")) {
            change.ipc$dispatch("26516", new Object[]{this});
            return;
        }
        final View decorView = activity.findViewById(android.R.id.content);
        // A finishing activity's window can no longer take new views, so nothing is shown or
        // scheduled.
        if (activity.isFinishing()) {
            return;
        }

        if (null == decorView) {
            return;
        }
        decorView.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1386076808);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "26419")) {
                    change.ipc$dispatch("26419", new Object[]{this});
                    return;
                }
                try {
                    // If addView throws, fadeIn is skipped. The timed dismiss still runs later,
                    // and the token check there makes it a no-op.
                    windowManager.addView(floatView, layoutParams);
                    fadeIn();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        decorView.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1386076809);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "26448")) {
                    change.ipc$dispatch("26448", new Object[]{this});
                    return;
                }
                dismiss();
            }
        }, DISMISS_DELAY_MS);
    }

    /**
     * Always animates alpha from 1 to 0 over 500 ms, even if a fade-out is already in progress.
     * The caller's listener does the actual removal in onAnimationEnd.
     */
    private void fadeOut(AnimatorListenerAdapter listenerAdapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26505")) {
            change.ipc$dispatch("26505", new Object[]{this, listenerAdapter});
            return;
        }
        ObjectAnimator animation = ObjectAnimator.ofFloat(floatView, "alpha", 1, 0);
        animation.setDuration(500).addListener(listenerAdapter);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    private void fadeIn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26501")) {
            change.ipc$dispatch("26501", new Object[]{this});
            return;
        }
        // Alpha is set to 0 before the animator starts, so the freshly added view never shows a
        // frame at full opacity.
        floatView.setAlpha(0);
        ObjectAnimator animation = ObjectAnimator.ofFloat(floatView, "alpha", 0, 1);
        animation.setDuration(500).setInterpolator(new AccelerateInterpolator());
        animation.start();
    }

    /**
     * iconRes is a drawable resource id shown to the left of the button text. listener runs after
     * the panel's dismiss has been started.
     */
    public static class ButtonInfo {
        private int iconRes;
        private String text;
        private View.OnClickListener listener;

        static {
            ReportUtil.addClassCallTime(2021038620);
        }

        public ButtonInfo(String text, int iconRes, View.OnClickListener listener) {
            this.text = text;
            this.iconRes = iconRes;
            this.listener = listener;
        }
    }

    /**
     * An inner, non-static class so its click and touch handlers can call the enclosing dismiss().
     * The inflated layout must provide btn_first, btn_second, divider and thumbnail.
     */
    public class FloatView extends LinearLayout {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1958446935);
        }

        public FloatView(Context context) {
            super(context);
            inflate(context, R.layout.ac_view_screenshot_floatview, this);
        }

        private void setButtons(@IdRes int btnId, String text, @DrawableRes int icon,
                                OnClickListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26545")) {
                change.ipc$dispatch("26545", new Object[]{this, btnId, text, icon, listener});
                return;
            }
            TextView btn = (TextView) findViewById(btnId);
            btn.setText(text);
            btn.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(icon), null, null, null);

            btn.setOnClickListener(new OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(871830052);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "26565")) {
                        change1.ipc$dispatch("26565", new Object[]{this, v});
                        return;
                    }
                    // dismiss() only starts the fade-out, so the caller's listener runs while the
                    // panel is still fading out on screen.
                    dismiss();
                    listener.onClick(v);
                }
            });
        }

        private void hideSecond() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26525")) {
                change.ipc$dispatch("26525", new Object[]{this});
                return;
            }
            findViewById(R.id.btn_second).setVisibility(GONE);
            findViewById(R.id.divider).setVisibility(GONE);
        }

        private void setThumbnail(String url) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26556")) {
                change.ipc$dispatch("26556", new Object[]{this, url});
                return;
            }
            ImageView thumbnail = (ImageView) findViewById(R.id.thumbnail);
            ImageLoader.load(url).into(thumbnail);
        }


        @Override
        public boolean onTouchEvent(MotionEvent event) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26541")) {
                return (Boolean) change.ipc$dispatch("26541", new Object[]{this, event});
            }
            // These events arrive because of FLAG_WATCH_OUTSIDE_TOUCH. Returning true consumes the
            // event once the panel has been told to dismiss.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                ScreenshotFloatView.this.dismiss();
                return true;
            }
            return super.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26534")) {
                change.ipc$dispatch("26534", new Object[]{this, canvas});
                return;
            }
            super.onDraw(canvas);
            try {
                // Draws a shadow around the first child after normal drawing. The colour is black
                // with alpha 0x4E (about 31%), and the corner radius is 6dp. Any failure is
                // printed rather than allowed to abort drawing.
                ShadowUtils.drawShadow(canvas, getChildAt(0),
                    ShadowUtils.Config.create()
                        .setShadowColor(0x4E000000).setShadowLeft(2).setShadowTop(2).setShadowRight(2).setShadowBottom(2)
                        .setCornerRadius((float) DimenUtils.dp2px(6.0F))
                        .setOffsetX(0).setOffsetY(0)
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
