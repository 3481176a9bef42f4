/*
 * Lets callers supply extra per-request headers to HeaderInterceptor.
 */
package me.ele.android.network.gateway;

import java.util.Map;

import me.ele.android.network.http.Request2;

public interface HeaderProvider {

  /**
   * 通过 request 取得一组 header
   */
  public Map<String, String> getHeaders(Request2 request);
}
