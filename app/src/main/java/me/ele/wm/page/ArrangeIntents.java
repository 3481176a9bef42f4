/*
 * Links an Android Intent to a Pipeline2 through a string id carried in one extra.
 * startWithArrange registers the pipeline, stores the returned id in an intent aimed at the given
 * class and starts it. The four lookup methods read that id back from a received intent and return
 * the boolean from the matching PipelineRegistry call.
 */
package me.ele.wm.page;

import android.content.ComponentName;
import android.content.Intent;

import androidx.annotation.Nullable;

import me.ele.log.LogFacade;
import me.ele.progressive.Pipeline2;
import me.ele.progressive.PipelineRegistry;
import me.ele.progressive.WorkerListener;
import me.ele.progressive.task.Worker2;
import me.ele.router.RouteException;
import me.ele.router.RouteHandler;
import me.ele.router.UriRequest;

public class ArrangeIntents {

    /**
     * Key shared by the writer in buildArrangeIntent and every reader here; changing it on one
     * side breaks the lookup.
     */
    private static final String ARRANGE_EXTRA = "me.ele.progressive.arrange";

    public static boolean handleArrange(@Nullable Intent intent, WorkerListener<Worker2> listener) {
        if (intent == null) {
            return false;
        }
        // getStringExtra yields null when the extra is absent, so the registry call decides the
        // result for intents not built here.
        String pipeline = intent.getStringExtra(ARRANGE_EXTRA);
        return PipelineRegistry.addListener(pipeline, listener);
    }

    public static boolean isArrange(Intent intent) {
        String pipeline = intent.getStringExtra(ARRANGE_EXTRA);
        return PipelineRegistry.clearListeners(pipeline);
    }

    public static boolean handleArrangeFallback(@Nullable Intent intent, WorkerListener<Worker2> listener) {
        if (intent == null) {
            return false;
        }
        String pipeline = intent.getStringExtra(ARRANGE_EXTRA);
        return PipelineRegistry.removeListener(pipeline, listener);
    }

    public static boolean hasArrangeFallback(@Nullable Intent intent) {
        if (intent == null) {
            return false;
        }
        String pipeline = intent.getStringExtra(ARRANGE_EXTRA);
        return PipelineRegistry.remove(pipeline);
    }

    public static void startWithArrange(UriRequest request, RouteHandler handler, Class<?> clazz, Pipeline2 pipeline) {
        try {
            String registerId = PipelineRegistry.register(pipeline);
            Intent intent = buildArrangeIntent(request, handler, clazz, registerId);
            RouteHandler.NavigationHelper.startIntent(request, intent);
        } catch (Exception e) {
            LogFacade.logError("progressive", "WMWorkerManagerWrapper", "startComponentWithArrange error called with: scheme = [" + request + "]", e);
        }
    }

    protected static Intent buildArrangeIntent(UriRequest request, RouteHandler handler, Class<?> clazz, String registerid) throws RouteException {
        Intent intent = request.toIntent(handler);
        // Overrides whatever component the handler set, making clazz the target.
        intent.setComponent(new ComponentName(request.getContext(), clazz));
        intent.putExtra(ARRANGE_EXTRA, registerid);
        return intent;
    }

}
