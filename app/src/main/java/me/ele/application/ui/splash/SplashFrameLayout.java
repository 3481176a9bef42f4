/*
 * A FrameLayout that lets its content draw under the system bars and passes window insets on to
 * its children itself. When the layout fits system windows on API 21 or later, setupView installs
 * a WindowInsetsListener that stores each WindowInsets through setChildInsets and requests a
 * layout. onMeasure then hands the stored insets to each visible child: it dispatches them to
 * children that fit system windows and turns them into margins for the rest. The per-API behaviour
 * sits behind a static InsetsImpl chosen at class load, and its pre-21 variant applies nothing.
 */
package me.ele.application.ui.splash;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SplashFrameLayout extends FrameLayout {

    public SplashFrameLayout(Context context) {
        this(context, null);
    }

    public SplashFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashFrameLayout(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        // The View constructor has already read the fitsSystemWindows attribute, so this check
        // sees the XML value; setting the flag later in code does not install the listener.
        if (ViewCompat.getFitsSystemWindows(this)) {
            IMPL.setupView(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36318")) {
            ipChange.ipc$dispatch("36318", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // insetCount is only a 0/1 flag: nothing is applied until the listener has stored insets,
        // and only while this layout still fits system windows.
        final int insetCount = mLastInsets != null && ViewCompat.getFitsSystemWindows(this) ? 1 : 0;
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                if (insetCount != 0) {
                    if (ViewCompat.getFitsSystemWindows(child)) {
                        IMPL.applyInsets(child, mLastInsets);
                    } else {
                        // The margins are written after super.onMeasure has measured the children.
                        // They shape the positions in the following layout, but the measured sizes
                        // reflect them only on a later measure pass.
                        IMPL.applyMargins(lp, mLastInsets);
                    }
                }
            }
        }
    }

    public void setChildInsets(Object insets) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36329")) {
            ipChange.ipc$dispatch("36329", new Object[]{this, insets});
            return;
        }
        // The field is typed Object, so only LollipopInsetsImpl casts it to WindowInsets;
        // requestLayout makes onMeasure run again with the new value.
        mLastInsets = insets;
        requestLayout();
    }

    private Object mLastInsets;

    interface InsetsImpl {

        void setupView(View view);

        void applyInsets(View view, Object object);

        void applyMargins(MarginLayoutParams params, Object object);
    }

    static InsetsImpl IMPL;

    static {
        if (Build.VERSION.SDK_INT >= 21) {
            IMPL = new LollipopInsetsImpl();
        } else {
            IMPL = new BaseInsetsImpl();
        }
    }

    /**
     * Below API 21 each method only checks for a patched body, so no insets or margins are
     * applied.
     */
    public static class BaseInsetsImpl implements InsetsImpl {
        private static transient IpChange $ipChange;

        BaseInsetsImpl() {}

        @Override
        public void setupView(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36216")) {
                ipChange.ipc$dispatch("36216", new Object[]{this, view});
            }
        }

        @Override
        public void applyInsets(View view, Object insets) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36221")) {
                ipChange.ipc$dispatch("36221", new Object[]{this, view, insets});
            }
        }

        @Override
        public void applyMargins(MarginLayoutParams lp, Object insets) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36206")) {
                ipChange.ipc$dispatch("36206", new Object[]{this, lp, insets});
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class LollipopInsetsImpl implements InsetsImpl {
        private static transient IpChange $ipChange;

        LollipopInsetsImpl() {}

        @Override
        public void setupView(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36525")) {
                ipChange.ipc$dispatch("36525", new Object[]{this, view});
                return;
            }
            view.setOnApplyWindowInsetsListener(new WindowInsetsListener());
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content extend under the status bar
            // while the insets still report the bar sizes.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        @Override
        public void applyInsets(View view, Object insets) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36529")) {
                ipChange.ipc$dispatch("36529", new Object[]{this, view, insets});
                return;
            }
            // Replacing the system window insets with their own four values yields a copy with the
            // same insets; the child then handles that copy through its own onApplyWindowInsets or
            // listener.
            final WindowInsets cleanInsets = ((WindowInsets) insets).replaceSystemWindowInsets(
                    ((WindowInsets) insets).getSystemWindowInsetLeft(),
                    ((WindowInsets) insets).getSystemWindowInsetTop(),
                    ((WindowInsets) insets).getSystemWindowInsetRight(),
                    ((WindowInsets) insets).getSystemWindowInsetBottom());
            view.dispatchApplyWindowInsets(cleanInsets);
        }

        @Override
        public void applyMargins(MarginLayoutParams lp, Object insets) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36520")) {
                ipChange.ipc$dispatch("36520", new Object[]{this, lp, insets});
                return;
            }
            final WindowInsets cleanInsets = ((WindowInsets) insets).replaceSystemWindowInsets(
                    ((WindowInsets) insets).getSystemWindowInsetLeft(),
                    ((WindowInsets) insets).getSystemWindowInsetTop(),
                    ((WindowInsets) insets).getSystemWindowInsetRight(),
                    ((WindowInsets) insets).getSystemWindowInsetBottom());
            // Each margin equals one system window inset: a 63 px status bar gives topMargin 63,
            // overwriting any margin set in XML.
            lp.leftMargin = cleanInsets.getSystemWindowInsetLeft();
            lp.topMargin = cleanInsets.getSystemWindowInsetTop();
            lp.rightMargin = cleanInsets.getSystemWindowInsetRight();
            lp.bottomMargin = cleanInsets.getSystemWindowInsetBottom();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
        private static transient IpChange $ipChange;

        WindowInsetsListener() {}

        @Override
        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36406")) {
                return (WindowInsets) ipChange.ipc$dispatch("36406", new Object[]{this, v, insets});
            }
            ((SplashFrameLayout) v).setChildInsets(insets);
            return insets.consumeSystemWindowInsets();
        }
    }

    private static transient IpChange $ipChange;
}
