/*
 * Shows a small floating panel over an activity, with a screenshot thumbnail and one or two action
 * buttons. The panel is added straight to the WindowManager, not to the view tree. Builder
 * collects the activity, the thumbnail path and the buttons, and the private constructor inflates
 * FloatView and binds them. show posts the add and fade-in onto the content view's queue and
 * schedules removal five seconds later; a button click or a touch outside the panel removes it
 * sooner. Every removal path goes through dismissFloatView, which fades the panel out and then
 * detaches it, so later calls do nothing once it is gone.
 */
package me.ele.account.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.account.R;
import me.ele.account.utils.ShadowDrawer;
import me.ele.base.image.ImageLoader;

public class ScreenshotFloatView {

    /**
     * Time in milliseconds from calling show until the automatic dismissal runs.
     */
    private static final long DISMISS_DELAY_MS = 5000;

    private final WindowManager.LayoutParams layoutParams;
    private final WindowManager windowManager;
    private final Activity activity;

    /**
     * Set to null once the panel is detached from the window; dismissFloatView checks it, so
     * dismissals after removal are ignored.
     */
    private FloatView floatView;

    private ScreenshotFloatView(Builder builder) {
        this.activity = builder.activity;
        this.floatView = new FloatView(activity);

        // Only the first two buttons are used, and any further ones in the Builder are ignored.
        // With no buttons, the first button keeps whatever its layout defines.
        if (builder.buttons.size() > 0) {
            ActionButton button = builder.buttons.get(0);
            floatView.bindButton(R.id.btn_first, button.text, button.iconRes, button.listener);
        }

        if (builder.buttons.size() > 1) {
            ActionButton button = builder.buttons.get(1);
            floatView.bindButton(R.id.btn_second, button.text, button.iconRes, button.listener);
        } else {
            // With fewer than two buttons, the second button and its divider are both hidden, so
            // the panel shows one action.
            floatView.hideSecondButton();
        }

        floatView.setThumbnail(builder.thumbnailPath);

        layoutParams = createLayoutParams();
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside-touch watching lets FloatView receive ACTION_OUTSIDE. Not-touch-modal passes
        // touches outside the panel to the activity, and not-focusable keeps key input with the
        // activity window.
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With RIGHT gravity, x is measured from the right edge, so the panel sits 10 dp in from
        // the right and is centred vertically.
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.x = DisplayUtils.dp(10.0f);
        // An application panel window sits over the activity's own window and needs no overlay
        // permission.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        return params;
    }

    /**
     * The panel fades out first and is detached only from the animation's end callback, so it
     * stays attached while it fades.
     */
    private void dismissFloatView() {
        if (floatView != null) {
            fadeOut(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    View contentView = activity.findViewById(android.R.id.content);
                    if (contentView != null) {
                        // The detach is posted through the content view, so it runs on a later
                        // turn of the UI queue after the callback returns; if the activity has no
                        // content view, the panel is not removed here.
                        contentView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A panel that was never attached, as when addView failed, has
                                    // no window token and is left alone; nulling floatView after
                                    // removal makes any later dismissal a no-op.
                                    if (floatView != null && floatView.getWindowToken() != null) {
                                        windowManager.removeView(floatView);
                                        floatView = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the activity is finishing or has no content view. Otherwise the add runs
     * on a later turn of the UI queue, and the five-second dismissal timer counts from this call.
     */
    public void show() {
        View contentView = activity.findViewById(android.R.id.content);
        if (!activity.isFinishing() && contentView != null) {
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If adding fails, the exception is only logged; the delayed dismissal
                        // still runs but skips removal because the panel has no window token.
                        windowManager.addView(floatView, layoutParams);
                        fadeIn();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissFloatView();
                }
            }, DISMISS_DELAY_MS);
        }
    }

    /**
     * Animates alpha from 1 to 0 over 500 ms; the listener fires at the end so the caller can
     * detach the view once it is invisible.
     */
    private void fadeOut(AnimatorListenerAdapter listener) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(floatView, "alpha", 1.0f, 0f);
        anim.setDuration(500).addListener(listener);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    private void fadeIn() {
        // Alpha is set to 0 before starting, so the panel is not drawn fully opaque before the
        // animation's first frame.
        floatView.setAlpha(0.0f);
        ObjectAnimator anim = ObjectAnimator.ofFloat(floatView, "alpha", 0f, 1.0f);
        anim.setDuration(500).setInterpolator(new AccelerateInterpolator());
        anim.start();
    }

    /**
     * Collects the settings for one panel; build passes this Builder to the private constructor,
     * which reads its fields directly. The activity supplies the window manager and the content
     * view that is used for posting.
     */
    public static class Builder {

        private String thumbnailPath;
        private List<ActionButton> buttons = new ArrayList<>();
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setThumbnailPath(String path) {
            this.thumbnailPath = path;
            return this;
        }

        /**
         * Buttons keep the order in which they were added; the first two become the first and
         * second buttons of the panel.
         */
        public Builder addButton(ActionButton actionButton) {
            buttons.add(actionButton);
            return this;
        }

        public ScreenshotFloatView build() {
            return new ScreenshotFloatView(this);
        }

    }

    /**
     * Holds the label, drawable resource and click listener for one button; the outer constructor
     * reads these fields directly.
     */
    public static class ActionButton {

        private String text;
        private int iconRes;
        private View.OnClickListener listener;

        public ActionButton(String text, int iconRes, View.OnClickListener listener) {
            this.text = text;
            this.iconRes = iconRes;
            this.listener = listener;
        }

    }

    /**
     * Non-static inner class, so touch and click handlers can call dismissFloatView on the
     * instance that added this panel.
     */
    public class FloatView extends LinearLayout {

        public FloatView(Context context) {
            super(context);
            inflate(context, R.layout.ac_view_screenshot_floatview, this);
        }

        /**
         * The id must refer to a TextView in the inflated layout; the icon is set as its left
         * compound drawable at its intrinsic size.
         */
        private void bindButton(@IdRes int id, String text,
                                @DrawableRes int iconRes, final View.OnClickListener listener) {
            TextView textView = (TextView) findViewById(id);
            textView.setText(text);
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    ResourceUtils.getDrawable(iconRes), null, null, null);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel starts fading out before the caller's listener runs. Click
                    // tracking comes last, inside its own try, so a tracking failure is only
                    // logged after the action has run.
                    dismissFloatView();
                    listener.onClick(v);
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        private void hideSecondButton() {
            findViewById(R.id.btn_second).setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
        }

        private void setThumbnail(String path) {
            ImageView thumbnail = (ImageView) findViewById(R.id.thumbnail);
            ImageLoader.with().load("file://" + path).into(thumbnail);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // ACTION_OUTSIDE arrives because the window watches outside touches; any tap outside
            // the panel dismisses it, and the event is consumed.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                dismissFloatView();
                return true;
            }
            return super.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // After normal drawing, a shadow is drawn for the first child: black at alpha 0x4e,
            // radius 2 on every corner, a 6 dp blur and no offset, so it spreads evenly on all
            // sides. Errors are logged and do not propagate out of onDraw.
            try {
                ShadowDrawer.draw(canvas, getChildAt(0), ShadowDrawer.ShadowParams.obtain()
                        .setColor(Color.argb(0x4e, 0, 0, 0))
                        .setBottomLeftRadius(2).setTopLeftRadius(2)
                        .setBottomRightRadius(2).setTopRightRadius(2)
                        .setBlurRadius((float) DisplayUtils.dp(6.0f))
                        .setOffsetX(0).setOffsetY(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
