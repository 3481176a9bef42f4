/*
 * Delivers the outcome of a UCP candidate decision to the callbacks registered for each resource
 * scheme and for the scene. The base class runs the flow and calls the hooks here. The hit and
 * not-hit hooks are empty. The work happens in onCandidatesDealEnd: it reads the solution state
 * from the context's ext map, fires per-scheme callbacks from the response's schemeMap, collects
 * the Callback2 responses, then fires both scene callbacks and commits the tracker.
 */
package com.taobao.android.behavir.action;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.network.UppRequestUtils;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.ucp.UcpResponse;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;

import java.util.HashMap;
import java.util.Map;

public class UcpCallbackAction extends BaseUcpCandidatesAction {

    /**
     * Returned by getName; holds the same text as TAG.
     */
    public static final String NAME = "UCPCallbackAction";
    public static final String TAG = "UCPCallbackAction";

    @Override
    public void handle(ContextImpl context,JSONObject data){
        // Adds no behaviour of its own; the override only delegates to the base class.
        super.handle(context,data);
    }

    @Override
    void  onHitCandidates(ContextImpl context, @NonNull UppSolutionState solutionState,
        @NonNull String instanceId, JSONObject candidate){

    }

    @Override
    void onNotHitCandidates(ContextImpl context, @NonNull UppSolutionState solutionState,
        BHRTaskConfigBase config, @NonNull String instanceId, JSONObject emptyCanidate){

    }

    @Override
    void onCheckHitCandidates(ContextImpl context, String instanceId, UppResourceScheme scheme,
        JSONObject scheme2Candidate){
            // Only the old-style Callback is fired here; the receiver gets a cloned top-level copy
            // of the candidate, so replacing its keys leaves scheme2Candidate untouched.
            UppProtocol.Callback schemeCallback = scheme.getCallback();

            if (schemeCallback != null) {
                schemeCallback.onResult((JSONObject)scheme2Candidate.clone());
            }
    }

    @Override
    void onCheckHitCandidates(ContextImpl context, String instanceId, UppResourceScheme scheme,
        UcpResponse response){
        // Unlike the JSON variant above, the response object is passed on as is, not copied.
        UppProtocol.Callback2 schemeCallback2 = scheme.getCallback2();
        if (schemeCallback2 != null) {
            schemeCallback2.onResult(response);
        }


    }

    @Override
    void onHitCandidates(ContextImpl context, @NonNull UppSolutionState solutionState,
        @NonNull String instanceId, Map<String, UcpResponse> scheme2Response){

    }


    @Override
    void onCandidatesDealEnd(ContextImpl context, JSONObject realResponse){
            // If no state was stored under "uppSolutionState", the method returns before any
            // callback fires or the tracker is committed.
            UppSolutionState solutionState = (UppSolutionState)context.getExtMap().get("uppSolutionState");
            String instanceId = context.getInstanceId();
            if (solutionState == null) {
                return;
            }
            // Gathers only the schemes that have a Callback2, keyed by schemeId; sceneCallback2
            // receives this map, so it stays empty when realResponse or schemeMap is null or no
            // scheme has a Callback2.
            Map<String, UcpResponse> scheme2Response = new HashMap<>();
            IUcpTracker UcpTracker= getCurActionTrack(context);

            if (realResponse != null) {
                JSONObject schemeMap = realResponse.getJSONObject("schemeMap");
                if (schemeMap != null) {
                    for (Map.Entry<String, Object> entry : schemeMap.entrySet()) {
                        String schemeId = entry.getKey();
                        JSONObject scheme2Candidate =
                            entry.getValue() instanceof JSONObject? ((JSONObject)entry.getValue()) : null;
                        if (scheme2Candidate != null) {
                            // Scheme ids that cannot be resolved for this instance are skipped.
                            UppResourceScheme scheme = UppRequestUtils.getResourceScheme(solutionState, instanceId, schemeId);
                            if (scheme != null) {
                                UppProtocol.Callback schemeCallback = scheme.getCallback();
                                if (schemeCallback != null) {
                                    // The old Callback receives a clone converted to the old
                                    // bizList protocol, while Callback2 below gets its own raw
                                    // clone as model data. Each receiver therefore works on a
                                    // separate copy.
                                    schemeCallback.onResult(
                                        ProtocolAdapterUtils.convertBizListToOldProtocol((JSONObject)scheme2Candidate.clone()));
                                    TrackUtils.from(UcpTracker)
                                        .addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback",
                                                "scheme  callback = " + schemeId);
                                }

                                UppProtocol.Callback2 schemeCallback2 = scheme.getCallback2();
                                if (schemeCallback2 != null) {
                                    // A fresh response is built from the context for each scheme,
                                    // so responses in scheme2Response are not shared between
                                    // schemes.
                                    UcpResponse response = UppUtils.createUcpResponse(context);
                                    response.setModelData((JSONObject)scheme2Candidate.clone());
                                    scheme2Response.put(schemeId, response);
                                    schemeCallback2.onResult(response);
                                    TrackUtils.from(UcpTracker)
                                        .addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback",
                                                "scheme callback = " + schemeId);
                                }
                            }
                        }
                    }
                }
            }

            UppProtocol.Callback sceneCallback = getSceneCallback(solutionState, instanceId);
            if (sceneCallback != null) {
                // Only an explicit false selects the raw response. A task info without the
                // outputWithSchemes key yields null, which is not FALSE, so the scene callback
                // gets the converted old-protocol form. Both branches can pass on a null
                // realResponse.
                if (Boolean.FALSE.equals(context.getConfig().getTaskInfo().getBoolean("outputWithSchemes"))) {
                    // 输出包含schemes或者不包含schemes
                    sceneCallback.onResult(realResponse);
                } else {
                    // 兼容只输出bizList的旧接口
                    sceneCallback.onResult(ProtocolAdapterUtils.convertToOldProtocol(realResponse));
                }
                TrackUtils.from(UcpTracker)
                    .addTrace(TrackerCode.PASS, "UCP_CA", "SceneCallback",
                            "scene callback = " + instanceId);
            }

            // Fired after all per-scheme callbacks, so the map it receives is complete.
            UppProtocol.SceneCallback sceneCallback2 = getSceneCallback2(solutionState, instanceId);
            if (sceneCallback2 != null) {
                sceneCallback2.onResult(scheme2Response);
                TrackUtils.from(UcpTracker)
                    .addTrace(TrackerCode.PASS, "UCP_CA", "SceneCallback",
                            "scene callback = " + instanceId);
            }
            // Sends all traces added above in one commit; this line is reached only when a
            // solution state was found.
            UcpTracker.commit();

    }




    @Override
    public String getName() {
        return NAME;
    }

}
