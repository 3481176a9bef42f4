/*
 * Keeps a persisted mirror of the plan set as the latest diff entry per plan ID, built by
 * replaying server diffs. When new server data changes it, it writes itself to a cache file and to
 * the UCP cache. planUpdate is the entry point: it applies each diff through updatePlanMap and
 * doOperate, then saves unless the input came from the cache. The model is written with fastjson,
 * so its public fields and getters, including getDiff, form the stored JSON, while the transient
 * map and flag stay out of it.
 */
package com.taobao.android.ucp.plan;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.behavir.cache.CacheKey;
import com.taobao.android.behavir.cache.UCPCache;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.ucp.util.FileTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class PlanCacheModel implements Serializable {
    private static final String ADD = "add";
    private static final String UPDATA = "update";
    private static final String DELETE = "delete";

    public String identifier;

    public String passString;

    private final transient Map<String, OriginalDiff> planIdMap = new HashMap<>();

    public final boolean isFromCache = true;

    /**
     * Set by any diff with a non-empty planId, even one of unknown type. It is cleared only after
     * a successful write, so a failed save is retried on the next update.
     */
    private transient boolean needUpdateCache = false;

    PlanCacheModel() {
    }

    /**
     * 获取ucp计划本地缓存地址
     */
    private static String getUcpPlanCacheFilePath() {
        // Must name the same file that PlanStore reads back through its own cache path method.
        return UppUtils.getUcpCacheDir() + "plan2.ucp";
    }

    public void planUpdate(JSONObject planObj) {
        if (null == planObj) {
            return;
        }
        try {
            // The identifier and pass string are taken even when the diff list turns out to be
            // empty.
            this.identifier = planObj.getString("identifier");
            this.passString = planObj.getString("passString");
            JSONArray diffJson = planObj.getJSONArray("diff");
            if (diffJson == null || diffJson.isEmpty()) {
                return;
            }
            for (JSONObject diff : diffJson.toArray(new JSONObject[0])) {
                updatePlanMap(diff);
            }
            // Data loaded from the cache is marked isFromCache, which skips writing it straight
            // back.
            if (!planObj.getBooleanValue("isFromCache")) {
                save();
            }
        } catch (Exception ignore) {
            // do not care
        }
    }

    private void updatePlanMap(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }

        String planId = jsonObject.getString("planId");
        if (TextUtils.isEmpty(planId)) {
            return;
        }
        String type = jsonObject.getString("type");
        doOperate(planId, type, new OriginalDiff(jsonObject));
        needUpdateCache = true;
    }

    private void doOperate(String planId, String type, OriginalDiff diff) {
        // A null type makes this switch throw NullPointerException. The catch in planUpdate
        // absorbs it, and the remaining diffs are skipped.
        switch (type) {
            case DELETE:
                planIdMap.remove(planId);
                break;
            case ADD:
            case UPDATA:
                planIdMap.put(planId, diff);
                break;
            default:
                break;
        }
    }

    public List<OriginalDiff> getDiff() {
        return new ArrayList<>(planIdMap.values());
    }

    private void save() {
        if (!needUpdateCache) {
            return;
        }
        try {
            FileTools.writeFile(getUcpPlanCacheFilePath(), JSON.toJSONBytes(this));
            UCPCache.update(CacheKey.PLANS, this);
            needUpdateCache = false;
        } catch (Throwable e) {
            if (Debuggable.isDebug()) {
                e.printStackTrace();
            }
            UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "Exception", "WriteCacheFailed", "", "errorMessage=" + e.getMessage());
        }
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }

    public static class OriginalDiff implements Serializable {
        public JSONObject data;
        public String planId;

        private OriginalDiff() {

        }

        OriginalDiff(JSONObject jsonObject) {
            data = jsonObject.getJSONObject("data");
            planId = jsonObject.getString("planId");
        }

        /**
         * Every stored entry reports add, so replaying the cached diff list rebuilds all saved
         * plans as additions.
         */
        public String getType() {
            return ADD;
        }
    }

}
