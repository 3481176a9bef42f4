/*
 * A shop-detail progressive worker used on both sides of the prefetch. With the header flag set,
 * it is the prefetch worker registered by UnfeelingShopExecutor: it reports cache_execute and
 * sends its request directly. Without the flag but with an unfeeling key, it looks up the stream
 * id stored for that key and attaches to that stream through ChainRegistry.startWorker. It then
 * takes over the stream's result, or reloads when that result failed. In every other case,
 * including a failed lookup, it falls back to requestHeader or requestBody, chosen by isHeader().
 */
package me.ele.shopdetailv2.unfeeling;

import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.progressive.ChainRegistry;
import me.ele.progressive.Payload;
import me.ele.progressive.Result2;
import me.ele.progressive.ResultListener;
import me.ele.progressive.worker.BaseTask;
import me.ele.progressive.worker.ProgressiveWorker;
import me.ele.shopdetailv2.progressive.ShopDetailProgressive;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;
import me.ele.wm.utils.WmMonitorUtils;

public class UnfeelingShopRequestWorker extends ShopDetailProgressive {

    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "WMUnfeelingShopRequestWorker";
    public static final String SCENE_NAME = "WMShopDetail";
    /**
     * Marks a prefetch worker rather than a header request; the choice between header and body
     * comes from isHeader().
     */
    private boolean header = false;

    public UnfeelingShopRequestWorker(Intent intent, boolean lazyLoad, String identifier) {
        super(intent, lazyLoad, identifier);
    }

    public void setHeader(boolean header) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24967")) {
            ipChange.ipc$dispatch("24967", new Object[]{this, Boolean.valueOf(header)});
            return;
        }
        this.header = header;
    }

    @Override
    public void doCollectData(Payload payload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24961")) {
            ipChange.ipc$dispatch("24961", new Object[]{this, payload});
            return;
        }
        Object obj = payload.get("intent");
        // Without an Intent under "intent", the worker sends nothing and produces no result.
        if (obj == null || !(obj instanceof Intent)) {
            return;
        }
        final Intent intent = (Intent) obj;
        if (this.header) {
            WmMonitorUtils.logInfo(TAG, "触发UnfeelingPrefetch请求 isHeader:" + isHeader());
            UnfeelingReport.reportEvent(10, "cache_execute", isHeader());
        }
        // Only non-prefetch workers that have a key try to reuse a prefetch. Prefetch workers go
        // straight to the request below.
        if (!TextUtils.isEmpty(getUnfeelingKey()) && !this.header) {
            try {
                String hitStreamId = UnfeelingCacheManager.getInstance().getWorkerStreamId(getUnfeelingKey());
                if (!TextUtils.isEmpty(hitStreamId)) {
//                    UnfeelingPrefetch
                    int hitRet = ChainRegistry.startWorker(hitStreamId, SCENE_NAME, getIdentifier(), payload, new ResultListener() { // from class: me.ele.shopdetailv2.unfeeling.UnfeelingShopRequestWorker.1
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override // me.ele.progressive.ResultListener
                        public void onDataFinish(BaseTask worker, Result2 result) {
                            handleHitResult((ProgressiveWorker) worker, result);
                        }

                        public void handleHitResult(ProgressiveWorker worker, Result2 result) {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "24948")) {
                                ipChange2.ipc$dispatch("24948", new Object[]{this, worker, result});
                            } else if (result.isSuccess()) {
                                WmMonitorUtils.logInfo(UnfeelingShopRequestWorker.TAG, "UnfeelingPrefetch数据获取成功");
                                WmLogger.log("WMUnfeelingShopRequestWorker", "已命中");
                                UnfeelingShopRequestWorker.this.setResult(UnfeelingShopRequestWorker.this, result);
                                UnfeelingReport.reportEvent(20, "hit_success", UnfeelingShopRequestWorker.this.isHeader());
                                SlsUtils.sls("shopSmartLoad", "find");
                            } else {
                                WmMonitorUtils.logInfo(UnfeelingShopRequestWorker.TAG, "UnfeelingPrefetch 命中的数据无效，重新发起请求");
                                WmLogger.log("WMUnfeelingShopRequestWorker", "已命中,过期");
                                SlsUtils.sls("shopSmartLoad", "findButExpire");
                                // A failed result triggers a fresh header or body load with the
                                // captured intent, and hit_fail is reported with code 21.
                                if (UnfeelingShopRequestWorker.this.isHeader()) {
                                    UnfeelingShopRequestWorker.this.reloadHeader(intent);
                                } else {
                                    UnfeelingShopRequestWorker.this.reloadBody(intent);
                                }
                                UnfeelingReport.reportEvent(21, "hit_fail", UnfeelingShopRequestWorker.this.isHeader());
                            }
                        }
                    });
                    // Return values 0 and 1 both count as a hit, with the result arriving later
                    // through the listener, so this worker returns without its own request. Any
                    // other value falls through to a normal request.
                    if (hitRet == 0 || hitRet == 1) {
                        WmMonitorUtils.logInfo(UnfeelingShopRequestWorker.TAG, "collectData UnfeelingPrefetch命中:" + hitRet + ",worker=" + this + ",isHeader=" + isHeader());
                        WmLogger.log("WMUnfeelingShopRequestWorker", "已命中");
                        if (isHeader()) {
                            SlsUtils.sls("shopSmartLoad", "hitHeader");
                        } else {
                            SlsUtils.sls("shopSmartLoad", "hitBody");
                        }
                        SlsUtils.sls("shopSmartLoad", "findOrWaiting");
                        return;
                    }
                    WmMonitorUtils.logInfo(UnfeelingShopRequestWorker.TAG, "collectData UnfeelingPrefetch未命中");
                    WmLogger.log("WMUnfeelingShopRequestWorker", "未命中");
                    SlsUtils.sls("shopSmartLoad", "notFind");
                }
            } catch (Exception e) {
                e.printStackTrace();
                WmMonitorUtils.reportLogicError("WMUnfeelingShopRequestWorker#collectData", e);
            }
        }
        // Reached by prefetch workers, by workers with no key or no stored stream id, after a
        // miss, and after an exception. this.header is passed along to the request method.
        if (isHeader()) {
            requestHeader(intent, this.header);
        } else {
            requestBody(intent, this.header);
        }
    }
}
