/*
 * Forwards analytics events from web pages to native trackers. The trackUT and trackClick actions
 * both end in trackExposure. It parses the JSON params, keeps only the string-valued entries of
 * the nested params object, adds eventID as gandalf_id, and branches on type to exposure, click or
 * custom tracking. trackClick only forces type to click first. sendUBT is a separate path: it
 * reads a page name, a numeric id and params, then sends either a page view or an event to
 * EventTracker2, tagged with the hosting BaseActivity's page id. Exceptions inside these handlers
 * are caught and passed to the callback's error.
 */
package me.ele.eleweex.js;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;

public class WVTrackPlugin extends WVApiPlugin {

  private static transient IpChange $ipChange;

  @Override
  public boolean execute(String action, String params, WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180876")) {
      return (boolean)ipChange.ipc$dispatch("180876",new Object[]{this, action, params, callbackContext});
    }
    switch (action) {
      case "trackClick":
        return trackUTClick(params, callbackContext);
      case "trackUT":
        return trackExposure(params, callbackContext);
      case "sendUBT":
        return sendUBT(params, callbackContext);
      default:
        return false;
    }
  }

  private boolean trackExposure(String params, WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180909")) {
      return (boolean)ipChange.ipc$dispatch("180909",new Object[]{this, params, callbackContext});
    }
    try {
      JSONObject object = JSON.parseObject(params);
      JSONObject spm = object.getJSONObject("spm");
      String pageName = object.getString("pageName");
      String eventName = object.getString("eventName");
      String eventId = object.getString("eventID");
      String type = object.getString("type");
      // Only String values from params are copied; numbers, booleans and nested objects are
      // dropped. For example, {"a":"x","b":1} yields {a=x}.
      Map<String, String> params2 = new HashMap<>();
      JSONObject params3 = object.getJSONObject("params");
      if (params3 != null) {
        for (Map.Entry<String, Object> entry : params3.entrySet()) {
          if (entry.getValue() instanceof String) {
            params2.put(entry.getKey(), (String) entry.getValue());
          }
        }
      }
      // A non-empty eventID is put after the copy, so it overwrites any gandalf_id that came in
      // params.
      if (StringUtils2.isNotEmpty(eventId)) {
        params2.put("gandalf_id", eventId);
      }
      // Types other than exposure, click and custom track nothing, but the method still returns
      // true.
      switch (type) {
        case "exposure":
          trackUTExposure(callbackContext, spm, eventName, eventId, params2);
          break;
        case "click":
          trackUTClick(spm, pageName, eventName, params2);
          break;
        case "custom":
          UTTrackerUtil.trackCustomEvent(eventName, params2);
          break;
      }
      return true;
    } catch (Exception e) {
      callbackContext.error(e.getMessage());
      return false;
    }
  }

  private void trackUTExposure(WVCallBackContext callbackContext, JSONObject spm, String eventName,
      String eventId, Map<String, String> params2) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180940")) {
      ipChange.ipc$dispatch("180940",new Object[]{this, callbackContext, spm, eventName, eventId, params2});
      return;
    }
    // eventId must parse as an int here. A non-numeric value throws NumberFormatException up to
    // trackExposure, which reports it, and the UT exposure below is then skipped.
    if (StringUtils2.isNotEmpty(eventId)) {
      EventTracker2.trackViewExtras(callbackContext.getWebview().getView(), Integer.parseInt(eventId), getParams(params2));
    }
    // The c and d fields of spm are read once and returned by the SpmSource callbacks. A missing
    // key gives null.
    final String spmc = spm.getString("c");
    final String spmd = spm.getString("d");
    UTTrackerUtil.trackExpo(eventName, params2, new UTTrackerUtil.SpmSource() {
      private static transient IpChange $ipChange;
      @Override
      public String getSpmc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"180993")) {
          return (String)ipChange.ipc$dispatch("180993",new Object[]{this});
        }
        return spmc;
      }

      @Override
      public String getSpmd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"181004")) {
          return (String)ipChange.ipc$dispatch("181004",new Object[]{this});
        }
        return spmd;
      }
    });
  }

  /**
   * Captures spm the same way as trackUTExposure, but sends a click with pageName and does no
   * view-based tracking.
   */
  private void trackUTClick(JSONObject spm, String pageName, String eventName,
      Map<String, String> params2) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180925")) {
      ipChange.ipc$dispatch("180925",new Object[]{this, spm, pageName, eventName, params2});
      return;
    }
    final String spmc = spm.getString("c");
    final String spmd = spm.getString("d");
    UTTrackerUtil.trackClick(pageName, eventName, params2, new UTTrackerUtil.SpmSource() {
      private static transient IpChange $ipChange;
      @Override
      public String getSpmc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"180970")) {
          return (String)ipChange.ipc$dispatch("180970",new Object[]{this});
        }
        return spmc;
      }

      @Override
      public String getSpmd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"180981")) {
          return (String)ipChange.ipc$dispatch("180981",new Object[]{this});
        }
        return spmd;
      }
    });
  }

  /**
   * Copies the String values into a new map typed with Object values for EventTracker2. A null
   * input gives an empty map.
   */
  private static Map<String, Object> getParams(Map<String, String> params) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180888")) {
      return (Map<String, Object>)ipChange.ipc$dispatch("180888",new Object[]{params});
    }
    if (params == null) {
      return new HashMap<>();
    } else {
      return new HashMap<String, Object>(params);
    }
  }

  /**
   * Overload for the trackClick action. It sets type to click on the parsed JSON, replacing any
   * given type, and re-serializes it for trackExposure, which does its own error reporting.
   */
  private boolean trackUTClick(String params, WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180932")) {
      return (boolean)ipChange.ipc$dispatch("180932",new Object[]{this, params, callbackContext});
    }
    try {
      JSONObject object = JSON.parseObject(params);
      object.put("type", "click");
      trackExposure(object.toJSONString(), callbackContext);
      return true;
    } catch (Exception e) {
      callbackContext.error(e.getMessage());
      return false;
    }
  }

  private boolean sendUBT(String params, WVCallBackContext callbackContext) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"180898")) {
      return (boolean)ipChange.ipc$dispatch("180898",new Object[]{this, params, callbackContext});
    }
    try {
      JSONObject o = JSON.parseObject(params);
      // A null type becomes empty, and the value is lower-cased before the comparison. So "PV" or
      // "pv" selects a page view, and anything else, including a missing type, sends an event.
      String type = StringUtils2.nullToEmpty(o.getString("type")).toLowerCase();
      boolean isPageView = "pv".equals(type);
      String pageName = StringUtils2.nullToEmpty(o.getString("page_name"));
      // getIntValue yields 0 when id is absent.
      int eventId = o.getIntValue("id");
      JSONObject params0 = o.getJSONObject("params");
      // pageId stays empty unless the web view's activity is a BaseActivity.
      String pageId = "";
      Activity activity = ViewUtils5.getActivity(callbackContext.getWebview().getContext());
      if (activity instanceof BaseActivity) {
        pageId = ((BaseActivity) activity).getPageId();
      }
      // When page_name is missing or empty, EventTracker2.classToJson converts the activity's
      // class into the page name.
      if (StringUtils2.isEmpty(pageName)) {
        pageName = EventTracker2.classToJson(activity.getClass());
      }
      // Page views send only the name, page id and params; events also carry eventId.
      if (isPageView) {
        EventTracker2.trackNamedEventWithMap(pageName, pageId, params0);
      } else {
        EventTracker2.trackEventWithMap(pageName, eventId, pageId, params0);
      }
      return true;
    } catch (Exception e) {
      callbackContext.error(e.getMessage());
      return false;
    }
  }
}
