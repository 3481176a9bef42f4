/*
 * Holds the shared state for a market pre-request: four config strings that start empty, a result
 * listener, and a builder for the common request parameters. buildParams gathers the device id, a
 * fixed channel and coordinates from a deep-link URI. preRequest is the PreRequestSource hook;
 * here it does nothing beyond the $ipChange check, and MarketRequest overrides it.
 */
package me.ele.newretail.muise.market;

import me.ele.newretail.common.biz.contract.Callback2;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.foundation.Device;
import me.ele.newretail.shop.data.PreRequestSource;
import me.ele.service.address.AddressService;

public class MarketBase implements PreRequestSource {

  private static transient IpChange $ipChange;

  /**
   * These start as empty strings. MarketRequest fills them from shared preferences before it
   * issues a request.
   */
  public String marketParams = "";
  public String marketHost = "";
  public String marketVersion = "";
  public String marketMethod = "";

  /**
   * Receives the result or error of the request that a subclass sends.
   */
  public Callback2<JSONObject> listener;

  public void setListener(final Callback2<JSONObject> listener) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7546")) {
      change.ipc$dispatch("7546", new Object[]{this, listener});
      return;
    }

    this.listener = listener;
  }

  /**
   * 构造请求参数.
   *
   * @param uri uri
   * @return 请求参数
   */
  public JSONObject buildParams(final Uri uri) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7527")) {
      return (JSONObject) change.ipc$dispatch("7527", new Object[]{this, uri});
    }

    final JSONObject params = new JSONObject();
    // A null uri yields an empty object rather than null, so callers can merge the result
    // directly.
    if (uri == null) {
      return params;
    }
    try {
      params.put("deviceId", Device.getAppUUID());
      params.put("bizChannel", "android.default.default");

      // 获取经纬度
      if (!TextUtils.isEmpty(uri.getQueryParameter("geolat"))
          && !TextUtils.isEmpty(uri.getQueryParameter("geolng"))) {
        params.put("lat", uri.getQueryParameter("geolat"));
        params.put("lng", uri.getQueryParameter("geolng"));
      } else {
        // The code reads index 0 as latitude and index 1 as longitude.
        final double[] location = BaseApplication
            .getInstance(AddressService.class).getLocation();
        params.put("lat", location[0]);
        params.put("lng", location[1]);
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return params;
  }

  @Override
  public void preRequest(JSONObject result) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7538")) {
      change.ipc$dispatch("7538", new Object[]{this, result});
    }
  }
}
