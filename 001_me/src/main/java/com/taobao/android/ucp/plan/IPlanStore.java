/*
 * Declares the contract for a plan store that takes a change listener, accepts plan data as a JSON
 * object, supplies string request parameters, and returns a PlanWrapper.
 */
package com.taobao.android.ucp.plan;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ucp.entity.plan.PlanWrapper;

import java.util.Map;

public interface IPlanStore {

    void setChangedListener(IPlanChangedListener listener);

    void onColdStart();

    Map<String, String> getRequestParams();

    void setData(JSONObject data, boolean save);

    void offlinePlan(String offlinePlans);

    void offlineAllPlan(boolean offlineAllPlan);

    PlanWrapper getPlan();
}
