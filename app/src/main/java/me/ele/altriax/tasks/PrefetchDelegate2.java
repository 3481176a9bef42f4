/*
 * Pre-renders the web page for the external link the app was launched with. prefetchExternalLink
 * takes the link from LaunchStrategy. prefetchByAddress then reads a geohash from AddressService
 * on a background task, and prefetchPage posts to the main thread to call
 * PreInitManager.triggerRender with that geohash as a parameter. prefetchByLocation offers a
 * second route through ExternalLinkService that can wait for a geohash to be emitted. init()
 * separately runs PrefetchInitializer once per process.
 */
package me.ele.altriax.tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;
import com.uc.webview.export.cyclone.Log;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.PrefetchTask2;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.prefetch.PrefetchInitializer;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.TracedRunnable;
import me.ele.base.utils.ExternalLinkStat;
import me.ele.base.utils.MainHandler2;
import me.ele.component.webcontainer.prefetch.PreInitManager;
import me.ele.service.address.AddressService;
import me.ele.service.launch.link.ExternalLinkService;

public class PrefetchDelegate2 extends TraceHelper implements PrefetchTask2 {
    private static final String TAG = "PrefetchDelegateX";
    /**
     * Serves as a once-flag: 0 before init, 1 after the first caller wins compareAndSet.
     */
    private static final AtomicInteger initialized = new AtomicInteger(0);

    public PrefetchDelegate2(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void init() {
        if (initialized.compareAndSet(0, 1)) {
            PrefetchInitializer.init(context);
        }
    }

    @Override
    public void prefetchExternalLink() {
        // A launch setting that turns off link prefetch completely; it is checked before the link
        // is even read.
        if (LaunchConfig.LaunchSettings.isSkipMsww()) {
            Log.e(TAG, "skip scheme return");
            return;
        }
        String externalLink = LaunchStrategy.externalLink;
        // Nothing to prefetch when no launch link was recorded (null or empty).
        if (TextUtils.isEmpty(externalLink)) {
            return;
        }
        prefetchByAddress(externalLink);
    }

    private void prefetchByAddress(@NonNull final String externalLink) {
        // The address lookup and logging run as a TaskCoordinator task, not on the caller's
        // thread.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                AddressService addressService = BaseApplication.getInstance(AddressService.class);
                if (addressService == null) {
                    TLog.loge(PrefetchDelegate2.class.getSimpleName(), "tryToAddressCache", "addressService == null");
                }
                // geoHash stays null when the service is missing or returns an empty hash, and the
                // prefetch still goes ahead with the null value instead of waiting.
                String geoHash = null;
                // getGeoHash is called twice, once for the emptiness test and once for the value.
                if (addressService != null && !TextUtils.isEmpty(addressService.getGeoHash())) {
                    geoHash = addressService.getGeoHash();
                } else {
                    TLog.loge(PrefetchDelegate2.class.getSimpleName(), "tryToAddressCache", "geoHash = null");
                }
                TLog.loge(PrefetchDelegate2.class.getSimpleName(), "tryToAddressCache", externalLink);
                TLog.loge(PrefetchDelegate2.class.getSimpleName(), "tryToAddressCache", geoHash);
                TLog.loge(PrefetchDelegate2.class.getSimpleName(), "tryToAddressCache", "executePreInitManager");
                // The activity is read here on the background thread; if it is null, prefetchPage
                // reads it again on the main thread.
                prefetchPage(externalLink, ActivityTracker.getInstance2().getCurrentActivity(), geoHash);
            }
        });
        // Runs right after the task is queued, not after it completes, so the queued lookup may
        // still see the geohash from before this refresh.
        BaseApplication.getInstance(AddressService.class).refresh();
    }

    private void prefetchByLocation(@NonNull final String externalLink) {
        TaskCoordinator.execute(new TracedRunnable(TAG) {
            @Override
            @SuppressLint("CheckResult")
            public void execute() {
                ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
                final String geoHash = externalLinkService.getGeoHash();
                // If no geohash is cached, the prefetch waits on the observable, and each value it
                // emits runs prefetchPage with that geohash. Otherwise the cached geohash is used
                // at once.
                if (TextUtils.isEmpty(geoHash)) {
                    // No cached geohash yet: wait for the next one to arrive
                    externalLinkService.observeGeoHash().subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String geoHash) throws Exception {
                            prefetchPage(externalLink, ActivityTracker.getInstance2().getCurrentActivity(), geoHash);
                        }
                    });
                } else {
                    prefetchPage(externalLink, ActivityTracker.getInstance2().getCurrentActivity(), geoHash);
                }
            }
        });
    }

    /**
     * Both realActivity and geoHash may be null; the rendering work is posted to MainHandler2's
     * handler.
     */
    private void prefetchPage(@NonNull final String externalLink, @Nullable final Activity realActivity, @Nullable final String geoHash) {
        TLog.loge(PrefetchDelegate2.class.getSimpleName(), "executePreInitManager", String.valueOf(geoHash));
        MainHandler2.handler.post(new Runnable() {
            @Override
            public void run() {
                // The fallback reads the activity that is current when the runnable runs, which
                // may differ from the one current when the task was queued.
                final Activity activity = realActivity == null ? ActivityTracker.getInstance2().getCurrentActivity() : realActivity;
                if (activity != null) {
                    TLog.loge(PrefetchDelegate2.class.getSimpleName(), "executePreInitManager", activity.getClass().getName());
                    TLog.loge(PrefetchDelegate2.class.getSimpleName(), "executePreInitManager", externalLink);
                }

                // A null geoHash is stored as a null value under "geohash", which HashMap permits.
                final Map<String, String> params = new HashMap<>();
                params.put("geohash", geoHash);
                // 添加log
                ExternalLinkStat.recordExternalLinkWithMsg("preloadPage",
                        "externalLink_is_null_" + (externalLink == null)
                                + "   realActivity_is_null_"
                                + (activity == null)
                );

                // Passes null as the first and fourth arguments; activity may also be null here,
                // as the stat line above records.
                PreInitManager.getInstance().triggerRender(null, externalLink, activity, null, params);
            }
        });
    }

}
