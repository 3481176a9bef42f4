/*
 * Scrim behind the toolbar, exactly the action bar height plus the status bar height on Lollipop
 * and later. It paints the drawable of ChoiceBackgroundContent, taken from that sibling at layout,
 * so the strip shows the same background. It hooks the drawable's callback so each invalidation of
 * the drawable also redraws this view.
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

import me.ele.ActivityUtils;
import me.ele.DisplayUtils;
import me.ele.shopping.ui.shop.choice.widget.ChoiceBackgroundDrawable;

@CoordinatorLayout.DefaultBehavior(ChoiceToolbarScrimContent.Behavior.class)
public class ChoiceToolbarScrimContent extends BaseChoiceContent {

    /**
     * Same drawable object as ChoiceBackgroundContent.backgroundDrawable; null until the first
     * layout that finds that content.
     */
    private ChoiceBackgroundDrawable scrimDrawable;
    private DrawableCallbackWrapper callbackWrapper;

    public ChoiceToolbarScrimContent(Context context) {
        this(context, null);
    }

    public ChoiceToolbarScrimContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceToolbarScrimContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; this turns drawing on for the scrim.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing until a drawable is set; save and restore keep the clip from leaking to
        // later drawing.
        if (scrimDrawable != null) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getBottom());
            scrimDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public void setDrawable(ChoiceBackgroundDrawable shopMenuHeaderBackgroundDrawable) {
        scrimDrawable = shopMenuHeaderBackgroundDrawable;
        // The wrapper keeps the drawable's previous callback notified and also invalidates this
        // view, so both owners repaint; the previous callback must be non-null because every call
        // is forwarded without a check.
        callbackWrapper = new DrawableCallbackWrapper(shopMenuHeaderBackgroundDrawable.getCallback()) {
            @Override
            public void invalidateDrawable(@NonNull Drawable who) {
                super.invalidateDrawable(who);
                invalidate();
            }
        };
        scrimDrawable.setCallback(callbackWrapper);
    }

    /**
     * Forwards every Drawable.Callback call to the wrapped callback; subclasses add behaviour on
     * top.
     */
    class DrawableCallbackWrapper implements Drawable.Callback {

        private final Drawable.Callback wrapped;

        public DrawableCallbackWrapper(Drawable.Callback callback) {
            this.wrapped = callback;
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            wrapped.invalidateDrawable(who);
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            wrapped.scheduleDrawable(who, what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            wrapped.unscheduleDrawable(who, what);
        }
    }

    /**
     * Sizes the scrim to the bar area and attaches the shared background drawable.
     */
    public static class Behavior extends BaseChoiceContent.Behavior<ChoiceToolbarScrimContent> {

        /**
         * Cached bar height in pixels; 0 means not computed yet, e.g. 168 plus a status bar of 72
         * gives 240.
         */
        private int scrimHeight;

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            return measureContent(parent, (ChoiceToolbarScrimContent) child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        public boolean measureContent(CoordinatorLayout parent, ChoiceToolbarScrimContent child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            if (scrimHeight == 0) {
                scrimHeight = DisplayUtils.getActionBarHeight(ActivityUtils.getActivity(child));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    scrimHeight += DisplayUtils.getStatusBarHeight();
                }
            }

            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            if (lp == null) {
                lp = new CoordinatorLayout.LayoutParams(null);
            }
            // Full width (-1 is MATCH_PARENT) at the cached height; returning false lets the
            // parent measure with these params.
            lp.width = -1;
            lp.height = scrimHeight;
            child.setLayoutParams(lp);
            return false;
        }

        @Override
        public void layoutContent(CoordinatorLayout coordinator, ChoiceToolbarScrimContent child) {
            // Retried on each layout until the background content is found; once set, the drawable
            // is never replaced.
            if (child.scrimDrawable == null) {
                ChoiceBackgroundContent content = (ChoiceBackgroundContent) child.getCoordinator().findContent(ChoiceBackgroundContent.class);
                if (content != null) {
                    child.setDrawable(content.backgroundDrawable);
                }
            }
        }

        /**
         * Nothing moves on scroll; redraws come only through the wrapped drawable callback.
         */
        @Override
        public void onScrollProgress(CoordinatorLayout coordinator, ChoiceToolbarScrimContent child, float upTotalProgress, float upProgress) {
        }
    }

}
