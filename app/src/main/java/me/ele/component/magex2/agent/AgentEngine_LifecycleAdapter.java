/*
 * Routes androidx Lifecycle events to the matching AgentEngine handler, one handler for each event
 * from ON_CREATE to ON_DESTROY. Each call runs at most one handler and then returns; an onAny
 * pass, and any event without a handler, does nothing.
 */
package me.ele.component.magex2.agent;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AgentEngine_LifecycleAdapter implements GeneratedAdapter {
    final AgentEngine engine;

    AgentEngine_LifecycleAdapter(AgentEngine engine) {
        this.engine = engine;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {

        boolean hasLogger = logger != null;
        // The engine has no ON_ANY handler, so an onAny pass returns at once.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_CREATE) {
            // With no logger each handler runs directly; with one, it runs only if approveCall
            // returns true for its name, which lets the logger suppress a repeated call.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                engine.onCreate();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                engine.onStart();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                engine.onResume();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                engine.onPause();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                engine.onStop();
            }
            return;
        }

        // ON_DESTROY is the last check, so no return follows; any other event falls through the
        // chain without calling the engine.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                engine.onDestroy();
            }
        }
    }
}
