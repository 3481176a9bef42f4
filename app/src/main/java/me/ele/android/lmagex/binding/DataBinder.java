/*
 * Defines three data-binding operations with identical parameters: the page context, a bound
 * value, a map of bind data and a Handler2.Callback2. They differ only by name, and the callback
 * carries any outcome back.
 */
package me.ele.android.lmagex.binding;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.Component2;
import me.ele.android.lmagex.bridge.Handler2;

public interface DataBinder extends Component2 {
    void bindValue(PageContext2 pageContext, Object bindValue, Map<String, Object> bindData, Handler2.Callback2 event);

    void notifyResult(PageContext2 pageContext, Object bindValue, Map<String, Object> bindData, Handler2.Callback2 event);

    void handleAction(PageContext2 pageContext, Object bindValue, Map<String, Object> bindData, Handler2.Callback2 event);
}
