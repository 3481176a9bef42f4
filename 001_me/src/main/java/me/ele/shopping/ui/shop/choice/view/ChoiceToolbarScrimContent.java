/*
 * Renders a strip at the top of the coordinator that repeats the background content's
 * ParallaxDrawable, clipped to the strip. It is as tall as the action bar, plus the status bar on
 * Lollipop+. On layout, the Behavior finds the ChoiceBackgroundContent through the coordinator and
 * borrows its drawable once. The drawable's callback is then wrapped, so each invalidation still
 * reaches the original callback and also redraws this strip.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.shopping.ui.shop.choice.widget.ParallaxDrawable;

@CoordinatorLayout.DefaultBehavior(ChoiceToolbarScrimContent.Behavior.class)
public class ChoiceToolbarScrimContent extends BaseChoiceContent {

    /**
     * Drawable shared with the background content, not owned here; null until bindDrawable finds
     * one.
     */
    private ParallaxDrawable drawable;
    private CallbackWrapper callbackWrapper;

    public ChoiceToolbarScrimContent(Context context) {
        this(context, null);
    }

    public ChoiceToolbarScrimContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceToolbarScrimContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, the view may skip onDraw, and the borrowed drawable would never be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            // Save and restore keep the clip from affecting anything drawn after this view.
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getBottom());
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public void setDrawable(ParallaxDrawable drawable) {
        this.drawable = drawable;
        // Keep the original callback working and redraw this scrim as well
        callbackWrapper = new CallbackWrapper(drawable.getCallback()) {
            @Override
            public void invalidateDrawable(@NonNull Drawable who) {
                super.invalidateDrawable(who);
                invalidate();
            }
        };
        this.drawable.setCallback(callbackWrapper);
    }

    /**
     * Forwards every Drawable.Callback call to the wrapped callback unchanged; subclasses add
     * extra work.
     */
    class CallbackWrapper implements Drawable.Callback {
        private final Drawable.Callback callback;

        public CallbackWrapper(Drawable.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            callback.invalidateDrawable(who);
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            callback.scheduleDrawable(who, what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            callback.unscheduleDrawable(who, what);
        }
    }


    @SuppressWarnings("unused")
    public static class Behavior extends BaseChoiceContent.Behavior {

        /**
         * Strip height in pixels; zero means it has not been computed yet, so the screen metrics
         * are read only on the first measure.
         */
        private int scrimHeight;

        @Override
        public void onContentLaidOut(CoordinatorLayout parent, BaseChoiceContent base) {
            bindDrawable(parent, (ChoiceToolbarScrimContent) base);
        }

        @Override
        public void onContentScrolled(CoordinatorLayout parent, BaseChoiceContent base, float offset, float percent) {
            applyScroll(parent, (ChoiceToolbarScrimContent) base, offset, percent);
        }

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            return measureContent(parent, ((ChoiceToolbarScrimContent) child), parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        public boolean measureContent(CoordinatorLayout parent, ChoiceToolbarScrimContent child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            // For example, a 168px action bar plus a 72px status bar on Lollipop+ gives a 240px
            // strip.
            if (scrimHeight == 0) {
                scrimHeight = DisplayUtils.actionBarHeight(ContextUtils.getActivity(child));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    scrimHeight += DisplayUtils.statusBarHeight();
                }
            }
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            if (params == null) {
                params = new CoordinatorLayout.LayoutParams((ViewGroup.LayoutParams) null);
            }
            // Full width, and fixed height from the cached value, regardless of the parent's
            // measure spec.
            params.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
            params.height = scrimHeight;
            child.setLayoutParams(params);
            return false;
        }

        public void bindDrawable(CoordinatorLayout parent, ChoiceToolbarScrimContent child) {
            // Binds only once. If no background content is found, the next layout pass tries
            // again.
            if (child.drawable == null) {
                ChoiceBackgroundContent backgroundContent = (ChoiceBackgroundContent) child.getCoordinator().findContent(ChoiceBackgroundContent.class);
                if (backgroundContent != null) {
                    child.setDrawable(backgroundContent.backgroundDrawable);
                }
            }
        }

        public void applyScroll(CoordinatorLayout parent, ChoiceToolbarScrimContent child, float offset, float percent) {
        }
    }

}
