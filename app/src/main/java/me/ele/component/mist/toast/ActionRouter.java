/*
 * Looks up a handler for an action name in a static table shared by every instance and passes it
 * the params and context. Unknown names are ignored.
 */
package me.ele.component.mist.toast;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action2;

public class ActionRouter {
    static Map<String, Action2> handlers = new HashMap<>();

    static {
        handlers.put("showToast", new ShowToastAction());
    }

    public void dispatch(String action, Object params, Context context) {
        Action2 handler = handlers.get(action);
        if (handler != null) {
            handler.call(params, context);
        }
    }
}
