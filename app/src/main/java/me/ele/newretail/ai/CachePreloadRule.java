/*
 * Handles a rule event whose data carries a cacheList. For each entry typed "muise" or "h5" it
 * makes sure WindVane is initialised, asks ZCache whether the entry's url is installed, and
 * reports the result to monitoring alarms chosen by RetailConfig.isZcacheEnabled(). When ZCache is
 * enabled and the url is not installed, it fetches the resource on an RxJava computation thread
 * and counts the fetch. RuleFactory creates the rule, and NRBRBroadcastReceiver passes it the
 * broadcast's eventData.
 */
package me.ele.newretail.ai;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.zcache.ZCacheManager;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.log.MonitorReporter;
import me.ele.newretail.common.RetailConfig;
import me.ele.service.launch.link.ExternalLinkService;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 根据规则下发的 cacheList，预加载 muise 和 h5 的 ZCache 资源
 */
public class CachePreloadRule implements BehaviorRule {

    @Override
    public void handleEvent(JSONObject eventData) {
        // If "data" or "cacheList" is missing, this line or the loop throws, and the exception
        // reaches the catch in NRBRBroadcastReceiver.onReceive.
        JSONArray cacheList = eventData.getJSONObject("data").getJSONArray("cacheList");
        // The double cast lets the array be iterated as JSONObject elements; an element of any
        // other type throws ClassCastException here.
        for (JSONObject cache : (Iterable<JSONObject>) (Iterable) cacheList) {
            String cacheType = cache.getString("cacheType");
            // Other cache types are skipped without any reporting.
            if ("muise".equals(cacheType) || "h5".equals(cacheType)) {
                String cacheUrl = cache.getString("url");

                //确保 WindVane 已初始化
                ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
                if (externalLinkService != null) {
                    externalLinkService.log("Triver", "I", "WindVane double check init");
                    externalLinkService.preInitWindVane();
                }

                //判断是否installed
                final boolean installed = ZCacheManager.instance().isResourceInstalled(cacheUrl);
                // The map is sized for its single url entry. The same map is shared by every
                // report for this url, including the counter in the background task.
                Map<String, Object> extraMap = new ArrayMap<>(4);
                extraMap.put("url", cacheUrl);
                // The flag picks which rate metric gets the installed result: the BehaviPreload
                // metric when enabled, the noPreload metric otherwise.
                boolean zcacheEnable = RetailConfig.isZcacheEnabled();
                if (installed) {
                    if (zcacheEnable) {
                        MonitorReporter.commitAlarmSuccess("NewRetail", "shop_detail_BehaviPreload_succes_rate",
                                null, extraMap);
                    } else {
                        MonitorReporter.commitAlarmSuccess("NewRetail", "shop_detail_noPreload_succes_rate",
                                null, extraMap);
                    }

                } else {
                    if (zcacheEnable) {
                        MonitorReporter.commitAlarmFail("NewRetail", "shop_detail_BehaviPreload_succes_rate",
                                null, null, null, extraMap);
                    } else {
                        MonitorReporter.commitAlarmFail("NewRetail", "shop_detail_noPreload_succes_rate",
                                null, null, null, extraMap);
                    }

                }

                // This second report only happens when ZCache is enabled. When it is disabled,
                // return leaves handleEvent entirely, so entries after this one in cacheList are
                // never processed.
                if (installed) {
                    if (zcacheEnable) {
                        MonitorReporter.commitAlarmSuccess("NewRetail", "shop_detail_preload_succes_rate", null,
                                extraMap);
                    } else {
                        return;
                    }

                } else {
                    if (zcacheEnable) {
                        MonitorReporter.commitAlarmFail("NewRetail", "shop_detail_preload_succes_rate",
                                null, null, null, extraMap);
                    } else {
                        return;
                    }

                    // Reached only when the url is not installed and ZCache is enabled. The fetch
                    // runs on Schedulers.computation(), so the loop moves on to the next entry
                    // without waiting.
                    Observable.create(new Observable.OnSubscribe<Integer>() {

                        @Override
                        public void call(Subscriber<? super Integer> subscriber) {
                            try {
                                // The success counter is bumped only if getZCacheResource returns
                                // without throwing. A throwable is printed, and the subscriber
                                // then gets neither onNext nor onError.
                                ZCacheManager.instance().getZCacheResource(cacheUrl);
                                MonitorReporter.commitCounter("NewRetail", "shop_detail_preload_succes_count",
                                        1, null, extraMap);
                                subscriber.onNext(0);
                                subscriber.onCompleted();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }).subscribeOn(Schedulers.computation())
                            .subscribe();

                }
            }
        }
    }
}
