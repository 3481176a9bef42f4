/*
 * Holds the inputs for a submit step: a config name, a JSON params object, the originating scheme
 * string, and two string maps of scheme UT params and error-price params. Every accessor except
 * the originScheme pair first asks AndroidInstantRuntime whether a replacement is registered for
 * its key. If one is, the call goes to ipc$dispatch with this and the argument, and that result is
 * returned without touching the field. No call order is required, and the bean only stores and
 * returns references.
 */
package me.ele.newretail.submit.params.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SubmitParamsBean implements Serializable {

    /**
     * Static, so one value is shared by every instance; each guarded accessor copies it into a
     * local before the support check and the dispatch.
     */
    private static transient IpChange $ipChange;
    private static final boolean ENABLED = true;
    public static final String PARAM_SUBMIT_PARAMS = "submitParams";
    public static final String PARAM_SUBMIT_PARAMS_BEAN = "submitParamsBean";
    private static final String TAG = "BatchOrderCheckoutParam";
    private String configName;
    private JSONObject paramsData;
    private Map<String, String> schemeErrorPriceParams;
    private Map<String, String> schemeUTParams;
    private String originScheme;

    static {
        // Runs once when the class is initialized, before any instance exists.
        ReportUtil.addClassCallTime(345651978);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Both maps start empty and non-null, so their getters return a usable map until a setter
     * stores null; configName, paramsData and originScheme stay null until set.
     */
    public SubmitParamsBean() {
        this.schemeUTParams = new HashMap();
        this.schemeErrorPriceParams = new HashMap();
    }

    public String getConfigName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16312")) {
            return (String) ipChange.ipc$dispatch("16312", new Object[]{this});
        }
        return this.configName;
    }

    public void setConfigName(String configName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16330")) {
            ipChange.ipc$dispatch("16330", new Object[]{this, configName});
            return;
        }
        this.configName = configName;
    }

    public JSONObject getParamsData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16320")) {
            return (JSONObject) ipChange.ipc$dispatch("16320", new Object[]{this});
        }
        return this.paramsData;
    }

    public void setParamsData(JSONObject paramsData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16334")) {
            ipChange.ipc$dispatch("16334", new Object[]{this, paramsData});
            return;
        }
        this.paramsData = paramsData;
    }

    public Map<String, String> getSchemeUTParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16327")) {
            return (Map) ipChange.ipc$dispatch("16327", new Object[]{this});
        }
        // Returns the live map, not a copy, so a caller that adds entries changes this bean's
        // state.
        return this.schemeUTParams;
    }

    public void setSchemeUTParams(Map<String, String> schemeUTParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16345")) {
            ipChange.ipc$dispatch("16345", new Object[]{this, schemeUTParams});
            return;
        }
        // Stores the caller's map reference directly, so later changes the caller makes show
        // through this bean.
        this.schemeUTParams = schemeUTParams;
    }

    public Map<String, String> getSchemeErrorPriceParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16324")) {
            return (Map) ipChange.ipc$dispatch("16324", new Object[]{this});
        }
        return this.schemeErrorPriceParams;
    }

    public void setSchemeErrorPriceParams(Map<String, String> schemeErrorPriceParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16338")) {
            ipChange.ipc$dispatch("16338", new Object[]{this, schemeErrorPriceParams});
            return;
        }
        // Same direct assignment as the UT map; passing null here makes the getter return null.
        this.schemeErrorPriceParams = schemeErrorPriceParams;
    }

    /**
     * Unlike the other accessors, this pair has no dispatch check and always reads or writes the
     * field directly.
     */
    public String getOriginScheme() {
        return this.originScheme;
    }

    public void setOriginScheme(String originScheme) {
        this.originScheme = originScheme;
    }
}
