/*
 * Adapts the generic two-argument Action2 call to a toast by casting the second argument to a
 * Context and showing the String under the params map's msg key.
 */
package me.ele.component.mist.action.handler;

import android.content.Context;

import java.util.Map;

import me.ele.component.mist.action.MistNodeUtils;

import rx.functions.Action2;

public class ShowToastAction implements Action2 {

    @Override
    public void call(Object params, Object o) {
        showToast(params, (Context) o);
    }

    public void showToast(Object params, Context context) {
        // Params that are not a Map show no toast.
        if (params instanceof Map) {
            String msg = (String) ((Map) params).get("msg");
            MistNodeUtils.showToast(context, msg);
        }
    }
}
