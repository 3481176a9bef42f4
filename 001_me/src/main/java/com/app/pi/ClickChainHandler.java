/*
 * Asks the app configuration to process a click event for the stored context and params, then
 * either runs an interceptor chain's action or passes the request to the next handler. The Payload
 * given to that processing step can later offer the request to the next handler as well, and
 * dispatches the stored params through the listener when that handler is absent or declines.
 */
package com.app.pi;

import com.lorradex.chain.ChainHandler;
import com.lorradex.config.AppConfig;
import com.lorradex.handler2.ChainAction;
import com.lorradex.chain.InterceptorChain;
import com.lorradex.core.ActionContext;
import com.lorradex.meta.VersionInfo;
import com.lorradex.ee.Payload;
import com.lorradex.router.Request;

import java.util.HashMap;
import java.util.Map;

@VersionInfo(value = {0, 1, 622, 21})
public class ClickChainHandler implements ChainHandler {
    public ChainHandler next;
    public Request listener;
    public ActionContext context;
    public Map<String, Object> params;
    public String eventName;

    public ClickChainHandler(ChainHandler next, ActionContext context, Request listener, Map<String, Object> params, String eventName) {
        this.context = context;
        this.next = next;
        this.listener = listener;
        this.params = params;
        this.eventName = eventName;
    }

    @Override
    public boolean handle(final Map<String, Object> params) {
        // process returns a state right away; the Payload may also be called later, and the int it
        // receives is not consulted.
        int result = AppConfig.getInstance().process(context, new Payload() {
            @Override
            public void onResult(int result) {
                boolean handled = next != null && next.handle(params);
                if (!handled) {
                    listener.dispatch(ClickChainHandler.this.params, null);
                }
            }
        }, eventName, this.params);
        // any state other than 1 or 2 passes the request on to the next handler
        boolean handled = result == 1 || result == 2;
        if (handled) {
            runClickChain();
        } else {
            handled = next != null && next.handle(params);
        }
        return handled;
    }

    // Uses the stored params, not the map passed to handle, and does nothing unless click_chain
    // holds an InterceptorChain with a ChainAction component.
    private void runClickChain() {
        Object chain = null;
        Object chainData = null;
        if (params != null) {
            chain = params.get("click_chain");
            chainData = params.get("handle_chain_data");
        }
        if (chain != null && chain instanceof InterceptorChain) {
            InterceptorChain interceptorChain = (InterceptorChain) chain;
            ChainAction action = interceptorChain.getComponent(ChainAction.class);
            if (action != null) {
                // Missing or non-Map chain data becomes an empty HashMap, so the action always
                // receives a map.
                Map dataMap = chainData != null && chainData instanceof Map ? (Map) chainData : new HashMap<String, Object>();
                action.execute(dataMap, interceptorChain);
            }
        }
    }
}
