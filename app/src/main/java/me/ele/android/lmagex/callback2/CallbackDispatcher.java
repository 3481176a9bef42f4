/*
 * Provides one process-wide ViewCallback that relays each of its fourteen callbacks, unchanged and
 * with the same arguments, to whatever ViewCallback was last passed to setDelegate. The delegate
 * lives in a static field, so it can be installed before or after getInstance is first called, and
 * the single dispatcher shares it. Every method reads the delegate at call time and returns
 * without doing anything while it is null, so events raised before a delegate is set are dropped
 * rather than queued.
 */
package me.ele.android.lmagex.callback2;

import java.util.Map;

import me.ele.android.lmagex.api.ApiRequest;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.res.model.ResModel;

/**
 * Singleton that forwards every callback to the registered delegate, if any.
 */
public class CallbackDispatcher implements ViewCallback {

    /**
     * Declared volatile so that the double-checked locking in getInstance never lets another
     * thread see the reference before the constructor has finished.
     */
    private static volatile CallbackDispatcher instance;

    /**
     * Target of every forwarded call; null means each callback is a no-op. It is static, so it
     * belongs to the class rather than to the dispatcher instance.
     */
    private static ViewCallback delegate;

    /**
     * Replaces any earlier delegate; passing null turns forwarding off again.
     */
    public static void setDelegate(ViewCallback delegate) {
        CallbackDispatcher.delegate = delegate;
    }

    public static CallbackDispatcher getInstance() {
        // The unlocked first check keeps calls made after creation from synchronizing.
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain a dispatcher.
     */
    private CallbackDispatcher() {
    }

    @Override
    public void onViewRendered(LMagexView view) {
        // The same guard appears in every method: without a delegate the event is simply
        // discarded.
        if (delegate == null) {
            return;
        }

        delegate.onViewRendered(view);
    }

    @Override
    public void onViewRemoved(LMagexView view) {
        if (delegate == null) {
            return;
        }

        delegate.onViewRemoved(view);
    }

    @Override
    public void onResourceLoaded(ResModel resModel, String url) {
        if (delegate == null) {
            return;
        }

        delegate.onResourceLoaded(resModel, url);
    }

    @Override
    public void onPayload(Object obj) {
        if (delegate == null) {
            return;
        }

        delegate.onPayload(obj);
    }

    @Override
    public void onPayloadCleared(Object obj) {
        if (delegate == null) {
            return;
        }

        delegate.onPayloadCleared(obj);
    }

    @Override
    public void onPayloadFailed(Object obj) {
        if (delegate == null) {
            return;
        }

        delegate.onPayloadFailed(obj);
    }

    @Override
    public void onRequestResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
        if (delegate == null) {
            return;
        }

        delegate.onRequestResponse(apiRequest, apiResponse);
    }

    @Override
    public void onViewAction(LMagexView view, PageModel2 pageModel) {
        if (delegate == null) {
            return;
        }

        delegate.onViewAction(view, pageModel);
    }

    @Override
    public void onViewStateChanged(LMagexView view, Map<String, String> dataMap, Map<String, Double> numberMap, Map<String, Object> itemDataMap, String state) {
        if (delegate == null) {
            return;
        }

        delegate.onViewStateChanged(view, dataMap, numberMap, itemDataMap, state);
    }

    @Override
    public void onDataLoaded(Map<String, String> dataMap, Map<String, Double> numberMap, String data) {
        if (delegate == null) {
            return;
        }

        delegate.onDataLoaded(dataMap, numberMap, data);
    }

    @Override
    public void onViewParamsUpdated(LMagexView view, Map<String, String> dataMap, Map<String, Double> numberMap, String params) {
        if (delegate == null) {
            return;
        }

        delegate.onViewParamsUpdated(view, dataMap, numberMap, params);
    }

    @Override
    public void onViewDataUpdated(LMagexView view, Map<String, String> dataMap, Map<String, Double> numberMap, Object oldData, Object newData) {
        if (delegate == null) {
            return;
        }

        delegate.onViewDataUpdated(view, dataMap, numberMap, oldData, newData);
    }

    @Override
    public void onDataRemoved(Map<String, String> dataMap, Map<String, Double> numberMap, String data) {
        if (delegate == null) {
            return;
        }

        delegate.onDataRemoved(dataMap, numberMap, data);
    }

    @Override
    public void onViewEvent(LMagexView view, String eventName, String eventData) {
        if (delegate == null) {
            return;
        }

        delegate.onViewEvent(view, eventName, eventData);
    }

}
