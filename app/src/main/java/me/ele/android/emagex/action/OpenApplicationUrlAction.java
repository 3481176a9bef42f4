/*
 * Implements the "openApplicationUrl" action, which opens the params' "url" with an ACTION_VIEW
 * intent started from the page context. invoke delegates to openUrl and always returns null.
 */
package me.ele.android.emagex.action;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;

/**
 * 跳转application
 */
public class OpenApplicationUrlAction implements Action3 {
    @Override
    public Object invoke(PageContext2 pageContext, Object params, Map extras, ActionCallback callback) {
        return openUrl(pageContext, params, extras, callback);
    }

    public Void openUrl(final PageContext2 pageContext, Object params, final Map<String, Object> extras, final ActionCallback callback) {
        // Params that are not a Map, or that lack a "url" key, go straight to the error callback.
        if (params instanceof Map) {
            Map paramMap = (Map) params;
            if (paramMap.containsKey("url")) {
                String url = null;
                // Any exception here, such as a non-String url or no activity to handle the
                // intent, is printed and falls through to onError with result false. Because
                // onComplete is inside the try, an exception it throws also leads there.
                try {
                    url = (String) paramMap.get("url");

                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    pageContext.getContext().startActivity(intent);
                    callback.onComplete(pageContext, new HashMap<String, Object>() {{
                        put("result", true);
                    }}, extras);
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        callback.onError(pageContext, new HashMap<String, Object>() {{
            put("result", false);
        }}, extras);
        return null;
    }

    @Override
    public String getName() {
        return "openApplicationUrl";
    }
}
