/*
 * Prefetches a market request from a URL. loadFromUrl checks the URL and a config switch, then
 * runs handleUri on a Coordinator task. handleUri reads host, method, version and a params
 * template from shared preferences, builds parameters from the URL and the store id in its
 * passinfo query, and hands them to preload. preload applies the template's alias and extra
 * entries, keeps the parameters and sends them through ShopDetailRequester, passing success or
 * failure to the inherited callback. The fallback flag records when prefetching is skipped or
 * fails, and the getters return the fields that handleUri fills in.
 */
package me.ele.newretail.muise.market;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;

import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.utils.SharedPrefsUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.common.track.Track;
import me.ele.newretail.shop.data.ShopDetailRequester;
import me.ele.newretail.shop.data.MtopCallback2;
import me.ele.newretail.shop.data.exception.ShopDataException;
import me.ele.newretail.utils.RetailConfig;

public class MarketRequest extends MarketParamsBase {

  /**
   * In every method, when $ipChange supports the method's key, the call goes to ipc$dispatch and
   * the method returns right away instead of running the body below.
   */
  private static transient IpChange $ipChange;

  /**
   * Set to true for an empty URL, disabled prefetch, no store id, an empty method, or an exception
   * in handleUri; nothing here resets it to false.
   */
  private boolean fallback;
  private ShopDetailRequester requester = new ShopDetailRequester();

  private JSONObject requestParams;

  /**
   * 从URL中预取数据.
   *
   * @param url url
   */
  public void loadFromUrl(final String url) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7638")) {
      change.ipc$dispatch("7638", new Object[]{this, url});
      return;
    }

    // Both checks return before any background work, so isFallback is already true when this call
    // returns in these two cases.
    if (TextUtils.isEmpty(url) || !RetailConfig.isMarketPreRequestEnabled()) {
      this.fallback = true;
      return;
    }
    // Because handleUri runs later on a Coordinator task, host, method and version are not yet
    // filled when loadFromUrl returns.
    Coordinator.execute(new Runnable() {
      private static transient IpChange $ipChange;

      @Override
      public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7544")) {
          change.ipc$dispatch("7544", new Object[]{this});
          return;
        }

        handleUri(url);
      }
    });
  }

  /**
   * 预取请求.
   *
   * @param url url
   */
  private void handleUri(final String url) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7582")) {
      change.ipc$dispatch("7582", new Object[]{this, url});
      return;
    }

    try {
      marketParams = SharedPrefsUtil
          .getString("retail_market_params", BaseApplication.get());
      host = SharedPrefsUtil
          .getString("retail_market_host", BaseApplication.get());
      version = SharedPrefsUtil
          .getString("retail_market_version", BaseApplication.get());
      method = SharedPrefsUtil
          .getString("retail_market_method", BaseApplication.get());
      final JSONObject params = new JSONObject();
      final Uri uri = Uri.parse(url);
      params.putAll(buildParams(uri));

      // Only the first id is used: passinfo {"storeIds":["101","102"]} gives storeId "101".
      String storeId = "";
      final String passInfoParam = uri.getQueryParameter("passinfo");
      if (!TextUtils.isEmpty(passInfoParam)) {
        final JSONObject passInfo = JSONObject.parseObject(passInfoParam);
        if (passInfo != null) {
          final JSONArray ids = JSONArray.parseArray(passInfo.getString("storeIds"));
          if (ids != null && ids.size() > 0) {
            storeId = ids.getString(0);
          }
        }
      }
      // Without a store id, no request is sent.
      if (TextUtils.isEmpty(storeId)) {
        fallback = true;
        return;
      }
      params.put("storeId", storeId);
      params.put("venusAnchorType", 11);
      params.put("venusSupplyChannelSource", "super");
      preload(params);
    } catch (Exception e) {
      e.printStackTrace();
      // Any exception here, such as malformed passinfo JSON, is printed and marks fallback.
      // Exceptions inside preload are caught there and do not reach this block.
      fallback = true;
    }
  }

  @Override
  public void preload(JSONObject params) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7646")) {
      change.ipc$dispatch("7646", new Object[]{this, params});
      return;
    }

    // super.preload runs before the null check, so the base class also sees a null params.
    super.preload(params);
    if (params == null) {
      return;
    }
    try {
      applyAlias(params);
      // The stored params already include alias and extra keys, so getRequestParams returns
      // exactly what was sent.
      this.requestParams = params;
      if (requester != null) {
        // The total counter is committed only when a method is present; otherwise fallback is set.
        // In both cases the request below is still sent.
        if (!TextUtils.isEmpty(method)) {
          Track.count("market_pre_request").put("total", 1).commit();
        } else {
          this.fallback = true;
        }
        requester.request(host, method, version, params,
            new MtopCallback2<JSONObject>() {
              private static transient IpChange $ipChange;

              @Override
              public void onSuccess(final JSONObject result) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7566")) {
                  change.ipc$dispatch("7566", new Object[]{this, result});
                  return;
                }

                // callback belongs to the base class; if it is null when the response arrives, the
                // result is dropped.
                if (callback != null) {
                  callback.onSuccess(result);
                }
              }

              @Override
              public void onFailure(final Throwable error) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7558")) {
                  change.ipc$dispatch("7558", new Object[]{this, error});
                  return;
                }

                if (callback != null) {
                  // Only the throwable's message is kept in the ShopDataException.
                  callback.onError(new ShopDataException(error.getMessage()));
                }
              }
            });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Mutates params in place. With marketParams {"__alias":{"storeId":"shop_id"}} and storeId 101
   * in params, shop_id gets the string "101" and storeId is kept. __extra is merged last, so it
   * overwrites any same-named key, alias targets included. A parse error is printed and leaves
   * params as changed so far.
   */
  public void applyAlias(JSONObject params) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7618")) {
      change.ipc$dispatch("7618", new Object[]{this, params});
      return;
    }

    try {
      if (StringUtils2.isNotEmpty(marketParams)) {
        final JSONObject json = JSONObject.parseObject(marketParams);
        if (json != null) {
          final JSONObject alias = json.getJSONObject("__alias");
          if (alias != null) {
            final Set<String> keys = alias.keySet();
            if (keys != null && keys.size() > 0) {
              for (final String key : keys) {
                if (params.containsKey(key)) {
                  params.put(alias.getString(key), params.getString(key));
                }
              }
            }
          }

          // 拼入 __extra 中的字段
          final JSONObject extra = json.getJSONObject("__extra");
          if (extra != null) {
            params.putAll(extra);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null until preload has stored parameters.
   */
  public JSONObject getRequestParams() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7608")) {
      return (JSONObject) change.ipc$dispatch("7608", new Object[]{this});
    }

    return requestParams;
  }

  public String getMarketVersion() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7612")) {
      return (String) change.ipc$dispatch("7612", new Object[]{this});
    }

    return version;
  }

  public String getMarketMethod() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7596")) {
      return (String) change.ipc$dispatch("7596", new Object[]{this});
    }

    return method;
  }

  public String getMarketHost() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7602")) {
      return (String) change.ipc$dispatch("7602", new Object[]{this});
    }

    return host;
  }

  /**
   * fallback is set both on the calling thread and by the background task, so a false result can
   * turn true later.
   */
  public boolean isFallback() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7632")) {
      return (Boolean) change.ipc$dispatch("7632", new Object[]{this});
    }

    return fallback;
  }
}
