/*
 * A ScrollView that reports each scroll offset change to one registered listener, and that can
 * stop its own scroll animation and over-scroll handling. onScrollChanged runs the superclass
 * first, then passes the new and old left/top offsets to the listener set through
 * setOnScrollListener. setScrollEnable flips a flag that computeScroll and onOverScrolled check
 * before they delegate to ScrollView, so those steps do nothing while the flag is false. ipc$super
 * and the private super$ helpers let the object held in $ipChange reach the superclass versions of
 * the three overridden methods.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ObservableScrollView extends ScrollView {
    public static transient volatile IpChange $ipChange;

    /**
     * Only one listener is kept: a later setOnScrollListener call replaces it, and null stops the
     * notifications.
     */
    private OnScrollListener listener;
    /**
     * Starts true, so the view scrolls normally until setScrollEnable(false) is called.
     */
    private boolean scrollEnable = true;

    static {
        ReportUtil.addClassCallTime(-432072447);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnScrollListener.(Lme/ele/shopping/widget/ObservableScrollView$a;)V", new Object[]{this, listener});
        } else {
            this.listener = listener;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onScrollChanged.(IIII)V", new Object[]{this, new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)});
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener, the change is handled only by ScrollView.
        if (listener != null) {
            listener.onScroll(l, t, oldl, oldt);
        }
    }

    public void setScrollEnable(boolean scrollEnable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setScrollEnable.(Z)V", new Object[]{this, new Boolean(scrollEnable)});
        } else {
            this.scrollEnable = scrollEnable;
        }
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onOverScrolled.(IIZZ)V", new Object[]{this, new Integer(scrollX), new Integer(scrollY), new Boolean(clampedX), new Boolean(clampedY)});
        } else if (scrollEnable) {
            // When disabled, the scrollX/scrollY passed in are never applied by ScrollView, so
            // over-scroll does not move the content.
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    public void computeScroll() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("computeScroll.()V", new Object[]{this});
        } else if (scrollEnable) {
            // When disabled, ScrollView's scroller is not advanced, so a running fling or smooth
            // scroll stops making progress.
            super.computeScroll();
        }
    }

    // Instant-reload entry point: routes a super call by the hash of its signature.
    public static Object ipc$super(ObservableScrollView view, String signature, Object... args) throws InstantReloadException {
        // A signature that matches none of the cases throws InstantReloadException, naming the
        // signature, its hash and this class.
        switch (signature.hashCode()) {
            case -894236565:
                view.super$computeScroll();
                break;
            case 711821702:
                // Arguments arrive boxed: the numbers are unwrapped with intValue and the booleans
                // are unboxed, in the superclass's parameter order.
                view.super$onOverScrolled(((Number) args[0]).intValue(), ((Number) args[1]).intValue(), (Boolean) args[2],
                        (Boolean) args[3]);
                break;
            case 1004220751:
                view.super$onScrollChanged(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                        ((Number) args[2]).intValue(), ((Number) args[3]).intValue());
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        signature, Integer.valueOf(signature.hashCode()), "me/ele/shopping/widget/ObservableScrollView"));
        }
        // Every routed method is void, so the result is always null.
        return null;
    }

    /**
     * Receives the current left/top offsets followed by the previous ones, after ScrollView has
     * handled the change.
     */
    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    /**
     * These private wrappers let the static ipc$super call the superclass implementations on the
     * view instance it is given.
     */
    private void super$computeScroll() {
        super.computeScroll();
    }

    private void super$onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    private void super$onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
