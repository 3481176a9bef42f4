/*
 * Dispatches a URL through SchemeDispatcher with a result callback and turns the returned code and
 * bundle into the action's success or failure. invoke returns null at once, and the outcome
 * arrives later through deliverResult.
 */
package me.ele.android.emagex.action;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.base.utils.SchemeDispatcher;

public class OpenUrlForResultPlugin  implements ActionHandler{

    private static final String ACTION_NAME = "openUrlWithCallBack";

    @Override
    public Object invoke(PageContext2 pageHost, Object params, Map dataManager, ActionCallback callback) {
        return openUrlForResult(pageHost , params , dataManager , callback);
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }

    public Void openUrlForResult(PageContext2 mapHost , Object args, Map<String, Object> dataManager, final ActionCallback callback) {
        // A string parameter is the URL itself, and a map supplies its "url" entry, which is null
        // when that key is absent. Any other type falls back to "about:blank".
        String url = "about:blank" ;
        if (args instanceof String ){
            url = (String) args ;
        }else  if (args instanceof Map){
           url = (String) ((Map)args).get("url");
        }
        // A null page context passes a null Context to the dispatcher.
        SchemeDispatcher.dispatchWithCallback(mapHost != null ? mapHost.getContext() : null, url , (resultCode, resultData) -> {
            deliverResult(callback, mapHost, dataManager, resultCode, resultData);
        });
        return null ;
    }

    private static void deliverResult(ActionCallback callback, PageContext2 pageHost, Map dataManager, int resultCode, Bundle resultData) {
        // With no bundle the payload is an empty JSONObject; with a bundle it is whatever is
        // stored under "resultData", or null if that key is absent.
        Serializable data = new JSONObject();
        if (resultData != null) {
            data = resultData.getSerializable("resultData");
        }

        // Codes of 0 and above report success and negative codes report failure, each with the
        // same payload and data map.
        if (resultCode >= 0) {
            callback.onSuccess(pageHost, data, dataManager);
        } else {
            callback.onFailure(pageHost, data, dataManager);
        }
    }



}
