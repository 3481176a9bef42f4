/*
 * WindVane JS bridge plugin with two debug actions: getPlan returns plan data to the page, and
 * refreshService makes the UPP store refresh. Both reach private fields of UppSolution and
 * UppStore through ReflectUtils. getPlan parses params and picks either the merged view of all
 * plans or the single configured item with the given planId.
 */
package com.taobao.android.behavir;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.solution.UppSolution;
import com.taobao.android.behavir.util.ReflectUtils;
import com.taobao.android.ucp.entity.plan.PlanWrapper;
import com.taobao.android.ucp.plan.PlanStore;
import com.taobao.android.upp.UPPConfigWrapper;
import com.taobao.android.upp.UppProtocolImpl;
import com.taobao.android.upp.UppStore;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.tao.log.TLog;

import java.util.Map;

public class DebugJsUtils extends WVApiPlugin {

    public static final String TAG = "DebugJsUtils";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("getPlan".equals(action)) {
            getPlan(action, params, callback);
        } else if ("refreshService".equals(action)) {
            refreshService(action, params, callback);
        }
        return true;
    }

    private void refreshService(String action, String params, WVCallBackContext callback) {
        try {
            // mUppStore is read by reflection from the UppSolution singleton, so renaming that
            // field breaks this at runtime, not at compile time.
            UppStore uppStore = (UppStore) ReflectUtils.getField(UppSolution.class, "mUppStore", UppSolution.getInstance());
            // The stored request time is set to 0 before onResume runs.
            ReflectUtils.invokeMethod(UppStore.class, uppStore, "updateRequestTime", new Class[]{long.class}, new Object[]{0});
            uppStore.onResume();
            callback.success();
        } catch (Throwable e) {
            TLog.loge(TAG, "Exception.", e);
            callback.error(e.getMessage());
        }
    }

    private void getPlan(String action, String params, WVCallBackContext callback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(params);
        } catch (Throwable e) {
            TLog.loge(TAG, "DebugJsUtils error.", e);
        }
        // For example, params "{}" or {"planId":""} list all plans, while {"planId":"p1"} looks up
        // p1 only.
        if (jsonObject == null || jsonObject.isEmpty() || TextUtils.isEmpty(jsonObject.getString("planId"))) {
            getAllPlan(action, params, callback);
        } else {
            getPlanWithId(action, params, jsonObject.getString("planId"), callback);
        }
    }

    private void getAllPlan(String action, String params, WVCallBackContext callback) {
        WVResult wvResult = new WVResult();
        JSONObject result = new JSONObject();
        PlanConfigContent planConfigContent = UPPConfigWrapper.getInstance().getCurrentPlanConfigContent();
        UppStore mUppStore = ((UppProtocolImpl) UppProtocolImpl.getInstance()).getUppStore();

        try {
            PlanStore mPlanStore = (PlanStore) ReflectUtils.getField(UppStore.class, "mPlanStore", mUppStore);
            PlanWrapper planWrapper = mPlanStore.getPlan();
            // The live plan map is merged only when config content exists.
            if (planConfigContent != null) {
                Map planMap = planWrapper.getPlanMap();
                result.putAll(new JSONObject(planMap));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Config entries are added last, so they overwrite live plan entries that share a key. If
        // neither source is available, "plan" is "{}".
        if (planConfigContent != null) {
            result.putAll(planConfigContent.toJson());
        }

        // The merged result is sent as a JSON string.
        wvResult.addData("plan", result.toJSONString());
        if (callback != null) {
            callback.success(wvResult);
        }
    }

    private void getPlanWithId(String action, String params, String id, WVCallBackContext callback) {
        WVResult wvResult = new WVResult();
        PlanConfigContent planConfigContent = UPPConfigWrapper.getInstance().getCurrentPlanConfigContent();
        if (planConfigContent != null) {
            PlanConfigContentItem item = planConfigContent.find(id);
            if (item != null) {
                JSONObject result = new JSONObject();
                result.put(item.getPlanId(), item);
                // Unlike getAllPlan, this sends a JSONObject keyed by the item's own planId. If
                // nothing matches, success is sent with no "plan" data.
                wvResult.addData("plan", result);
            }
        }

        if (callback != null) {
            callback.success(wvResult);
        }
    }
}
