/*
 * FrameLayout that, on API 21 and later, takes the window insets for itself and passes them on to
 * visible children when it measures. If fitsSystemWindows is set at construction, the shared
 * handler installs a listener. That listener stores the insets through setChildInsets, which
 * requests layout. onMeasure then dispatches the stored insets to children that fit system windows
 * and turns them into margins for the others. Below API 21 the handler does nothing, so the layout
 * behaves like a plain FrameLayout.
 */
package me.ele.application.ui.splash;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class SplashFrameLayout extends FrameLayout {

    /**
     * Chosen once per process in the static block below and shared by every instance.
     */
    static SplashFrameLayout.InsetsHandler insetsHandler;
    /**
     * Last insets from the listener, held as Object so only the API 21 handler casts them to
     * WindowInsets; null until the first dispatch.
     */
    private Object childInsets;

    public SplashFrameLayout(Context context) {
        this(context, null);
    }

    public SplashFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (ViewCompat.getFitsSystemWindows(this)) {
            // The flag is read after super has applied the XML attributes; setting
            // fitsSystemWindows in code later does not install the listener.
            insetsHandler.install(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Before any insets arrive, or when fitsSystemWindows is off, children are measured as
        // usual and left unchanged.
        boolean isLayoutInitialized = childInsets != null
                && ViewCompat.getFitsSystemWindows(this);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if(child.getVisibility()!=GONE){
                FrameLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (isLayoutInitialized) {
                    if (ViewCompat.getFitsSystemWindows(child)) {
                        insetsHandler.dispatchInsets(child, childInsets);
                    } else {
                        // For example, a top system inset of 72 px sets this child's topMargin to
                        // 72, and the other sides take their own insets.
                        insetsHandler.applyMargins(lp, childInsets);
                    }
                }
            }
        }

    }

    public void setChildInsets(Object insets) {
        childInsets = insets;
        // The new layout pass lets onMeasure push the stored insets to the children.
        requestLayout();
    }

    static {
        if (Build.VERSION.SDK_INT >= 21) {
            insetsHandler = new SplashFrameLayout.LollipopInsetsHandler();
        } else {
            insetsHandler = new SplashFrameLayout.BaseInsetsHandler();
        }
    }

    static class BaseInsetsHandler implements SplashFrameLayout.InsetsHandler {
        BaseInsetsHandler() {
        }

        @Override
        public void install(View view) {
        }

        @Override
        public void dispatchInsets(View view, Object insets) {
        }

        @Override
        public void applyMargins(ViewGroup.MarginLayoutParams lp, Object insets) {
        }
    }

    @TargetApi(21)
    static class LollipopInsetsHandler implements SplashFrameLayout.InsetsHandler {
        LollipopInsetsHandler() {
        }

        @Override
        public void install(View view) {
            view.setOnApplyWindowInsetsListener(new SplashFrameLayout.InsetsListener());
            view.setSystemUiVisibility(1280);
        }

        @Override
        public void dispatchInsets(View view, Object insets) {
            WindowInsets windowInsets = (WindowInsets) insets;
            // Rebuilds the insets with the same four system-window values before dispatching them
            // to the child.
            windowInsets = windowInsets.replaceSystemWindowInsets(windowInsets.getSystemWindowInsetLeft(),
                    windowInsets.getSystemWindowInsetTop(), windowInsets.getSystemWindowInsetRight(),
                    windowInsets.getSystemWindowInsetBottom());
            view.dispatchApplyWindowInsets(windowInsets);
        }

        @Override
        public void applyMargins(ViewGroup.MarginLayoutParams lp, Object insets) {
            WindowInsets windowInsets = (WindowInsets) insets;
            windowInsets = windowInsets.replaceSystemWindowInsets(windowInsets.getSystemWindowInsetLeft(),
                    windowInsets.getSystemWindowInsetTop(), windowInsets.getSystemWindowInsetRight(),
                    windowInsets.getSystemWindowInsetBottom());
            lp.leftMargin = windowInsets.getSystemWindowInsetLeft();
            lp.topMargin = windowInsets.getSystemWindowInsetTop();
            lp.rightMargin = windowInsets.getSystemWindowInsetRight();
            lp.bottomMargin = windowInsets.getSystemWindowInsetBottom();
        }
    }

    @TargetApi(21)
    static class InsetsListener implements View.OnApplyWindowInsetsListener {
        InsetsListener() {
        }

        @Override
        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
            ((SplashFrameLayout) v).setChildInsets(insets);
            // The unconsumed insets were stored above; the consumed copy is returned so the
            // framework does not apply them further.
            return insets.consumeSystemWindowInsets();
        }
    }

    interface InsetsHandler {
        void install(View view);

        void dispatchInsets(View view, Object insets);

        void applyMargins(ViewGroup.MarginLayoutParams lp, Object insets);
    }
}
