/*
 * Merges locally cached candidate results into each returned scheme and then delivers them to
 * per-scheme and scene-level callbacks. handle reads the "uppSolutionState" entry from the
 * context's ext map and matches every entry of params' "schemes" against the candidates stored in
 * that scheme's bizParams. It collects the merged entries by schemeId. It then fires each scheme's
 * callback, reports a success event and may remove the scheme's resource space, before finally
 * passing params to the global callback registered for the instance id.
 */
package com.taobao.android.behavir.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.network.UppRequestUtils;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UppCallbackAction implements Action {

    public static final String NAME = "UppCallbackAction";

    public static final String TAG = "UppCallbackAction";

    @Override
    public void handle(ContextImpl context, JSONObject params) {
        if ((params == null) || params.isEmpty()) {
            LogUtils.e("behaviR", TAG, "uppCallBack  resultJson is null.");
            return;
        }

        String instanceId = context.getInstanceId();
        // Without the shared solution state no scheme can be resolved, so the call ends here
        // quietly, without logging.
        UppSolutionState uppSolutionState = (UppSolutionState)context.getExtMap().get("uppSolutionState");
        if (null == uppSolutionState) {
            return;
        }

        JSONArray array = params.getJSONArray("schemes");
        if ((array == null) || array.isEmpty()){
            LogUtils.e("behaviR", TAG, "uppCallBack  schemeArray is null.");
            return;
        }

        //存储遍历后的结果
        Set<String> filterSchemeSet = new HashSet<>();
        // Keyed by schemeId, so when several entries share a schemeId the last one processed
        // replaces earlier ones; filterSchemeSet records which ids were already seen in earlier
        // entries.
        Map<String, JSONObject> resultMap = new HashMap<>(array.size());

        for (int i = 0; i < array.size(); i++) {
            JSONObject schemeResult = array.getJSONObject(i);
            String schemeId = schemeResult.getString("schemeId");
            UppResourceScheme scheme = UppRequestUtils.getResourceScheme(uppSolutionState, instanceId, schemeId);

            // Only entries whose scheme exists and carries a "candidates" list in bizParams are
            // kept; all others never reach resultMap and get no scheme callback.
            if ((scheme != null) && (scheme.getBizParams() != null) && scheme.getBizParams().containsKey("candidates")) {
                String resourceId = schemeResult.getString("resourceId");
                // A missing or empty "resourceId" falls back to the first element of
                // "resourceIds", used only if that element is a String; otherwise the empty value
                // is matched as it is.
                if (TextUtils.isEmpty(resourceId)) {
                    JSONArray resourceIds = schemeResult.getJSONArray("resourceIds");
                    if (resourceIds != null && resourceIds.size() > 0&& (resourceIds.get(0) instanceof String)){
                        resourceId = (String) resourceIds.get(0);
                    }
                }

                JSONArray candidatesArray = scheme.getBizParams().getJSONArray("candidates");
                if (candidatesArray != null && candidatesArray.size() > 0) {
                    for (int j = 0; j < candidatesArray.size(); j++) {
                        JSONObject candidates = candidatesArray.getJSONObject(j);
                        if (candidates != null && TextUtils.equals(resourceId, candidates.getString("resourceId"))) {
                            // For a schemeId already seen in an earlier entry, when this entry
                            // also has "actualResult", the matching candidate is appended to
                            // "backupList" instead of overwriting fields; e.g. a second entry for
                            // scheme "A" with actualResult keeps its own fields and gains the
                            // candidate as a backup.
                            if (filterSchemeSet.contains(schemeId) && schemeResult.containsKey("actualResult")) {
                                JSONArray backupArray = schemeResult.getJSONArray("backupList");
                                if (backupArray == null) {
                                    backupArray = new JSONArray();
                                }
                                backupArray.add(candidates);
                                schemeResult.put("backupList", backupArray);
                            } else {
                                // putAll copies every candidate field over the entry, so candidate
                                // values override same-named keys from the server, and several
                                // matches are merged in list order.
                                schemeResult.putAll(candidates);
                            }

                        }

                    }
                }
                // Stored even when no candidate matched, so such a scheme still receives its
                // callback with the unmodified entry.
                resultMap.put(schemeId, schemeResult);
                filterSchemeSet.add(schemeId);
            }
        }

        for (String schemeId: resultMap.keySet()) {
            JSONObject schemeResult = resultMap.get(schemeId);
            if (null == schemeResult) {
                continue;
            }

            if (TextUtils.isEmpty(schemeId)) {
                LogUtils.e("behaviR", TAG, "uppCallBack  schemeId is null.");
                continue;
            }

            UppResourceScheme scheme = UppRequestUtils.getResourceScheme(uppSolutionState, instanceId, schemeId);

            if (scheme != null) {
                UppProtocol.Callback schemeCallback = scheme.getCallback();
                if (schemeCallback != null) {
                    schemeCallback.onResult(schemeResult);
                    UtUtils.commitEvent(19999, "UPP_SuccessScheme", null, null, scheme.toJson());
                    // Removal runs only after the callback and the success event, so the scheme is
                    // still intact while both use it.
                    tryToRemoveResourceScheme(context, scheme, uppSolutionState);
                }
            }
        }



        //回调当前场景的全局回调
        if (uppSolutionState.currentSceneCallbackMap() != null) {
            @SuppressWarnings("unchecked")
            SoftReference<UppProtocol.Callback> globalReference = (SoftReference<UppProtocol.Callback>) uppSolutionState.currentSceneCallbackMap().get(instanceId);
            if (globalReference != null) {
                UppProtocol.Callback globalCallback = globalReference.get();
                if (globalCallback != null) {
                    // When any scheme was kept, "schemes" in params is replaced with the kept
                    // entries only, dropping the unmatched ones; with none kept the caller's
                    // original array is passed through.
                    if (resultMap.size() != 0) {
                        params.put("schemes", resultMap.values().toArray());
                    }
                    globalCallback.onResult(params);
                }
            }
        }
    }

    /**
     * Removes the scheme's resource space only when isAutoRemove yields true; a null result counts
     * as no.
     */
    private void tryToRemoveResourceScheme(BHRContext runtimeContext, UppResourceScheme scheme, UppSolutionState uppSolutionState) {
        Boolean removeFlag = UppUtils.isAutoRemove(runtimeContext);
        if (removeFlag != null && removeFlag) {
            uppSolutionState.removeResourceSpace(scheme.getUniqueId());
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
