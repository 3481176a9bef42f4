/*
 * Opens a URL from a map parameter by starting an ACTION_VIEW intent from the page's context.
 * Success is reported with result true and failure with result false, and both return null to the
 * caller.
 */
package me.ele.android.emagex.action;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;

public class OpenApplicationUrlPlugin implements ActionHandler {

    private static final String PLUGIN_NAME = "openApplicationUrl";

    @Override
    public Object invoke(PageContext2 pageHost, final Object param, final Map dataManager, ActionCallback callback) {
        return openUrl(pageHost, param,dataManager, callback);
    }

    public Void openUrl(PageContext2 pageHost,final Object param,final Map<String, Object> dataManager, ActionCallback callback) {
        // Failure is reported for a non-map parameter, for a map without a "url" key, and for any
        // exception thrown while casting, parsing or starting the activity, since the catch falls
        // through to onFailure.
        if (param instanceof Map){
            Map<String,Object> urlMap=(Map)param;
            if (urlMap.containsKey("url")){
                try {
                    String url = (String) urlMap.get("url");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    pageHost.getContext().startActivity(intent);
                    // The caller's data map is handed back as the third callback argument in both
                    // outcomes.
                    callback.onSuccess(pageHost, new HashMap<String, Object>() {
                        {
                            put("result", true);
                        }
                    }, dataManager);
                    return null;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
        callback.onFailure(pageHost, new HashMap<String, Object>() {
            {
                put("result", false);
            }
        }, dataManager);
        return null;
    }

    @Override
    public String getName() {
        return PLUGIN_NAME;
    }

}
