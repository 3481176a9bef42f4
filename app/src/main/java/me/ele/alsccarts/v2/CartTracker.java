/*
 * Reports cart request and render outcomes to APFAnswers. Each public track method builds three
 * maps from its arguments (string dimensions, numeric metrics and an extra object map) and passes
 * them to sendEvent, which submits every event the same way. The class holds no state, so the
 * methods can be called in any order from any caller. Boolean flags become 1 or 0 in metrics, or
 * "1" or "0" strings in dimensions.
 */
package me.ele.alsccarts.v2;

import java.util.HashMap;

import me.ele.alsccarts.CartMonitor;
import me.ele.base.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 购物车APF统计
 */

public class CartTracker {

    /**
     * No method sends this as an event of its own; sendEvent passes it as the fifth argument of
     * every trackWebImageWithBuilder call.
     */
    private static final String CARTS_PAGE_EVENT = "ELMGlobalCarts";

    private static final String QUERY_PAGE_EVENT = "ELMGlobalCartsQuery";

    private static final String UPDATE_PAGE_EVENT = "ELMGlobalCartsUpdate";

    private static final String DELETE_PAGE_EVENT = "ELMGlobalCartsDelete";

    private static final String CACHE_PAGE_EVENT = "ELMGlobalCartsCache";

    private static final String EXCHANGE_PAGE_EVENT = "ELMGlobalCartsExchange";

    private static final String NO_VALID_ITEM_EVENT = "no_enough_valid_item";

    private static final String LOAD_DURATION_EVENT = "ELMGlobalCartsLoadDuration";

    private static final String RENDER_FINISH_EVENT = "ELMGlobalCartsRenderFinish";

    /**
     * 缓存数据命中
     *
     * @param cacheType 缓存类型
     */
    public static void trackCacheHit(boolean isTab, String cacheType) {
        // Each map is an anonymous HashMap subclass filled in its initializer block, which can
        // read the parameters because they are effectively final. PageType is "Tab" when isTab is
        // true and "Normal" otherwise, and count is always 1, so each call records a single hit.
        sendEvent(CACHE_PAGE_EVENT, new HashMap<String, String>() {
            {
                put("CacheType", cacheType);
                put("PageType", isTab ? "Tab" : "Normal");
            }
        }, new HashMap<String, Number>() {
            {
                put("count", 1);
            }
        }, null);
    }

    /**
     * Records one cart query. The type goes in dimensions, traceId goes in extra, and the five
     * counts are stored unchanged as metrics.
     */
    public static void trackQuery(boolean isTab, String queryType, long requestRT, boolean success, boolean isEndPage,
                                  int resAllCount, int resValidCount, int reqCount, int totalCount, String traceId) {
        sendEvent(QUERY_PAGE_EVENT, new HashMap<String, String>() {
                    {
                        put("QueryType", queryType);
                        put("PageType", isTab ? "Tab" : "Normal");
                    }
                }, new HashMap<String, Number>() {
                    {
                        // requestRT is stored only when positive, so a zero or negative time
                        // leaves the key out rather than recording 0. For example, requestRT 0,
                        // success true and isEndPage false give successCount 1, isEndPage 0 and no
                        // requestRT entry.
                        if (requestRT > 0) {
                            put("requestRT", requestRT);
                        }
                        put("successCount", success ? 1 : 0);
                        put("isEndPage", isEndPage ? 1 : 0);
                        put("resAllCount", resAllCount);
                        put("resValidCount", resValidCount);
                        put("reqCount", reqCount);
                        put("totalCount", totalCount);
                    }
                },
                new HashMap<String, Object>() {
                    {
                        put("traceId", traceId);
                    }
                });
    }

    /**
     * @param operationType 操作
     */
    public static void trackUpdate(boolean isTab, String operationType, long requestRT, boolean success, String traceId) {

        // Same requestRT and successCount rules as trackQuery, but no count metrics are sent.
        sendEvent(UPDATE_PAGE_EVENT, new HashMap<String, String>() {
                    {
                        put("OperationType", operationType);
                        put("PageType", isTab ? "Tab" : "Normal");
                    }
                }, new HashMap<String, Number>() {
                    {
                        if (requestRT > 0) {
                            put("requestRT", requestRT);
                        }
                        put("successCount", success ? 1 : 0);
                    }
                },
                new HashMap<String, Object>() {
                    {
                        put("traceId", traceId);
                    }
                });
    }

    public static void trackDelete(boolean isTab, String deleteType,
                                   long requestRT, boolean success, String traceId) {
        // Same shape as trackUpdate, with DeleteType as the type dimension.
        sendEvent(DELETE_PAGE_EVENT, new HashMap<String, String>() {
                    {
                        put("PageType", isTab ? "Tab" : "Normal");
                        put("DeleteType", deleteType);
                    }
                }, new HashMap<String, Number>() {
                    {
                        if (requestRT > 0) {
                            put("requestRT", requestRT);
                        }
                        put("successCount", success ? 1 : 0);
                    }
                },
                new HashMap<String, Object>() {
                    {
                        put("traceId", traceId);
                    }
                });
    }


    /**
     * @param exchangeType 兑换类型
     */
    public static void trackExchange(boolean isTab, String exchangeType, long requestRT, boolean success, String traceId, String errorMsg) {

        // Like trackUpdate, but errorMsg is added to extra next to traceId. HashMap accepts null
        // values, so both keys are present even when their values are null.
        sendEvent(EXCHANGE_PAGE_EVENT, new HashMap<String, String>() {
                    {
                        put("PageType", isTab ? "Tab" : "Normal");
                        put("ExchangeType", exchangeType);
                    }
                }, new HashMap<String, Number>() {
                    {
                        if (requestRT > 0) {
                            put("requestRT", requestRT);
                        }
                        put("successCount", success ? 1 : 0);
                    }
                },
                new HashMap<String, Object>() {
                    {
                        put("traceId", traceId);
                        put("errorMsg", errorMsg);
                    }
                });
    }

    public static void trackNoValidItem(boolean isFirstPage, int minLoadMoreCount, int reqAllCount, int reqValidCount, String traceId) {
        // Unlike the other events, the dimension key is lower-case pageType, with the value
        // firstPage or loadMore. The request counts go in extra rather than metrics, and isEndPage
        // is always false, stored as a Boolean instead of 1 or 0.
        sendEvent(NO_VALID_ITEM_EVENT, new HashMap<String, String>() {
                    {
                        put("pageType", isFirstPage ? "firstPage" : "loadMore");
                    }
                }, new HashMap<String, Number>() {
                    {
                        put("minLoadMoreCount", minLoadMoreCount);
                    }
                },
                new HashMap<String, Object>() {
                    {
                        put("isEndPage", false);
                        put("reqAllCount", reqAllCount);
                        put("reqValidCount", reqValidCount);
                        put("traceId", traceId);
                    }
                });
    }

    /**
     * 统一由该方法来发送
     */
    private static void sendEvent(String event, HashMap<String, String> dimensions, HashMap<String, Number> metrics, HashMap<String, Object> extra) {
        // Metrics are passed before dimensions, the reverse of this method's parameter order, and
        // every event uses LogLevel2.Error. trackCacheHit passes null for extra.
        APFAnswers.getInstance().trackWebImageWithBuilder(
                event,
                metrics,
                dimensions,
                extra,
                CARTS_PAGE_EVENT,
                LogLevel2.Error);
    }

    /**
     * 渲染完成
     *
     * @param isInteractive 是否是InteractivePage
     */
    public static void trackRenderFinish(boolean isInteractive, String traceId) {
        sendEvent(RENDER_FINISH_EVENT, new HashMap<String, String>() {
                    {
                        // Sent as the string "1" or "0", while the value metric is always 1.
                        put("isInteractive", isInteractive ? "1" : "0");
                    }
                }, new HashMap<String, Number>() {
                    {
                        put("value", 1);
                    }
                },
                new HashMap<String, Object>() {
                    {
                        put("traceId", traceId);
                    }
                });
        LogUtil2.error("me.ele.hd", "-trackRenderFinishAndApm-->" +
                "-isInteractive->" + isInteractive);
    }

    /**
     * The four flags become "1" or "0" dimensions, with hasRenderSuccess stored under the key
     * hasBuildRender. duration and displayDuration are sent unchecked, so zero or negative values
     * go out as they are.
     */
    public static void trackLoadDuration(boolean isCache, boolean hasRenderSuccess, boolean renderAfterPageInteractive, boolean isDelayOverTime, long duration, long displayDuration, String traceId) {
        sendEvent(LOAD_DURATION_EVENT, new HashMap<String, String>() {
                    {
                        put("isCache", isCache ? "1" : "0");
                        put("hasBuildRender", hasRenderSuccess ? "1" : "0");
                        put("isRenderAfterPageInteractive", renderAfterPageInteractive ? "1" : "0");
                        put("isDelayOverTime", isDelayOverTime ? "1" : "0");
                    }
                }, new HashMap<String, Number>() {
                    {
                        put("duration", duration);
                        put("displayDuration", displayDuration);
                    }
                },
                new HashMap<String, Object>() {
                    {
                        put("traceId", traceId);
                    }
                });
        // The same message is written to CartMonitor and LogUtil2; neither log includes
        // displayDuration.
        CartMonitor.logDebug("--trackLoadDuration-->" +
                "-isCache->" + isCache +
                "-hasRenderSuccess->" + hasRenderSuccess +
                "-renderAfterPageInteractive->" + renderAfterPageInteractive +
                "-isDelayOverTime->" + isDelayOverTime + "-duration->" + duration + "-traceId->" + traceId);
        LogUtil2.error("me.ele.hd", "--trackLoadDuration-->" +
                "-isCache->" + isCache +
                "-hasRenderSuccess->" + hasRenderSuccess +
                "-renderAfterPageInteractive->" + renderAfterPageInteractive +
                "-isDelayOverTime->" + isDelayOverTime + "-duration->" + duration + "-traceId->" + traceId);
    }
}
