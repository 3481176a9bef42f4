/*
 * Template action that turns its map argument into a PageEvent and sends it through the data
 * loader of the page that owns the Mist item. BaseComplexItemController registers it under the
 * string from name().
 */
package me.ele.component.complexpage.lmagex;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.event.PageEvent;
import me.ele.android.lmagex.mist.LMagexMistItem;

public class FireEventAction implements NodeAction {
  private transient static IpChange $ipChange;
  public static final String NAME_KEY = "name";
  public static final String PARAMS_KEY = "params";
  public static final String SCOPE_KEY = "scope";

  @Override
  public void invoke(NodeEvent nodeEvent, String s, Object o) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"35839")) {
      change.ipc$dispatch("35839",new Object[]{this,nodeEvent,s,o});
    } else {
      // Needs a Map argument and a view on the event; otherwise nothing is sent.
      if (o == null || nodeEvent.view == null || !(o instanceof Map)) {
        return;
      }
      Map<String, Object> param = (Map<String, Object>)o;
      String name = (String)param.get(NAME_KEY);
      Object paramsObj = param.get(PARAMS_KEY);
      // A params value that is not a map is sent as null data.
      Map<String,Object> dataFromContext = paramsObj instanceof Map ? (Map<String,Object>)paramsObj : null;

      String scope = (String) param.get(SCOPE_KEY);
      // A missing or empty scope falls back to page.
      if (TextUtils.isEmpty(scope)) {
        scope = "page";
      }

      // Only LMagex items have a page to send through; for any other item the event is dropped.
      if (nodeEvent.context != null && nodeEvent.context.item instanceof LMagexMistItem) {
        LMagexMistItem mistItem = (LMagexMistItem) nodeEvent.context.item;
        PageEvent event = new PageEvent(name, scope, dataFromContext, null);
        mistItem.getPage().getDataLoader().sendEvent(event);
      }
    }

  }

  @Override
  public String name() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"35846")) {
      return (String)change.ipc$dispatch("35846",new Object[]{this});
    } else {
      return "fireEvent:sender:";
    }
  }
}
