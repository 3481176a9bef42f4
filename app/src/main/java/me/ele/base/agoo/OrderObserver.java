/*
 * Keeps a single shared instance that, on its first registration, sets up a UEF brand observer
 * and, where the EMUI check passes or the Vivo live push scene is active, subscribes to the event
 * bus and starts the matching live push manager's lifecycle callbacks and polling. A later account
 * change clears the pushes of one manager. Each method first asks AndroidInstantRuntime whether to
 * route the call through the ipChange dispatcher instead of running its own body.
 */
package me.ele.base.agoo;

import com.ralrolia.android.uef.UEF;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.widget.brand.BrandUEFObserver;
import me.ele.android.widget.device.DeviceInfo2;
import me.ele.android.widget.device.HwLivePushManager;
import me.ele.android.widget.vivo.VivoLivePushManager;
import me.ele.base.AppLogger;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.service.account.event.AccountChangeEvent;

public class OrderObserver {

    private static transient IpChange $ipChange;
    private static final String OBSERVER_TAG = "OrderObserver";
    private static final String CREATED_OBSERVER_TAG = "CreatedOrderObserver";
    /**
     * Set on the first registerReceiver call; compareAndSet makes repeated or concurrent calls
     * skip all setup, and nothing resets it.
     */
    private final AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * Get the singleton instance.
     *
     * @return the singleton instance
     */
    public static OrderObserver getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "37984") ? (OrderObserver) ipChange.ipc$dispatch("37984", new Object[0]) : OrderObserverHolder.INSTANCE;
    }

    /**
     * The holder class to hold the singleton instance.
     */
    static class OrderObserverHolder {

        /**
         * Built when the holder class is first initialized, so by the first getInstance call that
         * does not dispatch.
         */
        static OrderObserver INSTANCE = new OrderObserver();
    }

    /**
     * Registers only once: observes UEF and, where a live push manager is active,
     * subscribes to events and starts its polling.
     */
    public void registerReceiver() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "37995")) {
            AppLogger.logInfo(OBSERVER_TAG, CREATED_OBSERVER_TAG, true, "CreatedOrderObserver#registerReceiver");
            if (this.registered.compareAndSet(false, true)) {
                UEF.observe(new BrandUEFObserver());
                // If neither condition holds, only the UEF observer is set up and account events
                // are never received.
                if (DeviceInfo2.isEmuiAtLeast4() || VivoLivePushManager.getInstance().isSceneActive()) {
                    LogUtil2.error("CreatedOrderObserver", "registerReceiver: ");
                    EventBusWrapper.getDefault().register(this);
                    if (DeviceInfo2.isEmuiAtLeast4()) {
                        HwLivePushManager.getInstance().registerLifecycleCallbacks();
                        // Both managers are started with the same arguments, 0L and 60L.
                        HwLivePushManager.getInstance().startPolling(0L, 60L);
                    }
                    // Not an else branch, so when both checks pass both managers are registered
                    // and polling.
                    if (VivoLivePushManager.getInstance().isSceneActive()) {
                        VivoLivePushManager.getInstance().registerLifecycleCallback();
                        VivoLivePushManager.getInstance().startPolling(0L, 60L);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("37995", new Object[]{this});
    }

    /**
     * The EMUI check wins: when it passes, only HwLivePushManager is cleared, even if the Vivo
     * scene is also active.
     */
    public void onEvent(AccountChangeEvent event) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "37991")) {
            if (DeviceInfo2.isEmuiAtLeast4()) {
                HwLivePushManager.getInstance().removeAllPush();
            } else if (VivoLivePushManager.getInstance().isSceneActive()) {
                VivoLivePushManager.getInstance().removeAllPush();
            }
        } else {
            ipChange.ipc$dispatch("37991", new Object[]{this, event});
        }
    }
}
