/*
 * Holds the current plan set and tells a listener after each change. It updates the set from
 * server or cached plan JSON, applies add, update and delete diffs, and removes plans switched off
 * by configuration. loadCache reads the persisted model and feeds it to setData. setData either
 * replaces the set outright when the data is marked covered, or applies its diffs to a copy of the
 * current plan map and hands them to a PlanCacheModel for saving. getRequestParams reports the
 * held plan IDs and versions.
 */
package com.taobao.android.ucp.plan;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.cache.CacheKey;
import com.taobao.android.behavir.cache.UCPCache;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.ucp.UCPServerConfig;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.PlanDiff;
import com.taobao.android.ucp.entity.plan.PlanWrapper;
import com.taobao.android.ucp.util.FileTools;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlanStore implements IPlanStore {
    /**
     * Null before any data arrives, after offlineAllPlan(true), and while loadCache resets.
     */
    @Nullable
    private PlanWrapper currentPlan = null;
    private IPlanChangedListener changedListener = null;
    /**
     * Comma-separated planId|version pairs, stored so that each setData reapplies them.
     */
    private String offlinePlanIds = "";

    /**
     * While true, setData ignores all incoming data.
     */
    private boolean offlineAll = false;

    private final PlanCacheModel cacheModel = new PlanCacheModel();

    public PlanStore() {

    }

    @Override
    public void setChangedListener(IPlanChangedListener listener) {
        if (listener != null) {
            changedListener = listener;
        }
    }

    @Override
    public void loadCache() {
        try {
            currentPlan = null;
            setData(readCache(), true);
            if (!UCPServerConfig.getInstance().enablePerfOthers) {
                FileTools.createUcpDir();
            }
        } catch (Exception e) {
            // A failure leaves currentPlan null. setData returns at once on null input, so this
            // only records the exception.
            setData(null, true);

            ExceptionUtils.catchException("PlanStore", "coldStart exception", e);
        }

        // The offline switches are read after the cache has been applied, so the setData above
        // sees the values held before this call. With enablePerfOthers on, they are not read here
        // at all.
        if (!UCPServerConfig.getInstance().enablePerfOthers) {
            offlineAll = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("uppConfig", "offlineAllPlans", Boolean.FALSE.toString()));
            offlinePlanIds = OrangeConfig.getInstance().getConfig("uppConfig", "offlinePlans", "");
        }

    }

    @NonNull
    @Override
    public Map<String, String> getRequestParams() {
        // Reading the field once builds the whole request from a single plan snapshot.
        PlanWrapper cur = currentPlan;
        if (cur == null) {
            return new HashMap<>(0);
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("identifier", cur.getIdentifier());
        StringBuilder plans = new StringBuilder();
        boolean isFirst = true;
        for (Map.Entry<String, Plan> entry : cur.getPlanMap().entrySet()) {
            if (!isFirst) {
                plans.append(",");
            }
            // Example: plans a at version 1 and b at version 2 give "a|1,b|2", in HashMap
            // iteration order. An empty map gives an empty string.
            plans.append(entry.getKey()).append("|").append(entry.getValue().getVersion());
            isFirst = false;
        }
        params.put("plans", plans.toString());
        return params;
    }

    @Override
    public void setData(JSONObject jsonData, boolean updateCache) {

        if (offlineAll) {
            return;
        }

        if (jsonData == null) {
            return;
        }
        PlanWrapper wrapper = new PlanWrapper(jsonData);

        // A covered response replaces the whole plan set and keeps only plans whose isHitUtDidHash
        // is true. It is not passed to the cache model.
        if (wrapper.isCovered()) {
            //删除不能命中hash的
            Iterator<Map.Entry<String, Plan>> iterator = wrapper.getPlanMap().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Plan> entry = iterator.next();
                if (!entry.getValue().isHitUtDidHash()) {
                    iterator.remove();
                }
            }
            currentPlan = wrapper;
            offlinePlan(offlinePlanIds);
            notifyChanged();
        } else {
            // Otherwise the diffs are applied to a copy of the current plan map, and the result
            // becomes this wrapper's map, discarding the plans parsed from its own plans array.
            List<PlanDiff> diff = wrapper.getDiff();
            applyDiffs(diff, wrapper, false);
            offlinePlan(offlinePlanIds);
            // With no diffs, the wrapper is dropped and the listener is not called from here.
            if (diff == null || diff.isEmpty()) {
                return;
            }
            currentPlan = wrapper;
            if (updateCache) {
                cacheModel.planUpdate(jsonData);
            }

            notifyChanged();
        }

    }

    @Override
    public void offlinePlan(String ids) {
        this.offlinePlanIds = ids;
        // An empty string splits to one empty entry, hence the early return below. Each entry
        // needs a '|', or splits[1] throws ArrayIndexOutOfBoundsException.
        String[] idAndVersions = ids.split(",");
        List<PlanDiff> diffs = new ArrayList<>(idAndVersions.length);
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        for (String idAndVersion : idAndVersions) {
            String[] splits = idAndVersion.split("\\|");
            PlanDiff diff = new PlanDiff();
            diff.setPlanId(splits[0]);
            // Deletes are version-checked: "p1|3" removes p1 only if its held version equals "3".
            diff.setDiffVersion(splits[1]);
            diff.setType(PlanStore.Operation.DELETE.getValue());
            diffs.add(diff);
        }
        applyDiffs(diffs, currentPlan, true);
        notifyChanged();
    }

    @Override
    public void offlineAllPlan(boolean offlineAll) {
        this.offlineAll = offlineAll;
        // Turning the switch off does not restore plans; they return with the next setData or
        // loadCache.
        if (offlineAll) {
            currentPlan = null;
            notifyChanged();
        }

    }

    private void notifyChanged() {
        IPlanChangedListener listener = changedListener;
        if (listener != null) {
            // The listener may receive null when no plan is held.
            listener.onChanged(currentPlan);
        }
    }

    @Override
    public PlanWrapper getPlan() {
        return currentPlan;
    }

    /**
     * 应用planDiff变化
     */
    private void applyDiffs(List<PlanDiff> diffs, PlanWrapper wrapper, boolean checkVersion) {
        if (wrapper == null || diffs == null) {
            return;
        }
        if (diffs.size() == 0) {
            return;
        }
        Map<String, Plan> map;
        // Diffs always start from currentPlan's plans, never the wrapper's own. They are built in
        // a copy that replaces the wrapper's map only at the end.
        if (currentPlan == null || currentPlan.getPlanMap().size() == 0) {
            map = new HashMap<>();
        } else {
            map = new HashMap<>(currentPlan.getPlanMap());
        }
        for (PlanDiff diff : diffs) {
            String type = diff.getType();
            if (Operation.ADD.isEquals(type)) {
                Plan plan = diff.getPlan();
                if (plan != null) {
                    // Add overwrites any plan already held under the same ID.
                    map.put(plan.getPlanId(), diff.getPlan());
                } else {
                    UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "Exception", "PlanDiffError", type, "plan=" + diff.getPlanId());
                }
            } else if (Operation.DELETE.isEquals(type)) {
                Plan plan = map.get(diff.getPlanId());
                if (plan != null
                        && (!checkVersion || TextUtils.equals(plan.getVersion(), diff.getDiffVersion()))
                ) {
                    map.remove(diff.getPlanId());
                }
            } else if (Operation.UPDATE.isEquals(type)) {
                Plan plan = diff.getPlan();
                // Update needs the plan to be held already; otherwise it is reported, not added.
                if (plan != null && map.containsKey(plan.getPlanId())) {
                    map.put(plan.getPlanId(), diff.getPlan());
                } else {
                    UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "Exception", "PlanDiffError", type, "plan=" + diff.getPlanId());
                }
            } else {
                UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "Exception", "UnknownDiffType", type, "plan=" + diff.getPlanId());
            }
        }
        wrapper.setPlanMap(map);
    }

    private JSONObject readCache() {
        try {
            if (UCPServerConfig.getInstance().enablePerfOthers) {
                return UCPCache.get(CacheKey.PLANS, JSONObject.class);
            } else {
                byte[] data = FileTools.readFile(new File(getCacheFilePath()));
                if (data != null && data.length > 0) {
                    // Any read, parse or cast failure is reported below and ends in null, which
                    // setData ignores.
                    return (JSONObject) JSON.parseObject(data, JSON.class);
                }
            }
        } catch (Throwable e) {
            if (Debuggable.isDebug()) {
                e.printStackTrace();
            }
            UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "Exception", "ReadCacheFailed", "", "errorMessage=" + e.getMessage());
        }
        return null;
    }

    private String getCacheFilePath() {
        return UppUtils.getUcpCacheDir() + "plan2.ucp";
    }

    private enum Operation {
        DELETE("delete"),

        ADD("add"),

        UPDATE("update");

        private String value;

        Operation(String value) {
            this.value = value;
        }

        public boolean isEquals(String operation) {
            // TextUtils.equals treats a null against a value as unequal, so a null type matches no
            // operation.
            return TextUtils.equals(value, operation);
        }


        public String getValue() {
            return value;
        }
    }
}
