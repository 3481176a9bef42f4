/*
 * Answers JavaScript bridge calls with location data read from an AddressService. execute looks up
 * that service on its first call and keeps it in a field for later calls. It then routes each
 * action name to a private handler, and any other action returns false. Each handler builds a
 * WVResult, fills it from the service, passes it to the callback's success and returns true.
 */
package me.ele.eleweex.js;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressService;

public class WVLocationPlugin extends WVApiPlugin {

  private static transient IpChange $ipChange;

  /**
   * Null until the first execute call. The handlers use it without a check, so they rely on
   * execute having set it first.
   */
  private AddressService service;

  @Override
  public boolean execute(String action, String params, WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    // When support reports true for this method's key, the whole call goes to the IpChange
    // instance with this and every argument. Its boolean result is returned in place of the code
    // below.
    if (AndroidInstantRuntime.support(ipChange,"180875")) {
      return (boolean)ipChange.ipc$dispatch("180875",new Object[]{this, action, params, callbackContext});
    }
    if (service == null) {
      service = BaseApplication.getInstance(AddressService.class);
    }
    // Names must match exactly and are case-sensitive, so "getcityid" falls to the default branch
    // and returns false.
    switch (action) {
      case "getGeoHash":
        return getGeoHash(callbackContext);
      case "getCityId":
        return getCityId(callbackContext);
      case "getCoordinate":
        return getCoordinate(callbackContext);
      case "getLastCoordinate":
        return getLastCoordinate(callbackContext);
      default:
        return false;
    }
  }

  private boolean getLastCoordinate(WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180923")) {
      return (boolean)ipChange.ipc$dispatch("180923",new Object[]{this, callbackContext});
    }
    WVResult response = new WVResult();
    // The array is read as latitude at index 0 and longitude at index 1. It must hold at least two
    // elements, or the read throws ArrayIndexOutOfBoundsException.
    double[] margin = service.getLatLng();
    response.addData("latitude", Double.valueOf(margin[0]));
    response.addData("longitude", Double.valueOf(margin[1]));
    callbackContext.success(response);
    return true;
  }

  /**
   * Builds the same response as getLastCoordinate, since both read the service's getLatLng value
   * at the moment of the call.
   */
  private boolean getCoordinate(WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180908")) {
      return (boolean)ipChange.ipc$dispatch("180908",new Object[]{this, callbackContext});
    }
    WVResult response = new WVResult();
    double[] margin = service.getLatLng();
    response.addData("latitude", Double.valueOf(margin[0]));
    response.addData("longitude", Double.valueOf(margin[1]));
    callbackContext.success(response);
    return true;
  }

  private boolean getCityId(WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180893")) {
      return (boolean)ipChange.ipc$dispatch("180893",new Object[]{this, callbackContext});
    }
    WVResult response = new WVResult();
    response.addData("cityId", service.getCityId());
    callbackContext.success(response);
    return true;
  }

  private boolean getGeoHash(WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180918")) {
      return (boolean)ipChange.ipc$dispatch("180918",new Object[]{this, callbackContext});
    }
    WVResult response = new WVResult();
    response.addData("geoHash", service.getGeoHash());
    callbackContext.success(response);
    return true;
  }
}
