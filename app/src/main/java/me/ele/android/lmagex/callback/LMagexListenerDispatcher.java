/*
 * Forwards each engine callback to one listener installed through setDelegate, and silently drops
 * the callback while no listener is installed. Callers get the single dispatcher from getInstance
 * and report events to it. Each method reads the static delegate field once, returns if it is
 * null, and otherwise calls the same method on it with the arguments unchanged. Because the
 * delegate is static, replacing it redirects every later callback. Events fired before setDelegate
 * are lost, not queued.
 */
package me.ele.android.lmagex.callback;

import java.util.Map;

import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.request.ApiRequest;
import me.ele.android.lmagex.res.model.ResModel;

public class LMagexListenerDispatcher implements LMagexListener {

    /**
     * Shared by the whole process rather than held per instance; null means every callback is
     * ignored.
     */
    private static LMagexListener delegate;

    /**
     * There is no chaining: a second call replaces the first listener, and passing null turns
     * forwarding off.
     */
    public static void setDelegate(LMagexListener listener) {
        LMagexListenerDispatcher.delegate = listener;
    }

    @Override
    public void onViewAttached(LMagexView lMagexView) {
        // The field is copied to a local once, so a setDelegate(null) on another thread between
        // the check and the call cannot cause a NullPointerException. The same pattern repeats in
        // every method below.
        LMagexListener delegate = LMagexListenerDispatcher.delegate;
        if (delegate == null) {
            return;
        }

        delegate.onViewAttached(lMagexView);
    }

    @Override
    public void onViewDetached(LMagexView lMagexView) {
        LMagexListener delegate = LMagexListenerDispatcher.delegate;
        if (delegate == null) {
            return;
        }

        delegate.onViewDetached(lMagexView);
    }

    @Override
    public void onResourceLoaded(ResModel model, String resTemplateId) {
        LMagexListener delegate = LMagexListenerDispatcher.delegate;
        if (delegate == null) {
            return;
        }

        delegate.onResourceLoaded(model, resTemplateId);
    }

    @Override
    public void onDataReady(Object lMagexView) {
        LMagexListener delegate = LMagexListenerDispatcher.delegate;
        if (delegate == null) {
            return;
        }

        delegate.onDataReady(lMagexView);
    }

    @Override
    public void onDataUpdate(Object lMagexView) {
        LMagexListener delegate = LMagexListenerDispatcher.delegate;
        if (delegate == null) {
            return;
        }

        delegate.onDataUpdate(lMagexView);
    }

    @Override
    public void onDataError(Object lMagexView) {
        LMagexListener delegate = LMagexListenerDispatcher.delegate;
        if (delegate == null) {
            return;
        }

        delegate.onDataError(lMagexView);
    }

    /**
     * The request and response objects are handed on as they are, so the delegate sees the same
     * instances the engine passed in.
     */
    @Override
    public void onNetworkResponse(ApiRequest apiRequest, MagexResponse magexResponse) {
        LMagexListener delegate = LMagexListenerDispatcher.delegate;
        if (delegate == null) {
            return;
        }

        delegate.onNetworkResponse(apiRequest, magexResponse);
    }

    @Override
    public void onViewError(LMagexView lMagexView, PageModel2 errorModel) {
        LMagexListener delegate = LMagexListenerDispatcher.delegate;
        if (delegate == null) {
            return;
        }

        delegate.onViewError(lMagexView, errorModel);
    }


    @Override
    public void onViewTrack(LMagexView lMagexView, Map<String, String> commonParams, Map<String, Double> privateParams, Map<String, Object> extraParams, String track) {
        LMagexListener delegate = LMagexListenerDispatcher.delegate;
        if (delegate == null) {
            return;
        }

        delegate.onViewTrack(lMagexView, commonParams, privateParams, extraParams, track);
    }

    @Override
    public void onRenderStart(Map<String, String> commonParams, Map<String, Double> privateParams, String extra) {
        LMagexListener delegate = LMagexListenerDispatcher.delegate;
        if (delegate == null) {
            return;
        }

        delegate.onRenderStart(commonParams, privateParams, extra);
    }

    @Override
    public void onViewEvent(LMagexView lMagexView, Map<String, String> commonParams, Map<String, Double> privateParams, String params) {
        LMagexListener delegate = LMagexListenerDispatcher.delegate;
        if (delegate == null) {
            return;
        }

        delegate.onViewEvent(lMagexView, commonParams, privateParams, params);
    }

    @Override
    public void onViewBindData(LMagexView lMagexView, Map<String, String> commonParams, Map<String, Double> privateParams, Object scrollTop, Object bindParams) {
        LMagexListener delegate = LMagexListenerDispatcher.delegate;
        if (delegate == null) {
            return;
        }

        delegate.onViewBindData(lMagexView, commonParams, privateParams, scrollTop, bindParams);
    }

    @Override
    public void onRenderEnd(Map<String, String> commonParams, Map<String, Double> privateParams, String extra) {
        LMagexListener delegate = LMagexListenerDispatcher.delegate;
        if (delegate == null) {
            return;
        }

        delegate.onRenderEnd(commonParams, privateParams, extra);
    }


    /**
     * Marked volatile so the double-checked locking in getInstance never exposes a partly
     * constructed instance to another thread.
     */
    private static volatile LMagexListenerDispatcher instance;

    public static LMagexListenerDispatcher getInstance() {
        // The first check skips locking once the instance exists, keeping later calls cheap.
        if (instance == null) {
            synchronized (LMagexListenerDispatcher.class) {
                // The second check, inside the lock, stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new LMagexListenerDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain a dispatcher.
     */
    private LMagexListenerDispatcher() {}
}
