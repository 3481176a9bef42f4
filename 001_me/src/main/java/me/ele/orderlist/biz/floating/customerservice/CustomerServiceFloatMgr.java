/*
 * Places the customer-service bubble at the bottom right of a container and shows or hides it when
 * the shared CustomerServiceFloatManager asks. Display needs two inputs that can arrive in either
 * order: showPosition, computed after the container's first layout, and shouldShow, set by the
 * manager's onShow and onHide callbacks. checkIfShow runs when either one changes and shows the
 * view only once both are present. initPager must run before registerListener, because it builds
 * the listener that register and unregister pass to the manager. A change to yOffset lifts the
 * bubble and shows it again at the new height.
 */
package me.ele.orderlist.biz.floating.customerservice;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;
import me.ele.component.widget.floatwindow.CustomerServiceFloatManager;
import me.ele.component.widget.floatwindow.CustomerServiceFloatView;
import me.ele.orderlist.logging.LogUtils2;

/**
 * 悬浮客服管理类，提供显示、消失、初始化等功能。
 */

public class CustomerServiceFloatMgr {
    private static transient IpChange $ipChange;

    private static final String TAG = "CustomerServiceFloatMgr";
    private static final boolean DEBUG_ENABLED = true;

    /**
     * Replaced on each initPager call; the listener reads this field, so it hands out the latest
     * view.
     */
    private CustomerServiceFloatView floatView = null;
    /**
     * Built on the first initPager and kept, so add and remove pass the same instance.
     */
    private CustomerServiceFloatManager.CustomerServiceFloatListener floatInfoListener = null;

    /**
     * Bottom-right anchor of the bubble; it is computed once and kept across later initPager
     * calls.
     */
    private Point showPosition = null;
    /**
     * True between the manager's onShow and onHide callbacks.
     */
    private boolean shouldShow = false;
    private boolean isShowing = false;
    /**
     * Pixels subtracted from showPosition.y when showing; 0 leaves the bubble at its anchor.
     */
    private int yOffset = 0;

    public void initPager(@NonNull final Context context, @NonNull final View frameLayout) {
        if (AndroidInstantRuntime.support($ipChange, "1568")) {
            $ipChange.ipc$dispatch("1568", new Object[]{this, context, frameLayout});
            return;
        }

        logInfo("initPager floatView=" + floatView);
        try {
            floatView = new CustomerServiceFloatView(context);
        } catch (Exception e) {
            logError("initPager new CustomerServiceFloatView error, e=" + e);
        }

        // Both margins start at 76 dp and are replaced by the window info size when one is
        // available.
        int margin = ScreenUtil2.dpToPx(76.0F);
        int marginBottom = ScreenUtil2.dpToPx(76.0F);
        if (floatView.getWindowInfo() != null) {
            margin = floatView.getWindowInfo().getSize();
            marginBottom = floatView.getWindowInfo().getSize();
        }

        final int finalMargin = margin;
        final int finalMarginBottom = marginBottom;
        final ViewTreeObserver observer = frameLayout.getViewTreeObserver();

        logInfo("initPager viewTreeObserver=" + observer);
        // With a live observer, the position is taken from the container after layout; otherwise
        // it falls back to the screen size.
        if (observer != null && observer.isAlive()) {
            // Only a call made while no position exists adds a layout listener; later calls keep
            // the existing anchor.
            if (showPosition == null) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (AndroidInstantRuntime.support($ipChange, "1634")) {
                            $ipChange.ipc$dispatch("1634", new Object[]{this});
                            return;
                        }

                        logInfo("initPager onGlobalLayout");
                        // Removes itself so that the position comes from the first layout only.
                        if (observer.isAlive()) {
                            observer.removeOnGlobalLayoutListener(this);
                        }

                        // The anchor is the container's right and bottom edges less the margin;
                        // for example, x 0, width 1080 and margin 200 give x 880.
                        float x = frameLayout.getX() + frameLayout.getWidth() - (float) finalMargin;
                        float y = frameLayout.getY() + frameLayout.getHeight() - (float) finalMarginBottom;
                        showPosition = new Point((int) x, (int) y);
                        checkIfShow();
                    }
                });
            }
        } else if (showPosition == null) {
            // Fallback anchor: the screen edges less the margins, with a further 48 dp taken off
            // the height.
            showPosition = new Point(ScreenUtil2.getScreenWidth() - margin, ScreenUtil2.getScreenHeight()
                    - marginBottom - ScreenUtil2.dpToPx(48F));
        }

        if (floatInfoListener == null) {
            floatInfoListener = new CustomerServiceFloatManager.CustomerServiceFloatListener() {
                @Override
                public CustomerServiceFloatView getFloatView() {
                    if (AndroidInstantRuntime.support($ipChange, "1646")) {
                        return (CustomerServiceFloatView) $ipChange.ipc$dispatch("1646", new Object[]{this});
                    } else {
                        logInfo("CustomerServiceFloatInfo.CustomerServiceListener getView floatView=" + floatView);
                        // Returns the current field rather than a captured view, so a rebuilt view
                        // is picked up.
                        return floatView;
                    }
                }

                @Override
                public void onShow() {
                    if (AndroidInstantRuntime.support($ipChange, "1657")) {
                        $ipChange.ipc$dispatch("1657", new Object[]{this});
                        return;
                    }

                    logInfo("CustomerServiceFloatInfo.CustomerServiceListener onShow");
                    // Set before checkIfShow so the check sees the request; the bubble still waits
                    // for showPosition if layout has not happened yet.
                    shouldShow = true;
                    checkIfShow();
                }

                @Override
                public void onHide() {
                    if (AndroidInstantRuntime.support($ipChange, "1652")) {
                        $ipChange.ipc$dispatch("1652", new Object[]{this});
                        return;
                    }

                    logInfo("CustomerServiceFloatInfo.CustomerServiceListener onDismiss");
                    // Cleared first, so a later setYOffset or layout callback does not show the
                    // bubble again.
                    shouldShow = false;
                    dismiss();
                }
            };
        }

    }

    /**
     * Exceptions from the shared manager are logged and not rethrown, both here and in
     * unregisterListener.
     */
    public void registerListener() {
        if (AndroidInstantRuntime.support($ipChange, "1596")) {
            $ipChange.ipc$dispatch("1596", new Object[]{this});
            return;
        }

        try {
            CustomerServiceFloatManager.instance.addListener(floatInfoListener);
        } catch (Exception e) {
            logError("onFragmentSelected CustomerServiceFloatInfo.INSTANCE.addListener error, e=" + e);
        }

    }

    public void unregisterListener() {
        if (AndroidInstantRuntime.support($ipChange, "1604")) {
            $ipChange.ipc$dispatch("1604", new Object[]{this});
            return;
        }

        try {
            CustomerServiceFloatManager.instance.removeListener(floatInfoListener);
        } catch (Exception e) {
            logError("onFragmentUnSelected CustomerServiceFloatInfo.INSTANCE.removeListener error, e=" + e);
        }

    }

    private void checkIfShow() {
        if (AndroidInstantRuntime.support($ipChange, "1555")) {
            $ipChange.ipc$dispatch("1555", new Object[]{this});
            return;
        }

        logInfo("checkIfShow shouldShow=" + shouldShow + " showPosition=" + showPosition + " floatView=" + floatView);
        // Both conditions are needed: if onShow comes before layout, nothing shows until
        // onGlobalLayout sets the position and calls here again.
        if (shouldShow && showPosition != null) {
            try {
                if (floatView != null) {
                    // The y value is lifted by yOffset: anchor y 1500 with an offset of 136 shows
                    // at 1364.
                    floatView.show(showPosition.x, showPosition.y - yOffset);
                    isShowing = true;
                }
            } catch (Exception e) {
                logError("CustomerServiceFloatInfo.CustomerServiceListener onShow error e=" + e);
            }
        }

    }

    /**
     * Hides the view but leaves shouldShow as it is; onHide clears that flag itself.
     */
    private void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "1559")) {
            $ipChange.ipc$dispatch("1559", new Object[]{this});
            return;
        }

        logInfo("dismiss");

        try {
            if (floatView != null) {
                floatView.dismiss();
                isShowing = false;
            }
        } catch (Exception e) {
            logError("dismiss error e=" + e);
        }

    }

    public void setYOffset(int offset) {
        if (AndroidInstantRuntime.support($ipChange, "1612")) {
            $ipChange.ipc$dispatch("1612", new Object[]{this, offset});
            return;
        }

        // Equal offsets return early, so repeated checked events do not show the bubble again.
        if (yOffset == offset) {
            return;
        }
        yOffset = offset;
        // Runs the check again so a visible bubble moves to the new height; it does nothing while
        // shouldShow is false or no position exists.
        checkIfShow();
    }

    private static void logInfo(@NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "1582")) {
            $ipChange.ipc$dispatch("1582", new Object[]{message});
            return;
        }

        LogUtils2.logInfo(TAG, message);

    }

    /**
     * Errors are written at warning level through logWarn.
     */
    private static void logError(@NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "1589")) {
            $ipChange.ipc$dispatch("1589", new Object[]{message});
            return;
        }

        LogUtils2.logWarn(TAG, message);

    }
}
