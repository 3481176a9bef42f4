/*
 * Turns one bridge call into a single-card parse: a JSONObject argument is unpacked into
 * protocolData, parentPage, parentCard and index for a new TransformerProtocol's parseCard. Any
 * other input yields null.
 */
package me.ele.android.lmagex.action.card;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.transformer.BridgeMethod;
import me.ele.android.lmagex.utils.MapUtils2;

public class TransformerCardParser implements BridgeMethod<Object> {

  private static transient IpChange $ipChange;
  private static final String PARSER_NAME = "parseTransformerCard";

  @Override
  public Object execute(PageContext2 pageContext, Object data, Map<String, Object> params) {
    IpChange change = $ipChange;
    // When the patch runtime supports this method key, ipc$dispatch handles the call and the body
    // is skipped.
    if (AndroidInstantRuntime.support(change, "77853")) {
      return (Object) change.ipc$dispatch("77853", new Object[]{this, pageContext, data, params});
    }
    if (!(data instanceof JSONObject)) {
      return null;
    }
    JSONObject jsonObject = (JSONObject) data;
    Map protocolData = (Map) jsonObject.get("protocolData");
    Map parentPage = (Map) jsonObject.get("parentPage");
    Map parentCard = (Map) jsonObject.get("parentCard");
    int index = MapUtils2.getIntOrDefault(jsonObject, "index", 0);
    // parentPage becomes parseCard's parentCard argument and parentCard its tab argument;
    // parseCard returns null when that tab is null.
    return new TransformerProtocol().parseCard(protocolData, parentPage, parentCard, index);
  }

  @Override
  public String getName() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "77842")) {
      return (String) change.ipc$dispatch("77842", new Object[]{this});
    }
    return PARSER_NAME;
  }
}
