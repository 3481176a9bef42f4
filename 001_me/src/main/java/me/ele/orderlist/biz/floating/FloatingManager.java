/*
 * Coordinates the two floating widgets of a tab page: a customer-service bubble that is set up on
 * every show, and a logistics panel that is created only when shouldSkipFloating is false. show
 * wires both to a parent FrameLayout. Through the panel's listener, it raises the bubble by the
 * panel's height plus margin while the panel is checked. The tab lifecycle calls are passed on to
 * whichever parts exist, and every panel call checks for null because the panel may never be
 * created.
 */
package me.ele.orderlist.biz.floating;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.orderlist.OrderListActivity;
import me.ele.orderlist.config.FloatLogisticsConfig;
import me.ele.orderlist.biz.floating.customerservice.CustomerServiceFloatMgr;
import me.ele.orderlist.biz.floatlogistics.FloatLogisticsManager;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.ServiceSwitch;
import me.ele.service.tab.TabPageListener;

public class FloatingManager implements FloatingDelegate {
    private static transient IpChange $ipChange;
    private static final String TAG = "FloatingManager";
    private static final boolean DEBUG_ENABLED = true;
    /**
     * Created with the manager and reused across show calls; its listener object exists only after
     * the first show.
     */
    private final CustomerServiceFloatMgr customerServiceManager = new CustomerServiceFloatMgr();
    /**
     * Null until show decides to create it, and it stays null whenever shouldSkipFloating returns
     * true.
     */
    private FloatLogisticsManager floatingPanel = null;
    /**
     * Set by show and read by shouldSkipFloating to test for OrderListActivity.
     */
    private Context context;

    /**
     * Base class for callers of show; onChecked does nothing by default, so subclasses override
     * only the callbacks they need.
     */
    public abstract static class FloatingListener implements TabPageListener {
        private static transient IpChange $ipChange;

        @Override
        public void onChecked(boolean checked) {
            if (AndroidInstantRuntime.support($ipChange, "1587")) {
                $ipChange.ipc$dispatch("1587", new Object[]{this, checked});
            }
        }
    }

    public void show(@NonNull Context context, @NonNull final FrameLayout floatParent, final FloatingListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "1605")) {
            $ipChange.ipc$dispatch("1605", new Object[]{this, context, floatParent, listener});
            return;
        }
        // Must be assigned before shouldSkipFloating runs, because that check inspects this
        // context.
        this.context = context;

        //显示悬浮客服
        if (floatingPanel == null) {
            // Created once; if it is skipped, the field stays null and the test is made again on
            // the next show.
            floatingPanel = shouldSkipFloating() ? null : new FloatLogisticsManager();
        }
        // Runs on every show, so the bubble view is rebuilt for the given parent each time.
        customerServiceManager.initPager(context, floatParent);

        if (floatingPanel != null) {
            floatingPanel.init(context, floatParent, new FloatLogisticsManager.FloatLogisticsListener() {
                @Override
                public void onClick() {
                    if (AndroidInstantRuntime.support($ipChange, "1560")) {
                        $ipChange.ipc$dispatch("1560", new Object[]{this});
                        return;
                    }
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public void onChecked(boolean checked) {
                    if (AndroidInstantRuntime.support($ipChange, "1570")) {
                        $ipChange.ipc$dispatch("1570", new Object[]{this, checked});
                        return;
                    }
                    // When checked, the bubble moves up by panel height plus margin, for example
                    // 120 + 16 = 136 px; when unchecked, the offset goes back to 0.
                    customerServiceManager.setYOffset(checked ? floatingPanel.getHeight() + floatingPanel.getMargin() : 0);
                    if (listener != null) {
                        listener.onChecked(checked);
                    }
                }
            });
        }
    }

    /**
     * Registers the bubble listener with the shared customer-service manager; show must have run
     * first, since initPager builds that listener.
     */
    public void onSelected() {
        if (AndroidInstantRuntime.support($ipChange, "1637")) {
            $ipChange.ipc$dispatch("1637", new Object[]{this});
            return;
        }
        //注册悬浮客服监听器
        customerServiceManager.registerListener();
        if (floatingPanel != null) {
            floatingPanel.onFragmentSelected();
        }
    }

    /**
     * Mirror of onSelected: the bubble stops getting show and hide events while the tab is not
     * selected.
     */
    public void onUnselected() {
        if (AndroidInstantRuntime.support($ipChange, "1644")) {
            $ipChange.ipc$dispatch("1644", new Object[]{this});
            return;
        }
        //反注册悬浮客服监听器
        customerServiceManager.unregisterListener();
        if (floatingPanel != null) {
            floatingPanel.onFragmentUnSelected();
        }
    }

    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "1655")) {
            $ipChange.ipc$dispatch("1655", new Object[]{this});
            return;
        }
        if (floatingPanel != null) {
            floatingPanel.onResume();
        }
    }

    public void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "1649")) {
            $ipChange.ipc$dispatch("1649", new Object[]{this});
            return;
        }
        if (floatingPanel != null) {
            floatingPanel.onPause();
        }
    }

    /**
     * Only the panel is notified, through updateState; the bubble listener is removed in
     * onUnselected, not here.
     */
    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "1660")) {
            $ipChange.ipc$dispatch("1660", new Object[]{this});
            return;
        }
        if (floatingPanel != null) {
            floatingPanel.updateState();
        }
    }

    private static void logInfo(@NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "1617")) {
            $ipChange.ipc$dispatch("1617", new Object[]{message});
            return;
        }
        LogUtils2.logInfo(TAG, message);
    }

    private static void logWarn(@NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "1624")) {
            $ipChange.ipc$dispatch("1624", new Object[]{message});
            return;
        }
        LogUtils2.logWarn(TAG, message);
    }

    private boolean shouldSkipFloating() {
        if (AndroidInstantRuntime.support($ipChange, "1630")) {
            return (boolean) $ipChange.ipc$dispatch("1630", new Object[]{this});
        } else {
            // Returns true, so the panel is skipped, if the logistics float config is enabled, the
            // service switch is on, or the page is hosted by OrderListActivity.
            return FloatLogisticsConfig.buildKey().isEnabled() || ServiceSwitch.isEnabled() || context instanceof OrderListActivity;
        }
    }
}
