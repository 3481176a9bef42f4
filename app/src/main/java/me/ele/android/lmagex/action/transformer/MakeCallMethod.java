/*
 * Opens the system dialer with a number from the params, with no result and no callback on
 * success. Params that are not a JSONObject are reported once as "ERROR_PARAMS" and the action
 * stops.
 */
package me.ele.android.lmagex.action.transformer;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;

public class MakeCallMethod implements Action3<Object> {
  @Override
  public Object invoke(PageContext2 pageContext, Object params, Map<String, Object> extras, ActionCallback callback) {
    if (!(params instanceof JSONObject)) {
      callback.onError(pageContext, "ERROR_PARAMS", null);
      return null;
    }
    JSONObject paramMap = (JSONObject)params;
    String phoneNumber = paramMap.getString("phoneNumber");
    // ACTION_DIAL only fills the number into the dialer, and the user still has to press call, so
    // no call permission is involved.
    Intent intent = new Intent(Intent.ACTION_DIAL);
    Uri data = Uri.parse("tel:" + phoneNumber);
    intent.setData(data);
    pageContext.getContext().startActivity(intent);
    // The return value is always null, and the success path never calls the callback.
    return null;
  }

  @Override
  public String getName() {
    return "makeCall";
  }
}
