/*
 * Describes the UPP solution state a caller can read: resource schemes and plan config items
 * grouped by string key, scene callbacks, plans indexed by id and by scheme id, and per-scheme
 * JSON for decision level, regulation and feature.
 */
package com.taobao.android.behavir.solution;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public interface UppSolutionState {
    Map<String, List<UppResourceScheme>> currentResourceScheme();

    @Deprecated
    Map<String, List<PlanConfigContentItem>> currentPlansMap();

    /**
     * Callbacks are held through SoftReference, so the garbage collector may clear them and get()
     * can return null; check before invoking.
     */
    Map<String, SoftReference<UppProtocol.Callback>> currentSceneCallbackMap();

    Map<String, SoftReference<UppProtocol.SceneCallback>> currentSceneCallbackMap2();

    void removeResourceSpace(String spaceName);

    Map<String, Plan> getIdToPlanMap();

    Map<String, Plan> getSchemeIdToPlanMap();

    @Nullable
    JSONObject getDecisionLevelWithSchemeId(String schemeId);

    @Nullable
    JSONObject getRegulationWithSchemeId(String schemeId);

    @Nullable
    JSONObject getFeatureWithName(String schemeId);

}
