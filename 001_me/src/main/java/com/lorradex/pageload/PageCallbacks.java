/*
 * Adapts page-load results, lists of FunctionRouter items, for AdListener2 through one shared
 * instance: deliverSuccess and deliverFailure forward outcomes to a listener, while collectValues
 * and extractRequestId read item names and the request id out of a result list.
 */
package com.lorradex.pageload;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge5.FunctionRouter;
import com.lorradex.listener.AdListener2;
import com.lorradex.loader.BaseAdapter2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@VersionInfo({0, 1, 794, 39})
public class PageCallbacks extends BaseAdapter2<AdListener2, List<FunctionRouter>> {
//INSTANCE
    //--------------------------------------------------------//
    
    public static final PageCallbacks INSTANCE = new PageCallbacks();

    // Private, so code outside the class reaches the adapter only through INSTANCE or getInstance.
    private PageCallbacks() {
    }

    public static PageCallbacks getInstance() {
        return INSTANCE;
    }

    //METHODS
    //--------------------------------------------------------//
    
    @Override
    public int getType() {
        return 6;
    }
    
    @Override
    public void deliverSuccess(AdListener2 listener, List<FunctionRouter> list) {
        // A null listener drops the result without throwing; deliverFailure below does the same.
        if (listener != null) {
            listener.onSuccess(list);
        }
    }

    @Override
    public void deliverFailure(AdListener2 listener, int code, String message) {
        if (listener != null) {
            listener.onFailure(code, message);
        }
    }

    @Override
    public List<String> collectValues(List<FunctionRouter> list) {
        // Null or empty input yields null rather than an empty list, so callers must check for
        // null.
        if (list == null || list.isEmpty()) {
            return null;
        }
        
        List<String> result = new ArrayList<>();
        for (FunctionRouter ad : list) {
            result.add(ad.getName());
        }
        return result;
    }
    
    @Override
    public String extractRequestId(List<FunctionRouter> list) {
        if (list != null && !list.isEmpty()) {
            // Only the first item's params are read; a request_id value that is not a String makes
            // the cast throw ClassCastException.
            Map<String, Object> params = list.get(0).getParams();
            return params != null && params.get("request_id") != null 
                    ? (String) params.get("request_id") 
                    : null;
        }

        return null;
    }
    
}
