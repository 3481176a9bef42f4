/*
 * Request whose path is the caller's api string, substituted with encoded set to true, plus params
 * as query parameters.
 */
package me.ele.shopping.dynamiccomponents.biz.api;

import java.util.Map;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.PathParam;
import me.ele.QueryMap;
import me.ele.shopping.biz.model.SearchTabs;

import retrofit2.ab;

@ApiService
public interface BizApi {

  @ApiPath("{api}")
  ab<SearchTabs> fetchBizComponent(@PathParam(value = "api", encoded = true) String api, @QueryMap Map<String, Object> params);

}
