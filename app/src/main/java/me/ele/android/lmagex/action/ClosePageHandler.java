/*
 * Destroys the page context on every call. It ignores params and extra, never calls the callback
 * and returns null.
 */
package me.ele.android.lmagex.action;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;

public class ClosePageHandler implements Handler2<Object> {
    private static final String NAME = "closePage";

    @Override
    public Object handle(PageContext2 pageContext, Object params, Map<String, Object> extra, Callback2 callback) {
        pageContext.destroy();
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
