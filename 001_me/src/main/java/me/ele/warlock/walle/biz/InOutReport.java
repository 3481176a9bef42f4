/*
 * Provides three shared reporters for app launch, foreground and background. Each turns a page
 * object into a Page, commits an "appState" page event, and forwards launch and foreground to
 * EnterApp. Foreground and background also post a realtime notification. ensureLaunch schedules
 * EnsureLaunch after a configured delay; an address change cancels it. The task waits for a real
 * top activity and then pushes a fixed home page through the launch reporter, which acts at most
 * once per process.
 */
package me.ele.warlock.walle.biz;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.ralrolia.android.uef.UEF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.util.AddressUtils;
import me.ele.android.lwalle.WalleCenter;
import me.ele.base.ActivityMonitor;
import me.ele.base.BaseApplication;
import me.ele.base.EleLogger;
import me.ele.base.http.mtop.RequestBuilder;
import me.ele.base.http.mtop.RequestCallback;
import me.ele.service.account.AccountService;
import me.ele.service.location.LocationService;
import me.ele.service.location.model.AddressInfo;
import me.ele.warlock.walle.biz.embing.Embedding;
import me.ele.warlock.walle.biz.embing.EmbeddingConfig;
import me.ele.warlock.walle.entity.Page;
import me.ele.warlock.walle.util.Switcher;

public abstract class InOutReport {
    private static final String TAG = "InOutReport";

    private final AccountService accountService;

    /**
     * AccountService is looked up once per reporter; realtimeNotify uses it to decide whether the
     * request needs login.
     */
    public InOutReport(){
        accountService = BaseApplication.getInstance(AccountService.class);
    }

    public static InOutReport launch(){
        return Holder.launchReporter;
    }

    public static InOutReport in(){
        return Holder.inReporter;
    }

    public static InOutReport out(){
        return Holder.outReporter;
    }

    /**
     * With the switch on, schedules the backup launch after Switcher's delay. An address change
     * cancels that task and, when shop embedding is enabled, tells Embedding the address changed.
     */
    public static void ensureLaunch(){
        if(!Switcher.get().ensureLaunch()){
            GlobalTrigger.extras("ensureLaunch", TAG, "ensureLaunch is disable");
            return;
        }
        EleLogger.info("ELMWalle", TAG, "InOutReport#ensureLaunch()");
        Holder.addressService.addAddressChangeListener(Holder.lock, new LocationService.OnAddressChangeListener() {
            @Override
            public void onAddressChange(AddressInfo address) {
                WalleCenter.scheduler().cancel(Holder.ensureLaunchTask);
                if(EmbeddingConfig.get().enableShopEmbedding()) {
                    Embedding.get().addressChanged();
                }
            }
        });
        WalleCenter.scheduler().schedule(Holder.ensureLaunchTask, Switcher.get().ensureLaunchDelay(), TimeUnit.MILLISECONDS);
    }

    public abstract void report(Object object, String tag);

    public final void track(String pageName, String pageSpmB, String state){
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageName", pageName);
        params.put("pageSpmB", pageSpmB);
        WalleCenter.commitPageEvent("appState", state, pageName, params);
    }

    /**
     * Posts the page id plus the traffic id under the given scene code, requiring login only when
     * the user is logged in. A null callback means the response is not handled here.
     */
    public final void realtimeNotify(String pageId, String sceneCode){
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("pageId", pageId);
        data.put("afc_id", LTrafficUtil.getTrafficId());

        Map<String, String> params = new HashMap<String, String>();
        params.put("sceneCode", sceneCode);
        params.put("data", JSON.toJSONString(data));

        RequestBuilder.create("mtop.eleme.notify.realtime.realtimeNotify")
                .needLogin(accountService != null && accountService.isLogin()).data((Object) params).post().enqueue((RequestCallback)null);
    }

    /**
     * Class names of routing, splash and guide activities; EnsureLaunch keeps waiting while one of
     * them is on top.
     */
    private static final ArrayList<String> skipActivities = new ArrayList<String>();
    static {
        skipActivities.add("me.ele.application.ui.Launcher.SchemeRouteActivity");
        skipActivities.add("me.ele.application.ui.splash.SplashActivity");
        skipActivities.add("me.ele.application.ui.guide.ELeGuideActivity");
    }

    /**
     * The JVM initialises these fields thread-safely on the first launch(), in(), out() or
     * ensureLaunch() call that touches Holder.
     */
    private static final class Holder {
        private static final Object lock = new Object();
        private static final LocationService addressService =
                BaseApplication.getInstance(LocationService.class);
        private static final ActivityMonitor activityProvider = ActivityMonitor.getInstance();

        private static final EnsureLaunch ensureLaunchTask = new EnsureLaunch();

        private static final InOutReport launchReporter
                = new InOutReport(){
            private final AtomicBoolean launched = new AtomicBoolean();

            @Override
            public void report(Object pageObject, String tag) {
                boolean validCoordinate = AddressUtils.isValidCoordinate(AddressUtils.getCoordinate(false));
                GlobalTrigger.extras("Launch.report", TAG, "from: %s, validCoordinate: %s, launch: %s",
                        tag, validCoordinate, launched.get());
                // compareAndSet lets only the first call with a valid coordinate through. Calls
                // with an invalid coordinate don't use up the flag, so a later call, such as the
                // one from EnsureLaunch, can still launch.
                if (validCoordinate && launched.compareAndSet(false, true)) {
                    launched.set(true);
                    Page page =  new Page(pageObject);
                    track(page.getPageName(), page.getSpmB(), "launch");
                    // A UEF failure is only logged and doesn't stop EnterApp.launch, which counts
                    // a home entry because jt is true.
                    try {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("pageName", page.getPageName());
                        params.put("pageSpmB", page.getSpmB());
                        params.put("_uef_pagespm", String.format("%s.%s", "a2ogi", page.getSpmb()));
                        params.put("_uef_id", "900339");
                        UEF.sendEvent(null,"appState", "launch", params);
                    }catch (Throwable e){
                        EleLogger.error("ELMWalle", TAG, e, "Send UEF event: launch");
                    }

                    EnterApp.get().launch(page, true);
                }
            }
        };

        /**
         * Foreground: marks the page active, updates EnterApp's home count for home pages and
         * sends the "app_start_up" notification.
         */
        private static final InOutReport inReporter =
                new InOutReport() {
                    @Override
                    public void report(Object pageObject, String tag) {
                        GlobalTrigger.extras("In.report", TAG, "report: %s", tag);
                        Page page = new Page(pageObject);
                        track(page.getPageName(), page.getSpmB(), "active");
                        EnterApp.get().active(page);
                        realtimeNotify(page.getPageName(), "app_start_up");
                    }
                };

        /**
         * Background: only tracks and sends "other_page_kill"; EnterApp is not involved.
         */
        private static final InOutReport outReporter =
                new InOutReport() {
                    @Override
                    public void report(Object pageObject, String tag) {
                        GlobalTrigger.extras("Out.report", TAG, "report: %s", tag);
                        Page page = new Page(pageObject);
                        track(page.getPageName(), page.getSpmB(), "background");
                        realtimeNotify(page.getPageName(), "other_page_kill");
                    }
                };
    }

    /**
     * The running flag makes a run call that overlaps one in progress return at once without
     * reporting.
     */
    public static class EnsureLaunch implements Runnable {
        private final AtomicBoolean running = new AtomicBoolean();

        private EnsureLaunch() {}

        @Override
        public void run() {
            GlobalTrigger.extras("EnsureLaunch", TAG, "EnsureLaunch runnable");
            if(running.compareAndSet(false, true)){
                try {
                    // Wait up to 100 polls for a top activity other than the splash/guide ones
                    long count = 0L;
                    // A null top activity or a failed lookup counts as a pass. Each pass sleeps
                    // 100 ms, so the wait is capped near 10 seconds (100 × 100 ms).
                    do {
                        Activity topActivity = null;
                        try {
                            topActivity = Holder.activityProvider.getCurrentTopActivity();
                        }catch (Throwable e) {
                            EleLogger.error("ELMWalle", TAG, e, "getCurrentTopActivity");
                        }
                        if(topActivity == null){
                            count ++;
                            Thread.sleep(100L);
                            continue;
                        }
                        String activityClass = topActivity.getClass().getName();
                        if(!skipActivities.isEmpty() && !skipActivities.contains(activityClass)) {
                            break;
                        }
                        count ++;
                        Thread.sleep(100L);
                    }while (count < 100L);
                }catch (Throwable e){
                    // An interrupted sleep ends the wait early, but launch is still reported
                    // below.
                    EleLogger.exception("ELMWalle", TAG, e);
                }

                // Runs after every wait, found or not. If the launch reporter already fired, or
                // the coordinate is invalid, the report does nothing further.
                InOutReport.launch().report(new Page("Page_Home", "11834692"), "EnsureLaunch");
                running.set(false);
            }
        }
    }


}
