/*
 * Handles an event payload that lists cache entries. For each entry of type "muise" or "h5", it
 * makes sure WindVane is initialized and asks ZCacheManager whether the entry's URL is installed.
 * It reports that result to MonitorReporter under an alarm chosen by the NewRetailOrangeConfig
 * preload switch. When the switch is on and the resource is missing, it also reports a preload
 * miss and fetches the resource on an Rx computation thread, counting each fetch that returns
 * without throwing.
 */
package me.ele.newretail.ai;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.zcache.ZCacheManager;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.log.MonitorReporter;
import me.ele.newretail.common.NewRetailOrangeConfig;
import me.ele.service.launch.link.ExternalLinkService;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ZCachePreloadRule implements EventRule {

    @Override
    public void handle(JSONObject data) {
        // Expects the payload to hold a "data" object containing a "cacheList" array; entries with
        // any other cacheType are skipped.
        JSONArray cacheList = data.getJSONObject("data").getJSONArray("cacheList");

        // The double cast lets the raw JSONArray be iterated as JSONObject elements; an element
        // that is not a JSONObject fails with a ClassCastException when assigned.
        for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) cacheList) {
            String cacheType = jsonObject.getString("cacheType");
            if ("muise".equals(cacheType) || "h5".equals(cacheType)) {
                final String url = jsonObject.getString("url");

                // double check windvane
                ExternalLinkService service = BaseApplication.getInstance(ExternalLinkService.class);
                if (service != null) {
                    service.log("Triver", "I", "WindVane double check init");
                    // Runs before the installation check, once for every matching entry.
                    service.initWindVane();
                }

                boolean installed = ZCacheManager.instance().isResourceInstalled(url);

                final Map<String, String> params = new ArrayMap<>(4);
                params.put("url", url);

                // The switch selects which success-rate alarm, BehaviPreload or noPreload,
                // receives this entry's installed or missing result.
                boolean behaviPreload = NewRetailOrangeConfig.isZcacheEnabled();
                if (installed) {
                    if (behaviPreload) {
                        MonitorReporter.commitAlarmSuccess("NewRetail",
                            "shop_detail_BehaviPreload_succes_rate", null, params);
                    } else {
                        MonitorReporter.commitAlarmSuccess("NewRetail",
                            "shop_detail_noPreload_succes_rate", null, params);
                    }
                } else {
                    if (behaviPreload) {
                        MonitorReporter.commitAlarmFail("NewRetail",
                            "shop_detail_BehaviPreload_succes_rate", null, null, null, params);
                    } else {
                        MonitorReporter.commitAlarmFail("NewRetail",
                            "shop_detail_noPreload_succes_rate", null, null, null, params);
                    }
                }
                // With the switch off this returns from handle itself, so entries after the first
                // matching one are not examined.
                if (!behaviPreload) {
                    return;
                }
                if (!installed) {
                    MonitorReporter.commitAlarmFail("NewRetail",
                        "shop_detail_preload_succes_rate", null, null, null, params);
                    // The fetch is fire-and-forget because subscribe() has no callbacks. A
                    // throwing fetch is only printed, so neither the counter nor onNext fires for
                    // it.
                    Observable.create(new Observable.OnSubscribe<Integer>() {
                        @Override
                        public void call(Subscriber<? super Integer> subscriber) {
                            try {
                                ZCacheManager.instance().getZCacheResource(url);
                                MonitorReporter.commitCounter("NewRetail",
                                    "shop_detail_preload_succes_count", 1.0, null, params);
                                subscriber.onNext(0);
                                subscriber.onCompleted();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }).subscribeOn(Schedulers.computation())
                        .subscribe();
                } else {
                    // An already installed resource counts as a preload success without any fetch.
                    MonitorReporter.commitAlarmSuccess("NewRetail",
                        "shop_detail_preload_succes_rate", null, params);
                }
            }
        }
    }
}
