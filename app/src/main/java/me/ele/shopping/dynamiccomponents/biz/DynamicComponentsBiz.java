/*
 * Contract for two fetches from a caller-given API path: one yields an ItemsResponse for a shop
 * and category, the other SearchTabs.
 */
package me.ele.shopping.dynamiccomponents.biz;

import java.util.Map;

import me.ele.ApiService;
import me.ele.Callback2;
import me.ele.shopping.biz.model.SearchTabs;
import me.ele.shopping.dynamiccomponents.biz.model.ItemsResponse;

/**
 * Fetches dynamic components from an API path supplied by the caller.
 */
@ApiService
public interface DynamicComponentsBiz {

  /**
   * In the implementation, viewCategoryId is sent as rank_id, and location and user values are
   * added to the request.
   */
  void fetchComponent(String path, String shopId, String viewCategoryId, Map<String, Object> params,
      Callback2<ItemsResponse> callback2);

  /**
   * Only path and params reach the request; nothing else is added.
   */
  void fetchBizComponent(String path, Map<String, Object> params, Callback2<SearchTabs> callback2);
}
