/*
 * Keeps a static table, filled once when the class loads, that maps action names to Action2
 * handlers. dispatch runs the handler for a name with the given params and context.
 */
package me.ele.component.mist.action.handler;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action2;

public class ActionRegistry {

    static Map<String, Action2> actions = new HashMap<>();

    static {
        actions.put("showToast", new ShowToastAction());
    }

    public void dispatch(String name, Object params, Context context) {
        Action2 action2 = actions.get(name);
        // An unregistered name does nothing.
        if (action2 != null) {
            action2.call(params, context);
        }
    }
}
