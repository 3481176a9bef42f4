/*
 * Starts the background prefetch of a shop page for a route URL and schedules its cleanup. execute
 * checks the switch, prepares the dynamic engine and UnfeelingHelper, resolves the URL to an
 * Intent and rejects blacklisted URLs. It then derives a header key and a body key. For each key
 * with no stream id in UnfeelingCacheManager, it registers a one-worker WMShopDetail chain and
 * stores the chain's stream id under that key. When at least one chain was registered, both keys
 * are removed after the configured period.
 */
package me.ele.shopdetailv2.unfeeling;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.progressive.ChainRegistry;
import me.ele.progressive.WorkerChain;
import me.ele.router.RouteRequest;
import me.ele.shopdetailv2.router.CepInitializer;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;
import me.ele.wm.utils.WmMonitorUtils;
import me.ele.wmdynamic.WMDynamicManager;
import me.ele.wmdynamic.engine.CepEngine;

public class UnfeelingShopExecutor {

    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "WMUnfeelingShopDetailExecutor";

    public static void execute(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24978")) {
            ipChange.ipc$dispatch("24978", new Object[]{url});
            return;
        }
        try {
            // isEnabled is false both when the switch is off and before the first config callback,
            // so early calls do nothing.
            if (!UnfeelingHelper.isEnabled()) {
                WmMonitorUtils.logInfo(TAG, "开关关闭，不再执行店铺无感加载");
                return;
            }
            ensureInitialized();
            Uri uri = Uri.parse(url);
            // The router builds the Intent that the workers receive. A URL it cannot turn into an
            // Intent stops the call here.
            Intent intent = RouteRequest.newBuilder(BaseApplication.get(), uri).build().createIntent(CepInitializer.class);
            if (intent == null) {
                return;
            }
            if (!UnfeelingHelper.isValidUrl(url)) {
                WmMonitorUtils.logInfo(TAG, "UnfeelingPrefetch execute: hit black list!");
                return;
            }
            final String headerKey = UnfeelingHelper.getCacheKey(url, true);
            boolean sendRequest = false;
            String restaurantId = uri.getQueryParameter("restaurant_id");
            // An empty stream id means no prefetch is pending or cached for this key. A stored one
            // means an earlier call already started it, so no second request goes out.
            if (TextUtils.isEmpty(UnfeelingCacheManager.getInstance().getWorkerStreamId(headerKey))) {
                sendRequest = true;
                WmMonitorUtils.logInfo(TAG, "execute:触发店铺UnfeelingPrefetch :currentThreadName=" + Thread.currentThread().getName() + ",headerKey=" + headerKey);
                WmLogger.log("WMUnfeelingShopDetailExecutor", "send header request");
                // Both prefetch workers get setHeader(true), which makes
                // UnfeelingShopRequestWorker skip its cache lookup and send the request directly.
                // The second constructor argument differs between them: true here and false for
                // the body worker.
                UnfeelingShopRequestWorker headWorker = new UnfeelingShopRequestWorker(intent, true, "unfeeling_Head");
                headWorker.setHeader(true);
                headWorker.setUnfeelingKey(headerKey);
                // ChainRegistry returns the stream id of the registered chain. Storing it under
                // the key is what lets a later page worker with the same key find and attach to
                // this request.
                String streamId = ChainRegistry.register(WorkerChain.create("WMShopDetail").addWorker(headWorker));
                UnfeelingCacheManager.getInstance().putWorkerStreamId(headerKey, streamId);
                SlsUtils.sls("shopSmartLoad", "sendHead");
            } else {
                WmMonitorUtils.logInfo(TAG, "execute header缓存数据已存在，不执行无感加载:" + restaurantId);
                WmLogger.log("WMUnfeelingShopDetailExecutor", "find header request");
                SlsUtils.sls("shopSmartLoad", "findHead");
            }
            final String bodyKey = UnfeelingHelper.getCacheKey(url, false);
            if (TextUtils.isEmpty(UnfeelingCacheManager.getInstance().getWorkerStreamId(bodyKey))) {
                sendRequest = true;
                WmMonitorUtils.logInfo(TAG, "execute:触发店铺UnfeelingPrefetch :currentThreadName=" + Thread.currentThread().getName() + ",bodyKey=" + bodyKey);
                UnfeelingShopRequestWorker headWorker2 = new UnfeelingShopRequestWorker(intent, false, "unfeeling_Body");
                headWorker2.setHeader(true);
                headWorker2.setUnfeelingKey(bodyKey);
                String streamId2 = ChainRegistry.register(WorkerChain.create("WMShopDetail").addWorker(headWorker2));
                UnfeelingCacheManager.getInstance().putWorkerStreamId(bodyKey, streamId2);
                SlsUtils.sls("shopSmartLoad", "sendBody");
            } else {
                WmMonitorUtils.logInfo(TAG, "execute body缓存数据已存在，不执行无感加载:" + restaurantId);
                SlsUtils.sls("shopSmartLoad", "findBody");
            }
            if (sendRequest) {
                // Converts seconds to milliseconds: the default 300 gives a delay of 300000 ms.
                // Only one timer is posted per call, and it removes both keys, including one that
                // was already cached before this call.
                long periodDuration = UnfeelingHelper.getPeriodDuration() * 1000;
                MainHandler2.UiHandler.postDelayed(new Runnable() { // from class: me.ele.shopdetailv2.unfeeling.UnfeelingShopExecutor.1
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override // java.lang.Runnable
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "24963")) {
                            ipChange2.ipc$dispatch("24963", new Object[]{this});
                            return;
                        }
                        try {
                            // Runs on the UI handler; an error during removal is reported rather
                            // than thrown.
                            UnfeelingCacheManager.getInstance().removeItemByUrl(headerKey);
                            UnfeelingCacheManager.getInstance().removeItemByUrl(bodyKey);
                            WmMonitorUtils.logInfo(UnfeelingShopExecutor.TAG, "execute 清除失效数据:" + url);
                            WmLogger.log("WMUnfeelingShopDetailExecutor", "clear shop store");
                        } catch (Exception e) {
                            WmMonitorUtils.reportLogicError("WMUnfeelingShopDetailExecutor#execute", e);
                        }
                    }
                }, periodDuration);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            WmMonitorUtils.reportLogicError("WMUnfeelingShopDetailExecutor#execute", e);
        }
    }

    /**
     * Prepares the dynamic engine, then UnfeelingHelper. UnfeelingHelper.init returns at once
     * after its first success, so repeated calls do little work.
     */
    private static void ensureInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24972")) {
            ipChange.ipc$dispatch("24972", new Object[0]);
            return;
        }
        initDynamic();
        UnfeelingHelper.init();
    }

    /**
     * Does nothing when WMDynamicManager is already initialized. Otherwise it starts CepEngine if
     * the engine reports itself enabled, and stops it if not.
     */
    private static void initDynamic() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24974")) {
            ipChange.ipc$dispatch("24974", new Object[0]);
        } else if (WMDynamicManager.isInitialized()) {
        } else {
            if (CepEngine.getInstance().isEnabled()) {
                CepEngine.getInstance().init(BaseApplication.get());
            } else {
                CepEngine.getInstance().stop();
            }
        }
    }
}
