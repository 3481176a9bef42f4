/*
 * Implements the "loadNoCodeMaterial" action by handing the params, serialized to a JSON string,
 * to NativeBridge along with one callback for success and one for failure. Each callback parses
 * the returned string as a JSON object and passes it to onComplete or onError. invoke returns null
 * at once, and the result arrives only through the action callback.
 */
package me.ele.android.emagex.action;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import me.ele.android.MistNoCode.NativeBridge;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;

public class LoadNoCodeMaterialAction implements Action3<Object> {
    private static final String actionName = "loadNoCodeMaterial";

    @Override
    public Object invoke(final PageContext2 pageContext, Object params, Map<String, Object> extras, final ActionCallback callback) {
        NativeBridge.loadNoCodeMaterial(JSON.toJSONString(params), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                handleResult(value);
            }

            public void handleResult(String value) {
                callback.onComplete(pageContext, JSON.parseObject(value), null);
            }
        }, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                handleResult(value);
            }

            public void handleResult(String value) {
                callback.onError(pageContext, JSON.parseObject(value), null);
            }
        });

        return null;
    }

    @Override
    public String getName() {
        return actionName;
    }


}
