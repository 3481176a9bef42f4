/*
 * Links an Intent to a WorkerStream through a string id kept in an intent extra. startWithArrange
 * registers the stream with StreamRegistry, stores the returned id in an intent aimed at the given
 * component class, and starts it. The receiving side reads that id back from its intent to add or
 * remove a listener, stop the stream or unregister it. For a null intent these lookups return
 * false or null; otherwise they return StreamRegistry's result for the id.
 */
package me.ele.wm.progressive;

import android.content.ComponentName;
import android.content.Intent;

import me.ele.log.LogFacade;
import me.ele.progressive.ProgressiveListener;
import me.ele.progressive.StreamRegistry;
import me.ele.progressive.WorkerStream;
import me.ele.progressive.worker.Worker2;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.RouteException;

public class ArrangeIntents {
    private static final String ARRANGE_EXTRA_KEY = "me.ele.progressive.arrange";

    public static boolean dispatchArrange(Intent intent, ProgressiveListener<Worker2> listener) {
        if (intent == null) {
            return false;
        }

        return StreamRegistry.addListener(intent.getStringExtra(ARRANGE_EXTRA_KEY), listener);
    }

    /**
     * Returns the result of stopping the stream registered under the intent's id.
     */
    public static boolean hasArrange(Intent intent) {
        return StreamRegistry.stopStream(intent.getStringExtra(ARRANGE_EXTRA_KEY));
    }

    /**
     * Removes, rather than adds, the listener for the intent's id.
     */
    public static boolean dispatchArrangeOnce(Intent intent, ProgressiveListener<Worker2> listener) {
        if (intent == null) {
            return false;
        }
        return StreamRegistry.removeListener(intent.getStringExtra(ARRANGE_EXTRA_KEY), listener);
    }

    public static boolean isArrangeValid(Intent intent) {
        if (intent == null) {
            return false;
        }

        return StreamRegistry.unregister(intent.getStringExtra(ARRANGE_EXTRA_KEY));
    }

    public static String getArrangeExtra(Intent intent) {
        if (intent == null) {
            return null;
        }

        return intent.getStringExtra(ARRANGE_EXTRA_KEY);
    }

    /**
     * The stream is registered first so that its id can go into the intent. Any exception from
     * registering, building or starting is logged and not rethrown, so the caller gets no signal
     * that it failed.
     */
    public static void startWithArrange(Request2 request, Action3 action,
                                        Class<?> container, WorkerStream stream) {
        try {
            String arrangeId = StreamRegistry.register(stream);
            Intent intent = buildArrangeIntent(request, action, container, arrangeId);
            Action3.Navigator.startIntent(request, intent);
        } catch (Exception e) {
            LogFacade.logError("progressive", "WMWorkerManagerWrapper", "startComponentWithArrange " +
                    "error called with: scheme = [" + request + "]", e);
        }
    }

    /**
     * The request is turned into an intent for the action, then pinned to componentClz. A
     * RouteException from toIntent reaches the caller.
     */
    protected static Intent buildArrangeIntent(Request2 request, Action3 action, Class<?> componentClz,
                                               String arrangeId) throws RouteException {
        Intent intent = request.toIntent(action);
        intent.setComponent(new ComponentName(request.getContext(), componentClz));
        intent.putExtra(ARRANGE_EXTRA_KEY, arrangeId);
        return intent;
    }
}
