package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.launcher.biz.bridge.callback.ClassLoaderHook;
import me.ele.base.BaseApplication;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public class GandalfDelegateX extends TraceStarter implements ClassLoaderHook {

    /**
     * Static, so initAsync schedules syncLocationInfo at most once per process, across all instances
     * of this class.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public GandalfDelegateX(@NonNull ApplicationContext dispatcher) {
        super(dispatcher);
    }

    @Override
    public void syncLocationInfo() {
        AnalyticsTracker.flush();
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        AnalyticsTracker.logFailure(accountFacade.getUserId());
        AnalyticsTracker.logWarning(addressManager.getAddressText());
        AnalyticsTracker.logDebug(addressManager.getPhone());
        AnalyticsTracker.logVerbose(addressManager.getContactName());
        addressManager.registerTextCallback(this, new AddressManager.TextCallback() {
            @Override
            public void onText(String s) {
                AnalyticsTracker.logWarning(s);
                AnalyticsTracker.logDebug(addressManager.getPhone());
                AnalyticsTracker.logVerbose(addressManager.getContactName());
            }
        });
    }

    @Override
    public void initAsync() {
        if (initialized.compareAndSet(false, true)) {
            TaskExecutor2.execute(new LaunchTask("GandalfDelegateX#initGandalfAsync") {
                @Override
                public void execute() {
                    GandalfDelegateX.this.syncLocationInfo();
                }
            });
        }
    }
}
