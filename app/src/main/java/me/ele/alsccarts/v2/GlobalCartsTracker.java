/*
 * Reports global carts metrics through static methods, one per event. Each method builds three
 * maps, string tags, numeric measurements and extra event fields, and hands them to reportEvent.
 * reportEvent records every metric under the ELMGlobalCarts module at Error log level. The class
 * holds no state, so the methods can be called in any order.
 */
package me.ele.alsccarts.v2;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class GlobalCartsTracker {

  /**
   * Module name passed with every recorded metric, so all events of this class are grouped under
   * it.
   */
  private static final String CLOUD_MODULE_NAME = "ELMGlobalCarts";
  private static final String EVENT_QUERY = "ELMGlobalCartsQuery";
  private static final String EVENT_UPDATE = "ELMGlobalCartsUpdate";
  private static final String EVENT_DELETE = "ELMGlobalCartsDelete";
  private static final String EVENT_CACHE = "ELMGlobalCartsCache";
  private static final String EVENT_EXCHANGE = "ELMGlobalCartsExchange";
  /**
   * Used as the event tag by trackNoEnoughValidItem, which also uses the lowercase tag key
   * pageType rather than PageType.
   */
  private static final String EVENT_NO_ENOUGH_VALID_ITEM = "no_enough_valid_item";

  /**
   * Records one cache occurrence, tagged by cache type and by whether the page is a tab.
   */
  public static void trackCacheEvent(boolean isTab, final String cacheType) {
    reportEvent(EVENT_CACHE, new HashMap<String, String>(){
      {
        put("CacheType", cacheType);
        // isTab is reduced to the two tag values "Tab" and "Normal"; every event except
        // trackNoEnoughValidItem does the same.
        put("PageType", isTab ? "Tab" : "Normal");
      }
    }, new HashMap<String, Number>(){
      {
        // The constant 1 means a sum of count over matching tags gives the number of cache events.
        put("count", 1);
      }
    }, null);
  }

  public static void trackQueryEvent(boolean isTab, final String queryType, final long requestRT,
      final boolean success,
      final boolean isEndPage, final int resAllCount, final int resValidCount,
      final int reqCount, final int totalCount, final String traceId) {
    reportEvent(EVENT_QUERY, new HashMap<String, String>(){
      {
        put("QueryType", queryType);
        put("PageType", isTab ? "Tab" : "Normal");
      }
    }, new HashMap<String, Number>(){
      {
        // requestRT is added only when positive, so a value of 0 or less leaves the key out
        // instead of recording a zero latency.
        if (requestRT > 0) {
          put("requestRT", requestRT);
        }
        // Success is stored as 1 or 0, so summing successCount over events counts successful
        // queries; for example, three calls with two successes sum to 2.
        put("successCount", success ? 1 : 0);
        put("isEndPage", isEndPage ? 1 : 0);
        put("resAllCount", resAllCount);
        put("resValidCount", resValidCount);
        put("reqCount", reqCount);
        put("totalCount", totalCount);
      }
    }, new HashMap<String, Object>(){
      {
        // traceId goes in the event map, not the tags, so it travels with the record without
        // becoming a grouping dimension.
        put("traceId", traceId);
      }
    });
  }

  /**
   * 更新购物车的埋点
   */
  public static void trackUpdateEvent(boolean isTab, final String operationType,
      final long requestRT, final boolean success, final String traceId) {
    // Same layout as the query event, with OperationType as the tag and only latency and success
    // as measurements.
    reportEvent(EVENT_UPDATE, new HashMap<String, String>(){
      {
        put("OperationType", operationType);
        put("PageType", isTab ? "Tab" : "Normal");
      }
    }, new HashMap<String, Number>(){
      {
        if (requestRT > 0) {
          put("requestRT", requestRT);
        }
        put("successCount", success ? 1 : 0);
      }
    }, new HashMap<String, Object>(){
      {
        put("traceId", traceId);
      }
    });
  }

  public static void trackDeleteEvent(boolean isTab, final String deleteType,
      final long requestRT, final boolean success, final String traceId) {
    // Delete events use DeleteType as the tag and otherwise mirror trackUpdateEvent.
    reportEvent(EVENT_DELETE, new HashMap<String, String>(){
      {
        put("PageType", isTab ? "Tab" : "Normal");
        put("DeleteType", deleteType);
      }
    }, new HashMap<String, Number>(){
      {
        if (requestRT > 0) {
          put("requestRT", requestRT);
        }
        put("successCount", success ? 1 : 0);
      }
    }, new HashMap<String, Object>(){
      {
        put("traceId", traceId);
      }
    });
  }

  /**
   * 换购的埋点
   */
  public static void trackExchangeEvent(boolean isTab, final String exchangeType,
      final long requestRT, final boolean success, final String traceId, final String errorMsg) {

    // Exchange events use ExchangeType as the tag and add errorMsg beside traceId in the event
    // map.
    reportEvent(EVENT_EXCHANGE, new HashMap<String, String>(){
      {
        put("PageType", isTab ? "Tab" : "Normal");
        put("ExchangeType", exchangeType);
      }
    }, new HashMap<String, Number>(){
      {
        if (requestRT > 0) {
          put("requestRT", requestRT);
        }
        put("successCount", success ? 1 : 0);
      }
    }, new HashMap<String, Object>(){
      {
        put("traceId", traceId);
        put("errorMsg", errorMsg);
      }
    });
  }

  /**
   * isFirstPage picks the tag value "firstPage" or "loadMore", and minLoadMoreCount is the only
   * measurement.
   */
  public static void trackNoEnoughValidItem(boolean isFirstPage, int minLoadMoreCount,
      int reqAllCount, int reqValidCount, String traceId) {

    reportEvent(EVENT_NO_ENOUGH_VALID_ITEM, new HashMap<String, String>(){
      {
        put("pageType", isFirstPage ? "firstPage" : "loadMore");
      }
    }, new HashMap<String, Number>(){
      {
        put("minLoadMoreCount", minLoadMoreCount);
      }
    }, new HashMap<String, Object>(){
      {
        // isEndPage is always false here, and the request counts are sent as event fields rather
        // than measurements.
        put("isEndPage", false);
        put("reqAllCount", reqAllCount);
        put("reqValidCount", reqValidCount);
        put("traceId", traceId);
      }
    });

  }

  /**
   * The call passes measurements before tags, an order different from this method's own
   * parameters, so keep the argument order as written when editing.
   */
  private static void reportEvent(String eventTag, HashMap<String, String> tagsMap,
      HashMap<String, Number> measurementsMap, HashMap<String, Object> eventMap) {
    APFAnswers.getInstance().recordMetricWithModifier(eventTag, measurementsMap, tagsMap, eventMap, CLOUD_MODULE_NAME,
        LogLevel2.Error);
  }
}
