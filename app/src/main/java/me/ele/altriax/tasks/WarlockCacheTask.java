/*
 * Sets up the Warlock cache at most once per process when a reset is signalled. onReset
 * initialises WarlockCache with the application context and its version name. It then registers
 * three objects with CacheRegistry: one supplying the user id, one the area name and city id, and
 * one a thread pool. Each looks up its backing service lazily on first use and keeps it for later
 * calls. One shared instance is handed out by the getInstance overloads, and the static
 * initialized flag stops the set-up from running twice.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ResetListener;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.warlock.cache.WarlockCache;
import me.ele.warlock.cache.provider.CacheAppInfoProvider;
import me.ele.warlock.cache.provider.CacheExecutor;
import me.ele.warlock.cache.provider.CacheListener;
import me.ele.warlock.cache.provider.CacheRegistry;

/**
 * Warlock 缓存统一处理
 */
public class WarlockCacheTask extends TraceHelper implements ResetListener {

    /**
     * When support reports a registered replacement for a method's key, the method forwards its
     * arguments through this field and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Created by whichever getInstance overload runs first; the arguments passed on any later call
     * are ignored.
     */
    private static WarlockCacheTask instance;
    /**
     * Static, so it guards the set-up for the whole process rather than for each object.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public WarlockCacheTask(@NonNull ApplicationContext args) {
        super(args);
    }

    /**
     * Returns the existing instance if there is one; otherwise builds it from args.
     */
    public static WarlockCacheTask getInstance(@NonNull ApplicationContext args) {
        if (AndroidInstantRuntime.support($ipChange, "100504")) {
            return (WarlockCacheTask) $ipChange.ipc$dispatch("100504", new Object[]{args});
        }
        if (instance == null) {
            instance = new WarlockCacheTask(args);
        }
        return instance;
    }

    public static WarlockCacheTask getInstance(@NonNull Application context) {
        if (AndroidInstantRuntime.support($ipChange, "100507")) {
            return (WarlockCacheTask) $ipChange.ipc$dispatch("100507", new Object[]{context});
        }
        // The cast throws when context is not an ApplicationContext. The exception is swallowed,
        // so the result is whatever instance already exists, which may be null.
        try {
            if (instance == null) {
                instance = new WarlockCacheTask((ApplicationContext) context);
            }
        } catch (Exception ignored) {
        }
        return instance;
    }

    @Override
    public void onReset() {
        if (AndroidInstantRuntime.support($ipChange, "100540")) {
            $ipChange.ipc$dispatch("100540", new Object[]{this});
            return;
        }
        // 仅首次调用时执行初始化
        if (initialized.compareAndSet(false, true)) {
            // context is inherited from TraceHelper.
            WarlockCache.init(context, AppUtils2.getVersionName(context));
            CacheRegistry.setListener(new CacheListener() {

                private transient IpChange $ipChange;
                // Stays null until a lookup returns a service, so an empty lookup is simply tried
                // again on the next call.
                private AccountFacade accountFacade;

                private void ensureAccountFacade() {
                    if (AndroidInstantRuntime.support($ipChange, "100745")) {
                        $ipChange.ipc$dispatch("100745", new Object[]{this});
                        return;
                    }
                    if (accountFacade == null) {
                        accountFacade = BaseApplication.getInstance(AccountFacade.class);
                    }
                }

                @Override
                public String getUserId() {
                    if (AndroidInstantRuntime.support($ipChange, "100737")) {
                        return (String) $ipChange.ipc$dispatch("100737", new Object[]{this});
                    }
                    ensureAccountFacade();
                    // Yields null instead of throwing when no AccountFacade could be found.
                    return accountFacade != null ? accountFacade.getUserId() : null;
                }
            });
            // Both getters below share one lazily fetched AddressService, so the first call to
            // either one fills it for the other.
            CacheRegistry.setErrorHandler(new CacheAppInfoProvider() {

                private transient IpChange $ipChange;
                private AddressService addressService;

                private void ensureAddressService() {
                    if (AndroidInstantRuntime.support($ipChange, "100275")) {
                        $ipChange.ipc$dispatch("100275", new Object[]{this});
                        return;
                    }
                    if (addressService == null) {
                        addressService = BaseApplication.getInstance(AddressService.class);
                    }
                }

                @Override
                public String getAreaName() {
                    if (AndroidInstantRuntime.support($ipChange, "100268")) {
                        return (String) $ipChange.ipc$dispatch("100268", new Object[]{this});
                    }
                    ensureAddressService();
                    // Returns null when no AddressService is available; getCityId below follows
                    // the same rule.
                    return addressService != null ? addressService.getAreaName() : null;
                }

                @Override
                public String getCityId() {
                    if (AndroidInstantRuntime.support($ipChange, "100272")) {
                        return (String) $ipChange.ipc$dispatch("100272", new Object[]{this});
                    }
                    ensureAddressService();
                    return addressService != null ? addressService.getCityId() : null;
                }
            });
            CacheRegistry.setExecutorProvider(new CacheExecutor() {

                private transient IpChange $ipChange;
                // Filled from TaskCoordinator on the first getExecutor call and reused afterwards;
                // a null result is fetched again next time.
                private ThreadPoolExecutor executor;

                private void ensureExecutor() {
                    if (AndroidInstantRuntime.support($ipChange, "100680")) {
                        $ipChange.ipc$dispatch("100680", new Object[]{this});
                        return;
                    }
                    if (executor == null) {
                        executor = TaskCoordinator.getExecutor();
                    }
                }

                @Override
                public ThreadPoolExecutor getExecutor() {
                    if (AndroidInstantRuntime.support($ipChange, "100668")) {
                        return (ThreadPoolExecutor) $ipChange.ipc$dispatch("100668", new Object[]{this});
                    }
                    ensureExecutor();
                    // Can be null if TaskCoordinator supplied no executor.
                    return executor;
                }
            });
        }
    }
}
