/*
 * Sends app lifecycle tracking for three moments: launch, coming to the foreground ("active") and
 * going to the background, each turning the given activity into a Page and sending an "appState"
 * event. Three shared reporters live in Holder and are created the first time any accessor or
 * ensureLaunch touches it. Launch is reported at most once per process, and only after
 * AppLogger-independent location resolution yields a valid location; the foreground and background
 * reporters also post a realtime notify request for logged-in users. ensureLaunch gives launch two
 * retry paths: a delayed EnsureLaunch run and a rerun on every address change.
 */
package me.ele.warlock.walle.biz.trigger;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.ralrolia.android.uef.UEF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.util.AddressDeliveryUtil;
import me.ele.android.lwalle.Walle;
import me.ele.base.AppLogger;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;
import me.ele.warlock.walle.biz.embing.Embedding;
import me.ele.warlock.walle.biz.embing.EmbeddingConfig;
import me.ele.warlock.walle.entity.Page;
import me.ele.warlock.walle.util.Switcher;

public abstract class InOutReport {
    private static final String TAG = "InOutReport";

    /**
     * Class names of routing, splash and guide screens; EnsureLaunch keeps waiting while the top
     * activity's class name is in this list.
     */
    private static final ArrayList<String> launchActivityNames = new ArrayList<>();

    static {
        launchActivityNames.add("me.ele.application.ui.Launcher.SchemeRouteActivity");
        launchActivityNames.add("me.ele.application.ui.splash.SplashActivity");//启动页
        launchActivityNames.add("me.ele.application.ui.guide.ELeGuideActivity");//引导页
    }

    /**
     * Resolved once per reporter instance; realtimeNotify uses it to skip the request for users
     * who are not logged in.
     */
    private final AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);

    /**
     * Implemented only by the three Holder reporters; the context is handed straight to the Page
     * constructor.
     */
    public abstract void report(Object context, String from);

    /**
     * The action becomes the event's action ("launch", "active" or "background" from the
     * reporters), with page name and spm-b as the only two params.
     */
    public final void track(String pageName, String pageSpmB, String action) {
        Map<String, String> params = new HashMap<>(2);
        params.put("pageName", pageName);
        params.put("pageSpmB", pageSpmB);
        Walle.sendUtEvent("appState", action, pageName, params);
    }

    /**
     * The data field is a JSON string of pageId and afc_id, sent beside sceneCode, e.g. sceneCode
     * "app_start_up" with data {"pageId":"...","afc_id":"..."}; no callback is given, so the
     * response is not handled here.
     */
    public final void realtimeNotify(String pageId, String sceneCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageId", pageId);
        params.put("afc_id", LTrafficUtil.getTrafficId());//模块ltraffic的afc_id
        if (!accountFacade.isLogin()) {
            AppLogger.logDebug("ELMWalle", TAG, "用户未登录，不调用mtop.eleme.notify.realtime.realtimeNotify接口");
            return;
        }

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("sceneCode", sceneCode);
        jsonParams.put("data", JSON.toJSONString(params));

        MtopRequestBuilder.create("mtop.eleme.notify.realtime.realtimeNotify").setNeedEcode(accountFacade != null && accountFacade.isLogin()).setJsonData(jsonParams).toAsync().execute(null);
    }

    /**
     * All three accessors return shared instances, so the launched flag below is shared by every
     * caller.
     */
    public static InOutReport launch() {
        return Holder.launchReporter;
    }

    public static InOutReport in() {
        return Holder.inReporter;
    }

    public static InOutReport out() {
        return Holder.outReporter;
    }

    /**
     * Each address change and one delayed run both submit the same EnsureLaunch; its running flag
     * and the reporter's launched flag make extra runs return early.
     */
    public static void ensureLaunch() {
        AppLogger.logInfo("ELMWalle", TAG, "InOutReport#ensureLaunch()");
        Holder.addressService.addAddressChangeListener(Holder.lock, new AddressService.AddressChangeListener() {
            @Override
            public void onAddressChange(AddressSuggestion addressSuggestion) {
                Walle.getWorkExecutor().execute(Holder.ensureLaunch);

                if (EmbeddingConfig.get().enableShopEmbedding()) {
                    Embedding.get().addressChanged();
                }
            }
        });
        Walle.getScheduledExecutor().schedule(Holder.ensureLaunch, Switcher.get().ensureLaunchDelay(),
                TimeUnit.MILLISECONDS);
    }

    /**
     * Fields are initialised when Holder is first used, which happens on the first call to
     * launch(), in(), out() or ensureLaunch().
     */
    private static final class Holder {
        private static final Object lock = new Object();

        private static final AddressService addressService = BaseApplication.getInstance(AddressService.class);
        private static final ActivityTracker activityTracker = ActivityTracker.getInstance();

        private static final EnsureLaunch ensureLaunch = new EnsureLaunch();

        private static final InOutReport launchReporter = new InOutReport() {
            // Flips to true once and is never reset, so later reports return after the location
            // check.
            private final AtomicBoolean launched = new AtomicBoolean();

            @Override
            public void report(Object activity, String from) {
                // The location check comes before the one-shot flag, so a report without a valid
                // location does not use up the launch; a later address change can retry it.
                boolean validLocation = AddressDeliveryUtil.isValidLocation(AddressDeliveryUtil.resolveLocation(false));

                TriggerMonitor.get().extras("Launch.report", TAG,
                        "from: %s, validCoordinate: %s, launch: %s", from, validLocation, launched.get());

                if (!validLocation) {
                    return;
                }

                // Of concurrent callers, only the one that moves the flag from false to true goes
                // on.
                if (!launched.compareAndSet(false, true)) {
                    return;
                }

                launched.set(true);

                Page page = new Page(activity);
                track(page.getPageName(), page.getSpmB(), "launch");

                // UEF event
                try {
                    // Failures while building or sending the UEF event are caught and logged so
                    // that EnterApp.launch below still runs.
                    String pageName = page.getPageName();
                    String pageSpmB = page.getSpmB();
                    String spmB = "a2ogi." + page.getSpmb();

                    Map<String, String> paramsUEF = new HashMap<>(4);
                    paramsUEF.put("pageName", pageName);
                    paramsUEF.put("pageSpmB", pageSpmB);
                    paramsUEF.put("_uef_pagespm", spmB);
                    paramsUEF.put("_uef_id", "900339");

                    UEF.sendEvent(null, "appState", "launch", paramsUEF);

                } catch (Throwable th) {
                    AppLogger.logErrorThrowable("ELMWalle", TAG, th, "Send UEF event: launch");

                }

                EnterApp.get().launch(page, true);
            }
        };

        /**
         * Has no one-shot guard: every call tracks "active", tells EnterApp and posts the
         * "app_start_up" notify.
         */
        private static final InOutReport inReporter = new InOutReport() {
            @Override
            public void report(Object activity, String from) {
                TriggerMonitor.get().extras("In.report", TAG, "report: %s", from);

                Page page = new Page(activity);
                track(page.getPageName(), page.getSpmB(), "active");
                EnterApp.get().active(page);

                realtimeNotify(page.getPageName(), "app_start_up");
            }
        };

        /**
         * Unlike the foreground reporter, this does not call EnterApp; it only tracks "background"
         * and posts "other_page_kill".
         */
        private static final InOutReport outReporter = new InOutReport() {
            @Override
            public void report(Object activity, String from) {
                TriggerMonitor.get().extras("Out.report", TAG, "report: %s", from);

                Page page = new Page(activity);
                track(page.getPageName(), page.getSpmB(), "background");

                realtimeNotify(page.getPageName(), "other_page_kill");
            }
        };
    }

    /**
     * A single instance is shared by the scheduled run and the address-change runs.
     */
    public static class EnsureLaunch implements Runnable {
        private final AtomicBoolean running = new AtomicBoolean();

        private EnsureLaunch() {}

        @Override
        public void run() {
            TriggerMonitor.get().extras("EnsureLaunch", TAG, "EnsureLaunch runnable");
            // A run that starts while another is still waiting returns at once, e.g. an address
            // change during the delayed run's wait.
            if (!running.compareAndSet(false, true)) {
                return;
            }

            try {
                int count = 0;
                // Wait while no activity is on top or a launch/guide activity is still showing
                while (true) {
                    Activity activity = null;
                    try {
                        activity = Holder.activityTracker.getCurrentActivity();
                    } catch (Throwable th) {
                        AppLogger.logErrorThrowable("ELMWalle", TAG, th, "getCurrentTopActivity");

                    }

                    // No activity yet: sleep 100 ms and retry; this path does not check the count
                    // limit.
                    if (activity == null) {
                        count++;

                        Thread.sleep(100);

                        continue;
                    }

                    // Any top activity that is not a launch screen ends the wait.
                    if (!launchActivityNames.isEmpty() && !launchActivityNames.contains(activity.getClass().getName())) {
                        break;
                    }

                    count++;

                    Thread.sleep(100);

                    // The count is shared by both waiting paths, e.g. 40 passes with no activity
                    // and then 60 with a splash screen reach 100, about 10 seconds of waiting.
                    if (count >= 100) {
                        break;
                    }
                }
            } catch (Throwable th) {
                // Any failure here, including an interrupted sleep, only ends the wait; launch is
                // still reported below.
                AppLogger.logErrorThrowable("ELMWalle", TAG, th);

            }

            // A fixed Page is passed instead of an activity, and the location check and one-shot
            // flag still apply.
            launch().report(new Page("Page_Home", "11834692"), "EnsureLaunch");

            // Cleared after the report, so a later address change can start a new run.
            running.set(false);
        }
    }
}
