/*
 * A RecyclerView that hands flings to an optional __OnFlingListener__ and publishes its scroll
 * state through a ScrollStateProvider. fling clamps each velocity to zero when it is below the
 * system's minimum or on an axis the layout manager cannot scroll. It then offers the fling to
 * nested scrolling parents and passes it to the listener. onScrollStateChanged stores a simplified
 * state in the shared provider and forwards the raw state to its listeners. When $ipChange is set,
 * each method that checks it forwards the call to it and returns that result instead of running
 * its body.
 */
package me.ele.warlock.o2olifecircle.video.ui.prv;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.ele.warlock.o2olifecircle.video.listener.ScrollStateProvider;

public final class PagerRecyclerView extends RecyclerView {

    public static transient volatile IpChange $ipChange;

    private static final String TAG = PagerRecyclerView.class.getSimpleName(); private static final boolean LOG = true;

    static {
        ReportUtil.addClassCallTime(-618809888);
    }

    /**
     * Threshold in pixels per second, read from ViewConfiguration in every constructor, below
     * which a velocity component is treated as zero.
     */
    private final int __mMinFlingVelocity__;

    /**
     * When null, fling falls back to RecyclerView's own behaviour.
     */
    private __OnFlingListener__ __mOnFlingListener__;

    public interface __OnFlingListener__ {

        boolean onFling(int velocityX, int velocityY);

    }
    //================================================================================
    // scroll state start

    public static final class MyScrollStateProvider implements ScrollStateProvider {

        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-134100315);
            ReportUtil.addClassCallTime(624397641);
        }

        /**
         * Written directly by the outer class in onScrollStateChanged, so state() reports the last
         * value seen there.
         */
        private int state = SCROLL_STATE_IDLE;

        /**
         * Listeners are kept in insertion order, and the contains checks keep each one at most
         * once.
         */
        private List<Listener> listeners = new ArrayList<>();

        private MyScrollStateProvider() {
            super();
        }

        @Override
        public int state() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return ((Number) ipChange.ipc$dispatch("state.()I", new Object[]{this})).intValue();
            return state;
        }

        @Override
        public void addListener(@NonNull Listener listener) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("addListener.(Lme/ele/warlock/o2olifecircle/video/listener/ScrollStateProvider$Listener;)V", new Object[]{this, listener});
                return;
            }

            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void removeListener(@NonNull Listener listener) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("removeListener.(Lme/ele/warlock/o2olifecircle/video/listener/ScrollStateProvider$Listener;)V", new Object[]{this, listener});
                return;
            }

            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }

        private void dispatchState(int newState) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("dispatchState.(I)V", new Object[]{this, newState});
                return;
            }

            // Listeners receive the raw state passed to onScrollStateChanged, not the simplified
            // value stored in state.
            for (Listener listener : listeners) {
                listener.on(newState);
            }
        }

    }

    /**
     * Created with the view; scrollStateProvider() returns this same instance each time, so
     * listeners stay registered for the view's life.
     */
    private MyScrollStateProvider scrollStateProvider = new MyScrollStateProvider();

    @NonNull
    public ScrollStateProvider scrollStateProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange)
            return (ScrollStateProvider) ipChange.ipc$dispatch("scrollStateProvider.()Lme/ele/warlock/o2olifecircle/video/listener/ScrollStateProvider;", new Object[]{this});
        return scrollStateProvider;
    }

    // scroll state end
    //================================================================================

    public PagerRecyclerView(Context context) {
        super(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        __mMinFlingVelocity__ = vc.getScaledMinimumFlingVelocity();
    }

    public PagerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        __mMinFlingVelocity__ = vc.getScaledMinimumFlingVelocity();
    }

    public PagerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        __mMinFlingVelocity__ = vc.getScaledMinimumFlingVelocity();
    }

    public void set__OnFlingListener__(@Nullable __OnFlingListener__ listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("set__OnFlingListener__.(Lme/ele/warlock/o2olifecircle/video/ui/prv/PagerRecyclerView$__OnFlingListener__;)V", new Object[]{this, listener});
            return;
        }

        this.__mOnFlingListener__ = listener;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange)
            return (boolean) ipChange.ipc$dispatch("fling.(II)Z", new Object[]{this, velocityX, velocityY});

        // The private RecyclerView field is read by reflection. If it is absent or not a Boolean,
        // getProperty yields null or another type, and the default fling runs.
        Object mLayoutFrozen = getProperty(this, "mLayoutFrozen");
        if (!(mLayoutFrozen instanceof Boolean)) {
            return super.fling(velocityX, velocityY);
        }
        if ((Boolean) mLayoutFrozen) {
            return super.fling(velocityX, velocityY);
        }

        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return super.fling(velocityX, velocityY);
        }

        if (__mOnFlingListener__ == null) {
            return super.fling(velocityX, velocityY);
        }

        final boolean canScrollHorizontal = layoutManager.canScrollHorizontally();
        final boolean canScrollVertical = layoutManager.canScrollVertically();

        // For example, with a minimum of 150, velocityX = 100 becomes 0, and so does any
        // horizontal velocity when the layout manager cannot scroll horizontally.
        if (!canScrollHorizontal || Math.abs(velocityX) < __mMinFlingVelocity__) {
            velocityX = 0;
        }
        if (!canScrollVertical || Math.abs(velocityY) < __mMinFlingVelocity__) {
            velocityY = 0;
        }
        if (velocityX == 0 && velocityY == 0) {
            // If we don't have any velocity, return false
            return false;
        }

        // A true result means a nested parent consumed the fling before the listener, so the
        // listener is not called and false is returned.
        if (!dispatchNestedPreFling(velocityX, velocityY)) {
            final boolean canScroll = canScrollHorizontal || canScrollVertical;
            dispatchNestedFling(velocityX, velocityY, canScroll);

            // Unlike super.fling, no scroller fling is started here, so the listener alone decides
            // whether the fling is handled.
            if (__mOnFlingListener__.onFling(velocityX, velocityY)) {
                return true;
            }

            return false;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onScrollStateChanged.(I)V", new Object[]{this, state});
            return;
        }

        super.onScrollStateChanged(state);
        // SETTLING and DRAGGING are kept, and every other value is stored as IDLE.
        if (SCROLL_STATE_SETTLING == state) {
            scrollStateProvider.state = SCROLL_STATE_SETTLING;
        } else if (SCROLL_STATE_DRAGGING == state) {
            scrollStateProvider.state = SCROLL_STATE_DRAGGING;
        } else {
            scrollStateProvider.state = SCROLL_STATE_IDLE;
        }

        scrollStateProvider.dispatchState(state);
    }

    private Object getProperty(@NonNull RecyclerView target, @NonNull String prop) {
        // An empty name is rejected before any reflection is attempted.
        if (TextUtils.isEmpty(prop))
            throw new IllegalArgumentException(TAG + "---getProperty---prop---is-empty---");

        Object result = null;

        try {
            // Only fields declared directly on RecyclerView are looked up, not those of its
            // superclasses.
            Field field = RecyclerView.class.getDeclaredField(prop);
            boolean accessible = field.isAccessible();
            field.setAccessible(true);

            result = field.get(target);
            // The field's previous accessibility flag is restored after the read.
            field.setAccessible(accessible);
        } catch (Throwable e) {
            // Any failure, such as a missing field or a denied access, yields null instead of
            // propagating.
            if (LOG) logE("---getProperty---error---" + e);
            result = null;
        }
        return result;
    }

    private void logE(@NonNull String log) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logE.(Ljava/lang/String;)V", new Object[]{this, log});
        }
    }

}
