/*
 * Serializable holder for parsed checkout parameters: a config name, the JSON params data that
 * RouteHelper turns into buy and ex params, two string maps of tracking and error-price values,
 * and the origin scheme. RouteHelper puts a whole instance into the activity Intent under a key
 * equal to PARAM_SUBMIT_PARAMS_BEAN. Each accessor is a plain field read or write unless the
 * runtime hands it to the dispatcher.
 */
package me.ele.newretail.submit.params2;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SubmitParams implements Serializable {

    /**
     * When AndroidInstantRuntime.support is true for an accessor's key, the accessor returns or
     * applies the dispatcher's result instead of touching the field.
     */
    private static transient IpChange $ipChange;

    public static final String PARAM_SUBMIT_PARAMS = "submitParams";

    /**
     * Same text as the key RouteHelper uses for the serialized bean extra.
     */
    public static final String PARAM_SUBMIT_PARAMS_BEAN = "submitParamsBean";

    private static final String batchOrderCheckoutParamKey = "BatchOrderCheckoutParam";

    private static final boolean defaultFlag = true;

    private String configName;

    /**
     * RouteHelper treats null here as unusable params and stops the activity route. Otherwise this
     * object is passed to MtopParamsBiz to build the buy and ex params.
     */
    private JSONObject paramsData;

    /**
     * Both maps start empty rather than null, so RouteHelper can merge them with putAll on a fresh
     * instance. The setters replace a map outright with whatever they are given, including null.
     */
    private Map<String, String> schemeUTParams = new HashMap<>();

    private Map<String, String> schemeErrorPriceParams = new HashMap<>();

    private String originScheme;

    public String getConfigName() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "10347")) {
            return this.configName;
        }
        return (String) ipChange.ipc$dispatch("10347", new Object[] {this});
    }

    public void setConfigName(String configName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10381")) {
            ipChange.ipc$dispatch("10381", new Object[] {this, configName});
            return;
        }
        this.configName = configName;
    }

    public JSONObject getParamsData() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "10355")) {
            return this.paramsData;
        }
        return (JSONObject) ipChange.ipc$dispatch("10355", new Object[] {this});
    }

    public void setParamsData(JSONObject paramsData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10404")) {
            ipChange.ipc$dispatch("10404", new Object[] {this, paramsData});
            return;
        }
        this.paramsData = paramsData;
    }

    public Map<String, String> getSchemeUTParams() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "10372")) {
            return this.schemeUTParams;
        }
        return (Map) ipChange.ipc$dispatch("10372", new Object[] {this});
    }

    public void setSchemeUTParams(Map<String, String> schemeUTParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10416")) {
            ipChange.ipc$dispatch("10416", new Object[] {this, schemeUTParams});
            return;
        }
        this.schemeUTParams = schemeUTParams;
    }

    public Map<String, String> getSchemeErrorPriceParams() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "10362")) {
            return this.schemeErrorPriceParams;
        }
        return (Map) ipChange.ipc$dispatch("10362", new Object[] {this});
    }

    public void setSchemeErrorPriceParams(Map<String, String> schemeErrorPriceParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10409")) {
            ipChange.ipc$dispatch("10409", new Object[] {this, schemeErrorPriceParams});
            return;
        }
        this.schemeErrorPriceParams = schemeErrorPriceParams;
    }

    public String getOriginScheme() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "10351")) {
            return this.originScheme;
        }
        return (String) ipChange.ipc$dispatch("10351", new Object[] {this});
    }

    public void setOriginScheme(String originScheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10398")) {
            ipChange.ipc$dispatch("10398", new Object[] {this, originScheme});
            return;
        }
        this.originScheme = originScheme;
    }
}
