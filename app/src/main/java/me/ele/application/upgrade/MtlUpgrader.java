/*
 * Drives the MTL update library as the UpgradeScheduler implementation. init builds the library
 * Config once, including UI classes, a check interval read from Hawk and, when available, a city
 * id, then registers a remote-config listener. That listener copies the remote interval into Hawk,
 * where buildConfig reads it. Each check runs the library's startUpdate on an IO thread, logs the
 * outcome on the main thread, and returns a handle that unsubscribes.
 */
package me.ele.application.upgrade;

import android.app.Application;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.update.Config;
import com.taobao.update.UpdateManager;
import com.taobao.update.datasource.UpdateDataSource;

import java.util.Map;

import me.ele.R;
import me.ele.address.address.HomeAddress;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.TtidUtils;
import me.ele.log.LogUtil2;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementation of MTL upgrade engine.
 */

public class MtlUpgrader implements UpgradeScheduler {

    /**
     * Remote-config namespace watched by registerConfigListener and read in
     * syncIntervalFromOrange.
     */
    private static final String ORANGE_NAMESPACE = "android_ele_mtl";
    /**
     * The same key names both the remote-config entry and the Hawk entry, which links the listener
     * to buildConfig.
     */
    private static final String KEY_UPDATE_INTERVAL_DAYS = "MTL_UPDATE_INTERVAL_DAYS";
    private static final int DEFAULT_UPDATE_INTERVAL_DAYS = 3;

    @Override
    public void init() {
        UpdateManager.getInstance().init(buildConfig(), false);
        registerConfigListener();
    }

    private Config buildConfig() {
        Application application = BaseApplication.get();
        Config config = new Config(application);
        config.ttid = TtidUtils.getTtid();
        config.group = "eleme_android";
        config.autoStart = false;
        config.appName = ResourceHelper.getString(R.string.app_name);
        config.logoResourceId = application.getApplicationInfo().icon;

        config.forceInstallAfaterDownload = true;
        config.isOutApk = false;
        config.uiToastClass = UpgradeToast.class;
        config.uiNotifyClass = ForceUpdateNotifier.class;
        config.uiSysNotifyClass = UpgradeNotifier.class;
        config.uiConfirmClass = UpdateConfirmImpl.class;
        // Uses the value last saved by syncIntervalFromOrange, or 3 days if nothing has been
        // stored yet. Later remote changes reach the library only when buildConfig runs again.
        config.updateIntervalDays = Hawk.get(KEY_UPDATE_INTERVAL_DAYS, DEFAULT_UPDATE_INTERVAL_DAYS);

        AddressInfo addressInfo = BaseApplication.getInstance(AddressService.class).getBusinessInfo();
        // arg1 is set only for a HomeAddress; for any other AddressInfo it keeps the Config
        // default.
        if (addressInfo instanceof HomeAddress) {
            config.arg1 = ((HomeAddress) addressInfo).getCityIdOrCached();
        }

        return config;
    }

    @Override
    public UpgradeScheduler.UpdateHandle checkUpdateForeground() {
        return startUpdate2(false);
    }

    @Override
    public UpgradeScheduler.UpdateHandle checkUpdateBackground() {
        return startUpdate2(true);
    }

    /**
     * The background flag is passed straight to UpdateDataSource.startUpdate and appears in the
     * completion and error logs.
     */
    private UpgradeScheduler.UpdateHandle startUpdate2(final boolean background) {
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Runs on an IO thread because of subscribeOn; exceptions thrown here reach
                // onError instead of the caller.
                UpdateDataSource.getInstance().startUpdate(background, true);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
        // Subscribing starts the work at once, so the check begins before the handle is returned.
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        LogUtil2.log(AppUpdateManager.LOG_TAG, "MtlUpgrader", Log.INFO, "onCompleted,background=" + background);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.logError(AppUpdateManager.LOG_TAG, "MtlUpgrader", "onError,background=" + background, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        LogUtil2.log(AppUpdateManager.LOG_TAG, "MtlUpgrader", Log.INFO, "onNext," + (null != o ? o.toString() : "null"));
                    }
                });

        final Subscription finalSubscription = subscription;
        // cancel only unsubscribes; isCancelled reports whether that has happened.
        return new UpgradeScheduler.UpdateHandle() {
            @Override
            public boolean isCancelled() {
                return finalSubscription.isUnsubscribed();
            }

            @Override
            public void cancel() {
                finalSubscription.unsubscribe();
            }
        };
    }

    private static void registerConfigListener() {
        // Any update in the namespace, whatever key changed, triggers a fresh sync of the
        // interval.
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                onIntervalConfigChanged();
            }
        }, true);
    }

    static void onIntervalConfigChanged() {
        syncIntervalFromOrange();
    }

    private static void syncIntervalFromOrange() {
        // Stays 3 if the remote value cannot be parsed. For example, "abc" or a null string throws
        // NumberFormatException, and 3 is stored.
        int days = DEFAULT_UPDATE_INTERVAL_DAYS;
        try {
            String sDays = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, KEY_UPDATE_INTERVAL_DAYS, String.valueOf(DEFAULT_UPDATE_INTERVAL_DAYS));
            days = Integer.parseInt(sDays);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always writes to Hawk, even after a parse failure, so a bad remote value resets the
        // stored interval to the default.
        Hawk.put(KEY_UPDATE_INTERVAL_DAYS, days);
    }
}
