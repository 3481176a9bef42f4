package me.ele.im.lmagex.bridge2;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import me.ele.im.lmagex.activity.EIMActivity;

/**
 * Keeps the app-decide info that the chat page broadcasts (LIMM2NN_AppDecide_Info) for the
 * activity that received it, and answers it through BridgeHelper.sendAppDecideResponse: when it
 * arrives, and again when that activity's member list is refreshed. release lets go of both.
 */
public class AppDecideHelper {

    private static WeakReference<EIMActivity> activityRef;
    private static String transactionId;
    private static JSONArray items;

    public static void handleAppDecideInfo(EIMActivity activity, Intent intent) {
        HashMap<String, Object> params = LmagexHelper.getMapParam(intent, "params");
        if (activity == null || params == null) {
            return;
        }
        // The info is keyed like its response: the transaction id under "position", the list under "items".
        Object position = params.get("position");
        Object list = JSON.toJSON(params.get("items"));
        activityRef = new WeakReference<>(activity);
        transactionId = position != null ? String.valueOf(position) : null;
        items = list instanceof JSONArray ? (JSONArray) list : null;
        BridgeHelper.sendAppDecideResponse(activity, transactionId, items);
    }

    public static void refreshMemberState(EIMActivity activity) {
        EIMActivity kept = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity != kept) {
            return;
        }
        BridgeHelper.sendAppDecideResponse(activity, transactionId, items);
    }

    public static void release() {
        activityRef = null;
        transactionId = null;
        items = null;
    }
}
