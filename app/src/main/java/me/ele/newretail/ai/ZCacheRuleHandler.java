/*
 * Handles a behavior event that lists cache entries. For each muise or h5 entry, it checks whether
 * ZCache already has the url installed and reports the result under a rate metric chosen by the
 * preload config switch. With the switch on, a missing url is also fetched on a computation
 * thread, and a success counter is sent once the fetch returns. The switch is read again for every
 * entry.
 */
package me.ele.newretail.ai;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.zcache.ZCacheManager;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.log.AppMonitorHelper;
import me.ele.newretail.common.RetailConfig;
import me.ele.service.external.ExternalLinkController;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * zCache预加载规则处理类
 */
public class ZCacheRuleHandler implements BehaviorRuleHandler {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1938053154);
        ReportUtil.addClassCallTime(1671054711);
    }

    @Override
    public void handle(JSONObject eventData) {
        IpChange change = $ipChange;
        // When $ipChange supports this method id, the call is forwarded to it with this and
        // eventData, and the body below does not run.
        if (AndroidInstantRuntime.support(change, "13212")) {
            change.ipc$dispatch("13212", new Object[]{this, eventData});
            return;
        }
        // Neither lookup is null-checked, so a missing data object or cacheList throws
        // NullPointerException, and a non-object list element fails the cast below.
        JSONObject dataObject = eventData.getJSONObject("data");
        JSONArray cacheList = dataObject.getJSONArray("cacheList");
        for (Object object : cacheList) {
            JSONObject cache = (JSONObject) object;
            final String cacheType = cache.getString("cacheType");
            // A missing cacheType comes back null and fails both comparisons, so such entries are
            // skipped like any other type.
            if (!"muise".equals(cacheType) && !"h5".equals(cacheType)) {
                continue;
            }
            //获取需要判断的完整url
            final String url = cache.getString("url");
            // windvane初始化检查是否重复
            ExternalLinkController externalLinkController = BaseApplication.getInstance(ExternalLinkController.class);
            if (externalLinkController != null) {
                externalLinkController.showLinkPopup("Triver", "I", "WindVane double check init");
                externalLinkController.onClosed();
            }
            boolean isZCacheInstalled = ZCacheManager.instance().isResourceInstalled(url);
            // Each entry gets its own map holding only the url, and every alarm and the background
            // counter for that entry share it.
            Map<String, Object> metric = new ArrayMap<>(4);
            metric.put("url", url);
            boolean zCacheEnable = RetailConfig.isZcacheEnabled();

            // For example, installed with the switch on commits success on BehaviPreload, and not
            // installed with the switch off commits failure on noPreload: the switch picks the
            // metric name and the install check picks the outcome.
            if (isZCacheInstalled) {
                if (zCacheEnable) {
                    AppMonitorHelper.commitAlarmSuccess(
                            "NewRetail",
                            "shop_detail_BehaviPreload_succes_rate",
                            null,
                            metric
                    );
                } else {
                    AppMonitorHelper.commitAlarmSuccess(
                            "NewRetail",
                            "shop_detail_noPreload_succes_rate",
                            null,
                            metric
                    );
                }
            } else {
                if (zCacheEnable) {
                    AppMonitorHelper.commitAlarmFail(
                            "NewRetail",
                            "shop_detail_BehaviPreload_succes_rate",
                            null,
                            null,
                            null,
                            metric
                    );
                } else {
                    AppMonitorHelper.commitAlarmFail(
                            "NewRetail",
                            "shop_detail_noPreload_succes_rate",
                            null,
                            null,
                            null,
                            metric
                    );
                }
            }

            // With preloading off, the whole method ends here, so later cache entries in the list
            // are not examined.
            if (!zCacheEnable) {
                return;
            }

            //只有在开启预加载的时候才做预加载和相关的埋点
            if (!isZCacheInstalled) {
                // A missing resource counts as a preload-rate failure before any fetch starts; a
                // later successful fetch shows up only in the separate count metric.
                AppMonitorHelper.commitAlarmFail(
                        "NewRetail",
                        "shop_detail_preload_succes_rate",
                        null,
                        null,
                        null,
                        metric
                );
                // subscribeOn runs preloadResource on the computation scheduler, so handle returns
                // without waiting for the fetch.
                Observable.create(new Observable.OnSubscribe<Integer>() {
                                      @Override
                                      public void call(Subscriber<? super Integer> o) {
                                          preloadResource(o);
                                      }

                                      public void preloadResource(Subscriber<? super Integer> o) {
                                          try {
                                              // The returned resource is not used; only the call
                                              // completing without a throwable leads to the
                                              // counter.
                                              com.taobao.zcache.ZCacheManager.instance().getZCacheResource(url);
                                              AppMonitorHelper.commitCounter(
                                                      "NewRetail",
                                                      "shop_detail_preload_succes_count",
                                                      1d,
                                                      null,
                                                      metric
                                              );
                                              o.onNext(0);
                                              o.onCompleted();
                                          } catch (Throwable t) {
                                              // A throwable from the fetch or the counter is
                                              // printed and swallowed, so neither onNext nor
                                              // onCompleted fires.
                                              t.printStackTrace();
                                          }
                                      }
                                  }
                ).subscribeOn(Schedulers.computation()).subscribe();
            } else {
                // A url that is already installed while preloading is on counts as a preload
                // success, and no fetch is scheduled.
                AppMonitorHelper.commitAlarmSuccess(
                        "NewRetail",
                        "shop_detail_preload_succes_rate",
                        null,
                        metric
                );
            }

        }
    }
}
