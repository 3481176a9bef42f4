/*
 * Resolves the first requested scheme either from candidates already cached on the scheme or,
 * failing that, by an MTop network request, and reports the outcome to per-scheme and scene-level
 * callbacks. handle reads "uppSolutionState" from the context's ext map. A candidate hit fires the
 * scheme callback, records an exposure event and a "match" event, and calls the global callback
 * with params. A miss records "miss", builds request parameters and sends the request; its success
 * callback repeats the per-scheme and global delivery for each returned scheme. trackExp and
 * tryToRemoveResourceScheme serve both paths.
 */
package com.taobao.android.behavir.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.network.ResourceRequestParams;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.network.UppRequestUtils;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class UppRequestAction implements Action {

    public static final String NAME = "UppRequestAction";

    public static final String TAG = "UppRequestAction";

    @Override
    public void handle(ContextImpl context, JSONObject params) {

        // The state is read before params is checked, so a missing state ends the call before any
        // scheme is inspected.
        UppSolutionState uppSolutionState = (UppSolutionState) context.getExtMap().get("uppSolutionState");
        BHRTaskConfigBase config = context.getConfig();
        String instanceId = context.getInstanceId();

        if (null == uppSolutionState) {
            LogUtils.e("behaviR", TAG, "create params is error, UppSolutionState or ResourceRequestParams is null.");
            return;
        }

        JSONArray array = params.getJSONArray("schemes");
        if ((array == null) || array.isEmpty()) {
            LogUtils.e("behaviR", TAG, "uppCallBack  schemeArray is null.");
            return;
        }

        //只处理schemes的第一项
        JSONObject schemeJsonObject = array.getJSONObject(0);
        // Entries after the first are not looked at by the candidate search.
        String schemeId = schemeJsonObject.getString("schemeId");


        //先判断有没有一个之前请求结果匹配到的候选，匹配到，就直接发起回调。
        UppResourceScheme scheme = UppRequestUtils.getResourceScheme(uppSolutionState, instanceId, schemeId);
        // Set only when a candidate matched; it chooses between the local match path and the
        // network request below.
        boolean hasFinishCallbackByCandidate = false;
        if ((scheme != null) && (scheme.getBizParams() != null) && scheme.getBizParams().containsKey("candidates")) {
            String resourceId = schemeJsonObject.getString("resourceId");
            // The candidate search is nested inside this branch, so it runs only when "resourceId"
            // is empty and the first "resourceIds" element is a String; a non-empty "resourceId"
            // goes straight to the miss path.
            if (TextUtils.isEmpty(resourceId)) {
                JSONArray resourceIds = schemeJsonObject.getJSONArray("resourceIds");
                if (resourceIds != null && resourceIds.size() > 0 && (resourceIds.get(0) instanceof String)){
                    resourceId = (String) resourceIds.get(0);

                    JSONArray candidatesArray = scheme.getBizParams().getJSONArray("candidates");

                    if (candidatesArray != null && candidatesArray.size() > 0) {
                        for (int i = 0; i < candidatesArray.size(); i++) {
                            JSONObject candidates = candidatesArray.getJSONObject(i);
                            // The first candidate whose resourceId equals the requested one wins;
                            // the break below stops the search, so later matches are never merged.
                            if (candidates != null && TextUtils.equals(resourceId, candidates.getString("resourceId"))) {
                                hasFinishCallbackByCandidate = true;
                                // Candidate fields overwrite same-named keys in the requested
                                // entry, and "algParams" from the top-level params is added only
                                // if neither of them supplied it.
                                schemeJsonObject.putAll(candidates);
                                if (!schemeJsonObject.containsKey("algParams")) {
                                    //缺少algParams时从外层params补充。
                                    schemeJsonObject.put("algParams", params.get("algParams"));
                                }

                                UppProtocol.Callback schemeCallback = scheme.getCallback();
                                if (schemeCallback != null) {
                                    schemeCallback.onResult(schemeJsonObject);
                                }
                                LogUtils.d("upp", TAG, "solution_finish", "upp_request", "20017UppRequestAction命中候选集", schemeJsonObject.toJSONString());
                                // Removal follows the scheme callback, so the callback runs while
                                // the scheme is still registered.
                                tryToRemoveResourceScheme(context, scheme, uppSolutionState);

                                //命中候选时上报曝光
                                trackExp(schemeId, schemeJsonObject, instanceId);

                                break;
                            }

                        }
                    }
                }
            }
        }

        // On a hit the scene-level callback receives the params object as passed in, not
        // schemeJsonObject alone.
        if (hasFinishCallbackByCandidate) {
            //回调当前场景的全局回调
            if (uppSolutionState.currentSceneCallbackMap() != null) {
                @SuppressWarnings("unchecked")
                SoftReference<UppProtocol.Callback> globalReference = (SoftReference<UppProtocol.Callback>) uppSolutionState.currentSceneCallbackMap().get(instanceId);
                if (globalReference != null) {
                    UppProtocol.Callback globalCallback = globalReference.get();
                    if (globalCallback != null) {
                        globalCallback.onResult(params);
                    }
                }
            }

            //求解完毕上报
            UtUtils.commitUppEvent("UPP", schemeId, "match", schemeJsonObject);
        } else {
            //候选集求解miss
            UtUtils.commitUppEvent("UPP", schemeId, "miss", schemeJsonObject);

            // A null result means no request can be built; the miss event has already been
            // recorded by then.
            ResourceRequestParams requestParams = UppRequestUtils.generateRequestParams(params, config, uppSolutionState, instanceId);

            if (requestParams == null) {
                LogUtils.e("behaviR", TAG, "create params is error, UppSolutionState or ResourceRequestParams is null.");
                return;
            }

            Map<String, String> headers = null;
            // The map is filled before the call that may throw, so if building "x-biz-info" fails
            // the request still goes out with only "x-biz-type".
            try {
                headers = new HashMap<String, String>(2);
                headers.put("x-biz-type", "upp-hub");
                headers.put("x-biz-info", UppRequestUtils.getMTopHeader(params));
            } catch (Throwable e) {
                ExceptionUtils.catchException(TAG, e);
            }

            // execute takes the trade-unit flag, the headers, the wua flag from the context and a
            // callback; results are handled only in the callback methods below.
            new UppMTopRequest(requestParams).execute(UppUtils.isTradeUnit(config), headers, UppUtils.useWua(context), new UppMTopRequest.UppMTopRequestCallback() {

                @Override
                public void start() {
                    LogUtils.e("behaviR", TAG, "upp resource get request is start.");
                }

                @Override
                public void success(JSONObject result) {
                    LogUtils.e("behaviR", TAG, "upp resource get request is success.", result.toJSONString());

                    // Every scheme in the response is delivered, not only the first one requested;
                    // the instance id and each scheme are looked up afresh, so entries whose
                    // scheme is no longer registered or has no callback are skipped.
                    String instanceId = context.getInstanceId();
                    JSONArray schemes = result.getJSONArray("schemes");
                    for (int i = 0; i < schemes.size(); i++) {
                        JSONObject schemeResult = schemes.getJSONObject(i);
                        String schemeId = schemeResult.getString("schemeId");
                        UppResourceScheme scheme = UppRequestUtils.getResourceScheme(uppSolutionState, instanceId, schemeId);
                        if (scheme != null) {
                            UppProtocol.Callback schemeCallback = scheme.getCallback();
                            if (schemeCallback != null) {
                                schemeCallback.onResult(schemeResult);
                                // Here removal comes before the success event, which still reads
                                // scheme.toJson() from the scheme object it already holds.
                                tryToRemoveResourceScheme(context, scheme, uppSolutionState);
                                UtUtils.commitEvent(19999, "UPP_SuccessScheme", null, null, scheme.toJson());
                                //求解完毕上报
                                trackExp(schemeId, schemeResult, instanceId);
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
                                // The global callback receives the whole server response,
                                // including schemes that had no local callback.
                                globalCallback.onResult(result);
                            }
                        }
                    }

                }

                @Override
                public void error(String code, String msg) {
                    // Errors are only logged; neither the scheme callbacks nor the global callback
                    // hear of the failure.
                    LogUtils.e("behaviR", TAG, "action upp resource get request is error.", "code=" + code, "msg=" + msg);
                }
            });
        }
    }

    /**
     * Removes the resource space when isAutoRemove returns null or true, so only an explicit false
     * keeps the scheme registered.
     */
    private void tryToRemoveResourceScheme(BHRContext runtimeContext, UppResourceScheme scheme, UppSolutionState uppSolutionState) {
        Boolean removeFlag = UppUtils.isAutoRemove(runtimeContext);
        if (removeFlag == null || removeFlag) {
            uppSolutionState.removeResourceSpace(scheme.getUniqueId());
        }
    }

    /**
     * Copies the result into a new object before adding "instanceId", so the entry handed to
     * callbacks is not changed by tracking; the copy is shallow and shares nested objects.
     */
    private void trackExp(String schemeId, JSONObject schemeResult,String instanceId){
        JSONObject args = new JSONObject();
        args.putAll(schemeResult);
        args.put("instanceId", instanceId);

        UtUtils.commitEvent("UPP",2201,"UPP_EXP", schemeId, null, args);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
