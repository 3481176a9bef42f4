/*
 * Sends a network request for a scene's candidate resource schemes and hands the reply to
 * callbacks registered per scheme and per scene. executeRequest flattens the candidates into one
 * "schemes" array and builds request params only when the context is ready. It then runs an
 * UppMTopRequest whose success handler reads either a non-empty "schemeMap" object or, failing
 * that, a "schemes" array. For each matched scheme it calls Callback and Callback2, may remove the
 * scheme from the shared UppSolutionState, and finally calls the scene-level callbacks through
 * dealCallback. The overridden on* hooks forward results to the same kinds of callbacks, adding a
 * trace each time a callback runs.
 */
package com.taobao.android.behavir.action;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.network.ResourceRequestParams;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.network.UppRequestUtils;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.UcpResponse;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class UcpRequestAndCallbackAction extends BaseUcpCandidatesAction {
    /**
     * Returned by getName; TAG below holds the same text and serves as the log tag.
     */
    public static final String NAME = "UCPRequestAndCallbackAction";
    public  static final String TAG = "UCPRequestAndCallbackAction";

    @Override
    public void handle( ContextImpl context,JSONObject originFields) {
        // Adds no behavior of its own; all handling comes from the superclass.
        super.handle(context, originFields);
    }

    @Override
    void onSchemeResult( ContextImpl context, String sceneId, UppResourceScheme candidate, JSONObject val) {
        UppProtocol.Callback callback = candidate.getCallback();
        if (callback != null) {
            // Hands the callback a fastjson clone of val, so top-level edits made by the callback
            // do not show up in val.
            callback.onResult((JSONObject) val.clone());
            TrackUtils.from(getTracker(context)).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + sceneId);
        }
    }

    @Override
    void onSchemeResponse( ContextImpl context, String sceneId, UppResourceScheme candidate, UcpResponse val) {
        UppProtocol.Callback2 callback2 = candidate.getCallback2();
        if (callback2 != null) {
            // Unlike onSchemeResult, the UcpResponse is passed as is, not copied.
            callback2.onResult(val);
            TrackUtils.from(getTracker(context)).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + sceneId);
        }
    }

    @Override
    void onSceneResult( ContextImpl context, @NonNull UppSolutionState state, @NonNull String sceneId, JSONObject val) {
        // Looks up the scene-level callback for sceneId in state; when none is registered, nothing
        // is called and no trace is added.
        UppProtocol.Callback callback = getSceneCallback(state, sceneId);
        if (callback != null) {
            callback.onResult(val);
            TrackUtils.from(getTracker(context)).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scene callback = " + sceneId);
        }
    }

    @Override
    void onSceneResponses( ContextImpl context, @NonNull UppSolutionState state, @NonNull String sceneId, Map<String, UcpResponse> responses) {
        UppProtocol.SceneCallback callback = getSceneResponseCallback(state, sceneId);
        if (callback != null) {
            callback.onResult(responses);
            TrackUtils.from(getTracker(context)).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scene callback = " + sceneId);
        }
    }

    @Override
    void executeRequest( ContextImpl context, @NonNull UppSolutionState state, BHRTaskConfigBase config, @NonNull String sceneId, JSONObject candidates) {
        // Null or empty candidates end the call silently: no trace, no status change and no
        // request.
        if (candidates == null || candidates.size() == 0) {
            return;
        }

        final IUcpTracker tracker = getTracker(context);
        TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_RCA", "Request", "开始请求");
        ResourceRequestParams params = null;
        // When the context is not ready, params stays null and the null check below logs and
        // returns.
        if (isContextReady(context)) {
            params = UppRequestUtils.generateRequestParams(convertToOldProtocol(candidates), config, state, sceneId);
        }

        if (params == null) {
            LogUtils.e("behaviR", TAG, "create params is error, UcpSolutionState or ResourceRequestParams is null.");
            return;
        }

        UppMTopRequest request = new UppMTopRequest(params);
        // The custom header is read from the original candidates, not from the flattened copy used
        // for the params; the anonymous callback captures context, state and tracker.
        request.execute(UppUtils.isTradeUnit(config),UppRequestUtils.getCustomHeader(candidates),UppUtils.useWua(context), new UppMTopRequest.UppMTopRequestCallback() {
            @Override
            public void start() {

            }

            @Override
            public void success(MtopResponse mtopResponse, JSONObject data) {
                UppUtils.addStatusToContext(context, UcpResponse.Status.REQUEST_SUCCESS);
                // From here on, lookups use the context's instance id, which shadows the sceneId
                // parameter of executeRequest.
                String sceneId = context.getInstanceId();
                if (data != null) {
                    JSONObject schemeMap = data.getJSONObject("schemeMap");
                    // A non-empty schemeMap takes precedence and returns after dealCallback, so
                    // the tracker.commit at the end of success is not reached on this path.
                    if (schemeMap != null && schemeMap.size() > 0) {
                        TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_RCA", "Request", "请求成功");
                        Map<String, UcpResponse> responseMap = new HashMap<>();
                        for (Map.Entry<String, Object> resourceEntry : schemeMap.entrySet()) {
                            String schemeId = resourceEntry.getKey();
                            // Each schemeMap value is cast to JSONObject; any other value type
                            // throws ClassCastException.
                            JSONObject responseWrapper = (JSONObject) resourceEntry.getValue();
                            UppResourceScheme resourceScheme = UppRequestUtils.getResourceScheme(state, sceneId, schemeId);
                            if (resourceScheme != null) {
                                UppProtocol.Callback callback = resourceScheme.getCallback();
                                if (callback != null) {
                                    JSONArray bizList = responseWrapper.getJSONArray("bizList");
                                    // The continue skips the rest of this entry, including the
                                    // Callback2 branch below. For example, a scheme with both
                                    // callbacks and an empty bizList gets no call and no
                                    // responseMap entry.
                                    if (bizList == null || bizList.size() == 0) {
                                        continue;
                                    }
                                    // Only the first bizList element reaches the plain callback.
                                    callback.onResult(bizList.getJSONObject(0));
                                    // Removal can run twice for one scheme when it has both
                                    // callbacks; it keys on the scheme's unique id.
                                    tryToRemoveResourceScheme(context, resourceScheme, state);
                                    TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_RCA", "Request", "回调业务方").commit();
                                    TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
                                }
                            }

                            if (resourceScheme != null) {
                                UppProtocol.Callback2 callback = resourceScheme.getCallback2();
                                if (callback != null) {
                                    // Built from the context here, whereas the "schemes" path
                                    // below uses a bare UcpResponse.
                                    UcpResponse response = UppUtils.createUcpResponse(context);
                                    // Callback2 receives the whole wrapper, bizList included, not
                                    // just its first element.
                                    response.setModelData(responseWrapper);
                                    responseMap.put(schemeId, response);
                                    callback.onResult(response);
                                    tryToRemoveResourceScheme(context, resourceScheme, state);
                                    TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
                                }
                            }

                        }
                        dealCallback(context, state, sceneId, data, responseMap);
                        return;
                    }
                }

                // Reached when data is null or its schemeMap is missing or empty.
                if (data != null) {
                    JSONArray schemes = data.getJSONArray("schemes");
                    if (schemes != null) {
                        Map<String, UcpResponse> responseMap = new HashMap<>();
                        for (int idx = 0; idx < schemes.size(); ++idx) {
                            JSONObject scheme = schemes.getJSONObject(idx);
                            // The scheme id comes from each array element's "schemeId" field
                            // rather than from a map key.
                            String schemeId = scheme.getString("schemeId");
                            UppResourceScheme resourceScheme = UppRequestUtils.getResourceScheme(state, sceneId, schemeId);
                            if (resourceScheme != null) {
                                UppProtocol.Callback callback = resourceScheme.getCallback();
                                if (callback != null) {
                                    callback.onResult(scheme);
                                    tryToRemoveResourceScheme(context, resourceScheme, state);
                                    TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
                                }
                            }

                            if (resourceScheme != null) {
                                UppProtocol.Callback2 callback = resourceScheme.getCallback2();
                                if (callback != null) {
                                    UcpResponse response = new UcpResponse();
                                    // Wraps the single scheme as {"bizList":[scheme]} so Callback2
                                    // sees the same shape as in the schemeMap path.
                                    JSONObject wrapper = new JSONObject();
                                    JSONArray bizList = new JSONArray();
                                    bizList.add(scheme);
                                    wrapper.put("bizList", bizList);
                                    response.setModelData(wrapper);
                                    responseMap.put(schemeId, response);
                                    callback.onResult(response);
                                    tryToRemoveResourceScheme(context, resourceScheme, state);
                                    TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
                                }
                            }

                        }
                        // responseMap holds only schemes that had a Callback2.
                        dealCallback(context, state, sceneId, data, responseMap);
                    }
                }
                // Runs when data is null or the "schemes" path was taken, including when "schemes"
                // is absent.
                tracker.commit();
            }

            @Override
            public void error(MtopResponse mtopResponse, String url, String desc) {
                // On failure only the status and an interrupt trace are recorded; no scheme or
                // scene callback is called.
                UppUtils.addStatusToContext(context, UcpResponse.Status.REQUEST_ERROR);
                TrackUtils.from(tracker).addTrace(TrackerCode.INTERRUPT, "UCP_RCA", "Request", "请求失败," + desc);
            }
        });

    }

    /**
     * Calls both scene-level callbacks only when the state has a current scene callback map. The
     * plain callback gets the raw response data; the SceneCallback gets responseMap. For example,
     * if scheme A has a Callback2 and scheme B only a Callback, responseMap contains A alone.
     */
    private void dealCallback(ContextImpl context, @NonNull UppSolutionState state, String sceneId, JSONObject data, Map<String, UcpResponse> responseMap) {
        if (state.currentSceneCallbackMap() != null) {
            SoftReference<UppProtocol.Callback> callbackSf = state.currentSceneCallbackMap().get(sceneId);
            if (callbackSf != null) {
                // The callback is held through a SoftReference, so it may already be cleared; it
                // is then skipped without a trace.
                UppProtocol.Callback callback = callbackSf.get();
                if (callback != null) {
                    callback.onResult(data);
                    TrackUtils.from(getTracker(context)).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scene callback = " + sceneId);
                }
            }
            // Fetched through getSceneResponseCallback, not from the soft-reference map used just
            // above.
            UppProtocol.SceneCallback callback = getSceneResponseCallback(state, sceneId);
            if (callback != null) {
                callback.onResult(responseMap);
                TrackUtils.from(getTracker(context)).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scene callback = " + sceneId);
            }
        }
    }

    private void tryToRemoveResourceScheme(BHRContext context, UppResourceScheme resourceScheme, UppSolutionState state) {
        // isAutoRemove yields a Boolean; both null and false leave the scheme in the state.
        Boolean autoRemove = UppUtils.isAutoRemove(context);
        if (autoRemove != null && autoRemove) {
            state.removeResourceSpace(resourceScheme.getUniqueId());
        }
    }

    // Flattens every candidate's bizList into a single "schemes" array
    private JSONObject convertToOldProtocol(JSONObject origin) {
        // Initial capacity 1 because the result carries only the "schemes" key.
        JSONObject object = new JSONObject(1);
        JSONArray schemes = new JSONArray();
        for (Map.Entry<String, Object> entry : origin.entrySet()) {
            // Entries whose value is not a JSONObject, or that lack a non-empty bizList, add
            // nothing. For example, {"a":{"bizList":[x,y]},"b":{"bizList":[]}} becomes
            // {"schemes":[x,y]}.
            if (entry.getValue() instanceof JSONObject) {
                JSONArray bizList = ((JSONObject) entry.getValue()).getJSONArray("bizList");
                if (bizList != null && bizList.size() > 0) {
                    schemes.addAll(bizList);
                }
            }
        }

        // "schemes" is always set, so the result holds an empty array when no candidate
        // contributed items.
        object.put("schemes", schemes);
        return object;
    }

    @Override
    void onPrepared( ContextImpl context, JSONObject jinsiChangeData) {

    }

    @Override
    public String getName() {
        // Reports this action under the NAME constant.
        return NAME;
    }
}
