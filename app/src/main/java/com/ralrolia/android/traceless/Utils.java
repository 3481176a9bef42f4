/*
 * Builds the per-view config that LTrackerLesser's click, expo and card methods read, from a
 * template node host and the card it renders in. It returns null when the host is missing, or when
 * the node is neither marked isRoot nor carries traceLessConfig.
 */
package com.ralrolia.android.traceless;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.TemplateNodeHost;

import java.util.Map;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.mist.LMagexMistInstance;

public class Utils {
    private static transient IpChange $ipChange;

    /**
     * traceLessConfig comes from the post-computed props first and from the raw template node
     * otherwise, while isRoot comes only from the raw node. The result holds traceLessConfig,
     * isRoot (false when absent), renderIndex and mistItemKey, each when available.
     */
    public static JSONObject createTrackConfig(CardModel parent, TemplateNodeHost host) {
        IpChange change = $ipChange;
        boolean isRoot = false;
        if (AndroidInstantRuntime.support(change, "93160")) {
            return (JSONObject) change.ipc$dispatch("93160", new Object[]{parent, host});
        }
        if (host == null) {
            return null;
        }
        JSONObject result = null;
        Map<String, Object> nodeConfig = host.getTemplateNode();
        Map<String, Object> trackConfig = host.getPostComputeTemplateNodeProps();
        Object tempRoot = null;
        Boolean root = nodeConfig != null && !nodeConfig.isEmpty() ? (Boolean) nodeConfig.get("isRoot") : null;
        if (trackConfig != null && trackConfig.containsKey(LTrackerLesser.KEY_TRACELESS_CONFIG)) {
            tempRoot = trackConfig.get(LTrackerLesser.KEY_TRACELESS_CONFIG);
        } else if (nodeConfig != null && nodeConfig.containsKey(LTrackerLesser.KEY_TRACELESS_CONFIG)) {
            tempRoot = nodeConfig.get(LTrackerLesser.KEY_TRACELESS_CONFIG);
        }
        if ((root != null && root.booleanValue()) || tempRoot != null) {
            result = new JSONObject();
            if (tempRoot != null) {
                result.put(LTrackerLesser.KEY_TRACELESS_CONFIG, tempRoot);
            }
            if (root != null) {
                isRoot = root.booleanValue();
            }
            result.put("isRoot", (Object) Boolean.valueOf(isRoot));
            if (parent != null) {
                int renderIndex = parent.getRenderIndex();
                // inside a list card the index is relative to the list itself
                if (parent.getParentCard() != null && "list".equals(parent.getParentCard().getType())) {
                    // For example, a card at render index 7 in a list at index 5 gets 2, and
                    // isListCard records the adjustment.
                    renderIndex -= parent.getParentCard().getRenderIndex();
                    result.put("isListCard", (Object) Boolean.valueOf(true));
                }
                result.put("renderIndex", (Object) Integer.valueOf(renderIndex));
            }
            // mistItemKey is the key that cardAppear and cardDisappear pass to the duration
            // tracker.
            LMagexMistInstance renderResult = parent != null ? (LMagexMistInstance) parent.getRenderResult() : null;
            if (renderResult != null) {
                result.put("mistItemKey", SpmUtils.getObjectKey(renderResult));
            }
        }
        return result;
    }
}
