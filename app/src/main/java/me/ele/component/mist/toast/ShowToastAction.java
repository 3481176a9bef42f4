/*
 * Handles the showToast action by passing the "msg" entry of a map payload to the shared toast
 * helper.
 */
package me.ele.component.mist.toast;

import android.content.Context;

import java.util.Map;

import me.ele.component.mist.action.MistActionUtils;

import rx.functions.Action2;

public class ShowToastAction implements Action2 {

    @Override
    public void call(Object json, Object o) {
        // The second argument must be a Context.
        showToast(json, (Context) o);
    }

    public void showToast(Object json, Context context) {
        // Payloads that are not maps produce no toast.
        if (json instanceof Map) {
            MistActionUtils.showToast(context, (String) ((Map) json).get("msg"));
        }
    }
}
