/*
 * Supplies a fixed parameter map: group "LUCP_CEP_Trigger", latitude and longitude "0" and an
 * empty cityId, all as strings.
 */
package me.ele.taobao.flash.sale.ability.cep;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class DefaultParamsProvider implements ParamsProvider {
  // Hot-patch hook; when a patch is present, calls are dispatched to it.
  private static transient IpChange $ipChange;

  @NonNull
  @Override
  public Map<String, String> getParams() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "141344")) {
      return (Map) change.ipc$dispatch("141344", new Object[]{this});
    } else {
      // A new map is built on each call, so a caller may add or change entries without affecting
      // later calls.
      Map<String, String> params = new HashMap<>(4);
      params.put("bizGroup", "LUCP_CEP_Trigger");
      params.put("latitude", "0");
      params.put("longitude", "0");
      params.put("cityId", "");
      return params;
    }
  }
}
