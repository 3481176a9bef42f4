/*
 * Implements DynamicComponentsBiz by filling requests from the injected user and location services
 * and enqueuing them with the caller's callback. Both API interfaces come through Providers, which
 * are resolved on each fetch, while the user and location services are set once when the injector
 * runs.
 */
package me.ele.shopping.dynamiccomponents.biz.impl;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.BindsTo;
import me.ele.Callback2;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.shopping.biz.model.SearchTabs;
import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;
import me.ele.shopping.dynamiccomponents.biz.api.BizApi;
import me.ele.shopping.dynamiccomponents.biz.api.ComponentApi;
import me.ele.shopping.dynamiccomponents.biz.model.ItemsResponse;

@BindsTo(DynamicComponentsBiz.class)
public class DynamicComponentsBizImpl implements DynamicComponentsBiz {

  /**
   * Matches a hash placeholder of one or more word characters in braces, for example "#{shopId}".
   */
  public static final String HASH_PLACEHOLDER_PATTERN = "#\\{\\w+\\}";

  /**
   * Same shape as the hash pattern but starting with a dollar sign, for example "${cityId}".
   */
  public static final String DOLLAR_PLACEHOLDER_PATTERN = "\\$\\{\\w+\\}";

  @Inject
  protected UserService user;

  @Inject
  protected UserService2 location;

  @Inject
  protected Provider<ComponentApi> apiProvider;

  @Inject
  protected Provider<BizApi> simpleApiProvider;

  @Override
  public void fetchComponent(String path, String shopId, String viewCategoryId,
      Map<String, Object> params, Callback2<ItemsResponse> callback2) {
    // Index 0 of getLatLng() is passed as latitude and index 1 as longitude; the method is called
    // once for each.
    apiProvider.get()
        .fetchComponent(path, shopId, viewCategoryId, location.getLatLng()[0],
            location.getLatLng()[1], location.getCityId(), user.getUserId(), params)
        .enqueue(callback2);
  }

  @Override
  public void fetchBizComponent(String path, Map<String, Object> params,
      Callback2<SearchTabs> callback2) {
    // path and params are forwarded unchanged, and the callback receives the SearchTabs result.
    simpleApiProvider.get().fetchBizComponent(path, params).enqueue(callback2);
  }


}
