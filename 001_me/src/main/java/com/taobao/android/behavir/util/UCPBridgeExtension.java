/*
 * Serves the ucpTryDecision bridge call by turning the JS arguments into an internal BHREvent and
 * dispatching it to BHRDecisionEngine. In optional mode the JS reply waits for a matched task,
 * which gets a BHRCallback wrapping the bridge callback in its context ext; in any other mode the
 * method dispatches, then replies at once with a fixed positive result. BHRCallback adapts
 * TryDecisionManager's callback type to the bridge.
 */
package com.taobao.android.behavir.util;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.task.Task;
import com.taobao.android.behavir.util.bridge.TryDecisionManager;
import com.taobao.android.ucp.util.TimerUtil;

import java.util.HashMap;
import java.util.Map;

@Keep
public class UCPBridgeExtension implements BridgeExtension {

    @ActionFilter("ucpTryDecision")
    @ThreadType
    public void tryDecision(@BindingNode(Page.class) Page page,
                            @BindingParam(name = "schemeId") String schemeIdString,
                            @BindingParam(name = "bizId") String bizId,
                            @BindingParam(name = "decisionMode") String decisionMode,
                            @BindingParam(name = "ext") JSONObject ext,
                            @BindingCallback BridgeCallback bridgeCallback) {
        // Current time in microseconds as text, used as the trace id in both trackInfo and the
        // direct reply.
        final String traceId = String.valueOf(TimerUtil.getCurMicroTimestamp());
        final Map<String, String> algParams = new HashMap<>();
        algParams.put("schemeId", schemeIdString);
        algParams.put("bizId", bizId);
        algParams.put("traceId", traceId);
        final JSONObject obj = new JSONObject(4);
        // algParams is stored as a JSON string, not as a nested object.
        obj.put("algParams", JSON.toJSONString(algParams));
        // This extension's hashCode, as text, is passed as the event's third argument.
        final BHREvent event = BHREvent.buildInternalEvent(schemeIdString, bizId, String.valueOf(hashCode()));
        final JSONObject bizArgs = new JSONObject(4);
        bizArgs.put("decisionMode", decisionMode);
        bizArgs.put("source", "RVKBridge");
        // ext is merged last, so its keys override decisionMode and source.
        if (ext != null) {
            bizArgs.putAll(ext);
        }
        event.bizArgKVMapObject = bizArgs;

        // This branch sends no reply itself; the JS side is answered only when a task matches and
        // the stored callback is later called.
        if ("optional".equals(decisionMode)) {
            // optional 模式下，匹配到任务后由回调返回结果
            BHRDecisionEngine.getInstance().dispatchInternalEvent(event, new BHRDecisionEngine.OnMatchTask() {
                @Override
                public void onMatchTask(Task task) {
                    task.getContext()
                            .putKVToExt("UCPDecisionFinishedForJS", new BHRCallback(bridgeCallback));
                }
            });
        } else {
            // 其它模式直接返回决策结果
            final JSONObject result = new JSONObject();
            result.put("trackInfo", obj);
            result.put("schemeId", schemeIdString);
            result.put("bizId", bizId);
            result.put("traceId", traceId);
            result.put("decisionResult", true);

            //继续走决策引擎
            BHRDecisionEngine.getInstance().dispatchInternalEvent(event);

            bridgeCallback.sendJSONResponse(result);
        }
    }

    public static class BHRCallback implements TryDecisionManager.BHRCallback {

        private final BridgeCallback bridgeCallback;

        BHRCallback(BridgeCallback bridgeCallback) {
            this.bridgeCallback = bridgeCallback;
        }

        @Override
        public void callback(JSONObject result) {
            // A null bridge callback drops the result instead of throwing.
            if (bridgeCallback == null) {
                return;
            }
            bridgeCallback.sendJSONResponse(result);
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }
}
