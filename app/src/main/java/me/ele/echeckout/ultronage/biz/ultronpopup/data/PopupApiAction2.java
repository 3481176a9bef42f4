/*
 * Describes the remote API call tied to a popup: a name, a version and a params string. build
 * fills it from a JSON object through fastjson mapping and gives it a default version. The object
 * is serializable and is read by PopupRequester when sending the request.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.data;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class PopupApiAction2 implements Serializable {
    private String apiName;
    private String apiVersion;
    private String params;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * A null JSON gives null. Otherwise fastjson maps the apiName, apiVersion and params keys onto
     * the matching properties.
     */
    public static PopupApiAction2 build(JSONObject json) {
        PopupApiAction2 action = null;

        if (json != null) {
            action = json.toJavaObject(PopupApiAction2.class);
            // The version becomes "1.0" only when a name is present and the version is empty. For
            // example, {"apiName":"x"} gets "1.0", while {"apiVersion":""} with no name keeps its
            // empty version.
            if (action != null && StringUtils2.isNotEmpty(action.apiName) && StringUtils2.isEmpty(action.getApiVersion())) {
                action.setApiVersion("1.0");
            }
        }

        return action;
    }

    @NonNull
    @Override
    public String toString() {
        return "PopupApiAction{" +
                "apiName='" + apiName + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", params='" + params + '\'' +
                '}';
    }
}
