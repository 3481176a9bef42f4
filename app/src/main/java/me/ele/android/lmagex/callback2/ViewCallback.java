/*
 * Declares the events a view container reports: views rendered and removed, resource loads,
 * payload outcomes, API responses, actions, state, data and parameter changes, and named events.
 * CallbackDispatcher implements it and passes each call through to another implementation.
 */
package me.ele.android.lmagex.callback2;

import java.util.Map;

import me.ele.android.lmagex.api.ApiRequest;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.res.model.ResModel;

public interface ViewCallback {

    void onViewRendered(LMagexView view);

    void onViewRemoved(LMagexView view);

    void onResourceLoaded(ResModel resModel, String url);

    void onPayload(Object payload);

    void onPayloadCleared(Object payload);

    void onPayloadFailed(Object payload);

    void onRequestResponse(ApiRequest request, ApiResponse response);

    void onViewAction(LMagexView view, PageModel2 pageModel);

    /**
     * Carries three parallel maps, of string, numeric and arbitrary values, alongside the new
     * state string; the dispatcher hands them to the delegate as received.
     */
    void onViewStateChanged(LMagexView view, Map<String, String> dataMap, Map<String, Double> numberMap, Map<String, Object> itemDataMap, String state);

    void onDataLoaded(Map<String, String> dataMap, Map<String, Double> numberMap, String data);

    void onViewParamsUpdated(LMagexView view, Map<String, String> dataMap, Map<String, Double> numberMap, String params);

    void onViewDataUpdated(LMagexView view, Map<String, String> dataMap, Map<String, Double> numberMap, Object oldData, Object newData);

    void onDataRemoved(Map<String, String> dataMap, Map<String, Double> numberMap, String data);

    void onViewEvent(LMagexView view, String eventName, String eventData);

}
