/*
 * Runs risk-control setup once per process. initRiskControl feeds the user id and city id into
 * SecurityGuardHelper and initializes it. It then registers a geohash listener that passes each
 * later location change back to the helper on a background task. The static state flag, not the
 * lazily cached instance, decides whether setup runs.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.RiskControlBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.utils.SecurityGuardHelper;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

/**
 * 风控初始化
 */
public class RiskControlDelegate extends TraceHelper implements RiskControlBridge {

    private static RiskControlDelegate instance;
    private static final AtomicInteger initState = new AtomicInteger(0);

    /**
     * Returns the cached instance and creates it on the first call; later calls ignore their
     * context argument.
     */
    public static RiskControlDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new RiskControlDelegate(context);
        }
        return instance;
    }

    /**
     * If the application is not an ApplicationContext the cast throws, the exception is swallowed,
     * and the current instance is returned, which is null if none was created yet.
     */
    public static RiskControlDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new RiskControlDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
            //ignore
        }
        return instance;
    }

    public RiskControlDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initRiskControl() {
        AltriaXLaunchTime.v("RiskControlDelegateX initRiskControl");
        // The flag moves from 0 to 1 before any work, so only the first call runs the body, and if
        // a step below throws, later calls do not retry it.
        if (initState.compareAndSet(0, 1)) {
            AltriaXLaunchTime.v("RiskControlDelegateX initRiskControl >>");
            AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            SecurityGuardHelper.setEuserId(accountFacade.getUserId());
            // The location starts as the city id; the listener below later replaces it with a
            // geohash string.
            SecurityGuardHelper.setGpsLocation(addressService.getCityId());
            SecurityGuardHelper.init(context, addressService.getCityId());
            addressService.addGeoHashListener(context, new AddressService.GeoHashListener() {
                @Override
                public void onGeoHashChange(String geoHash) {
                    // Each change is handed to TaskCoordinator as a named launch task rather than
                    // applied inside the callback.
                    TaskCoordinator.execute(new LaunchRunnable("RiskControlDelegateX#observeGeohashChange") {
                        @Override
                        public void execute() {
                            SecurityGuardHelper.setGpsLocation(geoHash);
                        }
                    });
                }
            });
            AltriaXLaunchTime.v("RiskControlDelegateX initRiskControl <<");
        }
    }
}
