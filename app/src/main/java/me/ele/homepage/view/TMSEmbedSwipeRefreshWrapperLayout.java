/*
 * A pull-to-refresh layout that can share each gesture with a FlashController reached through
 * ControllerProxy. On ACTION_DOWN, if the inherited layout is not already dragging, every touch
 * event is also sent to that controller asynchronously, together with a fresh callback. The
 * callback's over-scroll answer, stored in mIsInterceptAsyncTouch, decides in onTouchEvent whether
 * this layout keeps the gesture or hands it to the wrapper view set through setWeexWrapperView.
 * The refresh setters enable or disable that wrapper view from the current target offset, and
 * re-attachment clears a leftover offset when the floor is closed and no refresh runs.
 */
package me.ele.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;

import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.taobao.flash.sale.ControllerProxy;
import me.ele.taobao.flash.sale.FlashController;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.proxy.HomeProxyImpl;
import me.ele.taobao.flash.sale.themis.webview.InterceptFrameLayout;

public class TMSEmbedSwipeRefreshWrapperLayout extends EMSwipeRefreshLayout {
    private static transient IpChange $ipChange;

    public TMSEmbedSwipeRefreshWrapperLayout(Context context) {
        super(context);
    }

    public TMSEmbedSwipeRefreshWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set on each ACTION_DOWN and cleared in onTouchEvent once the controller reports no
     * over-scroll; while true, onTouchEvent forwards each event to the controller.
     */
    boolean mIsDispatchEventToWeex = false;
    /**
     * Written by the callback, possibly after the event that triggered it; true means this layout
     * keeps handling the gesture itself.
     */
    boolean mIsInterceptAsyncTouch = false;
    HomeProxyImpl.OverScrollListener mDispatchTouchAsyncCallback = null;
    /**
     * Stays null until setWeexWrapperView is called; only an InterceptFrameLayout here is switched
     * to native dispatch or enabled and disabled.
     */
    private View weexWrapperView = null ;
    int mState;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When a change handler accepts this method id, the call and its arguments go to it, and
        // its result replaces the body below; every method in this class begins with the same
        // check.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48322")) {
            return (Boolean) change.ipc$dispatch("48322", new Object[]{this, event});
        }
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts with this layout keeping the touch, until the callback says
            // otherwise.
            mIsInterceptAsyncTouch = true;
            mIsDispatchEventToWeex = false;
            // Reduces to the negation of checkIsBeingDragged(): if the base layout is already
            // dragging, the value is false and nothing is forwarded for this gesture.
            mIsDispatchEventToWeex = !(!mIsDispatchEventToWeex && checkIsBeingDragged());
            if (mIsDispatchEventToWeex) {
                // A new callback is made for each gesture, so an answer from the controller
                // updates the same fields that the events of this gesture read.
                mDispatchTouchAsyncCallback = new HomeProxyImpl.OverScrollListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onOverScroll(boolean isOverScroll) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "48384")) {
                            change.ipc$dispatch("48384", new Object[]{this, isOverScroll});
                            return;
                        }
                        mIsInterceptAsyncTouch = isOverScroll;
                        if (!isOverScroll) {
                            // Clears the disallow-intercept request on this layout and, through
                            // the standard ViewGroup call, on its parents, so they may intercept
                            // again.
                            requestDisallowInterceptTouchEvent(false);
                        }
                    }
                };
                try {
                    // The controller chain is looked up anew on every event; if the host, its
                    // container or a FlashController ability is missing, the down event is not
                    // forwarded.
                    if(ControllerProxy.getInstance().getHost()!=null &&
                            ControllerProxy.getInstance().getHost().container != null && ControllerProxy.getInstance().getHost().container.getAbility() instanceof FlashController)
                        ((FlashController)ControllerProxy.getInstance().getHost().container.getAbility())
                        .dispatchTouchAsync(event, mDispatchTouchAsyncCallback);
                } catch (Exception e) {
                    Logger2.error("TMSEmbedSwipe", "setDispatchToNative", e);
                }
            }
        }
        // The base layout sees every event whether or not it was forwarded.
        boolean ret = super.dispatchTouchEvent(event);
        Logger2.debug("TMSEmbedSwipe", "DEBUGTouch>> dispatchTouchEvent action=" + action + " ret=" + ret + " mIsInterceptAsyncTouch=" + mIsInterceptAsyncTouch + " mIsDispatchEventToWeex=" + mIsDispatchEventToWeex);
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48333")) {
            return (Boolean) change.ipc$dispatch("48333", new Object[]{this, ev});
        }
        boolean ret = super.onInterceptTouchEvent(ev);
        Logger2.debug("TMSEmbedSwipe", "DEBUGTouch>> onInterceptTouchEvent action=" + ev.getActionMasked() + " ret=" + ret + " mIsInterceptAsyncTouch=" + mIsInterceptAsyncTouch + " mIsDispatchEventToWeex=" + mIsDispatchEventToWeex);
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48336")) {
            return (Boolean) change.ipc$dispatch("48336", new Object[]{this, ev});
        }
        boolean ret;
        try {
            // The flag stays true even if no controller is found, so this check repeats for each
            // event of the gesture.
            if(mIsDispatchEventToWeex) {
                if(ControllerProxy.getInstance().getHost()!=null &&
                        ControllerProxy.getInstance().getHost().container != null && ControllerProxy.getInstance().getHost().container.getAbility() instanceof FlashController) {
                    try {
                        ((FlashController)ControllerProxy.getInstance().getHost().container.getAbility())
                        .dispatchTouchAsync(ev, mDispatchTouchAsyncCallback);
                    } catch (Throwable e) {
                        Logger2.error("TMSEmbedSwipe", "setDispatchToNative", e);
                    }

                    // Kept by this layout: the base handler processes the event and its result is
                    // returned at once.
                    if (mIsInterceptAsyncTouch) {
                        ret = super.onTouchEvent(ev);
                        Logger2.debug("TMSEmbedSwipe", "DEBUGTouch >> onTouchEvent action="
                                                   + ev.getActionMasked() + " ret=" + ret + " mIsInterceptAsyncTouch=" + mIsInterceptAsyncTouch + " mIsDispatchEventToWeex=" + mIsDispatchEventToWeex);
                        return ret;
                    } else {
                        Logger2.debug("TMSEmbedSwipe", "DEBUGTouch >> onTouchEvent action=" + ev.getActionMasked() + " ret=false mIsInterceptAsyncTouch=" + mIsInterceptAsyncTouch + " mIsDispatchEventToWeex=" + mIsDispatchEventToWeex);
                        // Control passes to the wrapper view, and clearing the flag stops
                        // forwarding for the rest of the gesture; this event still falls through
                        // to the base handler below.
                        if(weexWrapperView instanceof InterceptFrameLayout) {
                            ((InterceptFrameLayout)weexWrapperView).setDispatchToNative(true);
                        }
                        mIsDispatchEventToWeex = false;
                    }
                }
            }
            ret = super.onTouchEvent(ev);
            Logger2.debug("TMSEmbedSwipe", "DEBUGTouch>> onTouchEvent action=" + ev.getActionMasked() + " ret=" + ret + " mIsInterceptAsyncTouch=" + mIsInterceptAsyncTouch + " mIsDispatchEventToWeex=" + mIsDispatchEventToWeex);
            return ret;
        } catch (Exception e) {
            // Any exception from the base handler or the lookups consumes the event instead of
            // propagating.
            return true;
        }
    }

    /**
     * Shared by all instances and looked up once; if the lookup fails it stays null and is tried
     * again on the next call.
     */
    static Field mIsBeingDraggedField;

    /**
     * 判断是否在拖动
     */
    private boolean checkIsBeingDragged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48316")) {
            return (Boolean) change.ipc$dispatch("48316", new Object[]{this});
        }
        // Reads the private drag flag of EMSwipeRefreshLayout through reflection.
        if (mIsBeingDraggedField == null) {
            try {
                mIsBeingDraggedField = EMSwipeRefreshLayout.class.getDeclaredField("mIsBeingDragged");
                mIsBeingDraggedField.setAccessible(true);
            } catch (Exception e) {
                Logger2.error("TMSEmbedSwipe", "checkIsBeingDragged reflect", e);
            }
        }
        if (mIsBeingDraggedField != null) {
            try {
                // Any read failure is logged and treated as not dragging, which makes
                // dispatchTouchEvent forward the gesture.
                return mIsBeingDraggedField.getBoolean(this) ? true : false;
            } catch (Exception e) {
                Logger2.error("TMSEmbedSwipe", "checkIsBeingDragged invoked", e);
                return false;
            }
        }
        return false;
    }

    public void setWeexWrapperView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48373")) {
            change.ipc$dispatch("48373", new Object[]{this, view});
            return;
        }
        this.weexWrapperView = view;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48358")) {
            change.ipc$dispatch("48358", new Object[]{this, refreshing});
            return;
        }
        super.setRefreshing(refreshing);
        if(this.weexWrapperView instanceof InterceptFrameLayout) {
            // Enabled when not refreshing or the offset is at most zero: refreshing with an offset
            // of 120 disables the wrapper, while offset 0 keeps it enabled.
            this.weexWrapperView.setEnabled(!refreshing || getRefreshManager().getCurrentTargetOffsetTopAndBottom()<=0);
        }
    }

    @Override
    public void setRefreshingImmediately(boolean refreshing) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48365")) {
            change.ipc$dispatch("48365", new Object[]{this, refreshing});
            return;
        }
        super.setRefreshingImmediately(refreshing);
        if(this.weexWrapperView instanceof InterceptFrameLayout) {
            // Same rule as setRefreshing, applied after the immediate refresh change.
            this.weexWrapperView.setEnabled(!refreshing || getRefreshManager().getCurrentTargetOffsetTopAndBottom()<=0);
        }
    }

    /**
     * 当宿主 View 被 detach 重新 attach 时强制检查并重置状态。
     */
    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48326")) {
            change.ipc$dispatch("48326", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        try {
            EMSwipeRefreshLayout.RefreshManager manager = getRefreshManager();
            // Only a FloorRefreshManager offers the floor-open check and reset used here; other
            // managers are left alone.
            if (manager instanceof me.ele.homepage.floor.FloorRefreshManager) {
                me.ele.homepage.floor.FloorRefreshManager floorRm =
                        (me.ele.homepage.floor.FloorRefreshManager) manager;
                int offset = floorRm.getCurrentTargetOffsetTopAndBottom();
                // All three conditions must hold: for example, offset 80 with the floor closed and
                // no refresh is reset, but the same offset during a refresh is kept.
                if (offset != 0 && !floorRm.isFloorOpened() && !isRefreshing()) {
                    Logger2.debug("TMSEmbedSwipe", "onAttachedToWindow: non-zero offset=" + offset
                            + " when floor not opened, resetting");
                    floorRm.resetOffset();
                }
            }
        } catch (Exception e) {
            // Failures are logged so that attaching to the window never throws from this check.
            Logger2.error("TMSEmbedSwipe", "onAttachedToWindow state check failed", e);
        }
    }
}
