/*
 * Describes the API call attached to a popup: its name, version and params string.
 * GeneralPopupConfig fills it from JSON through build, and ApiRequester reads it to make the
 * request.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.api;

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
     * fastjson maps the JSON keys onto the fields, and a null json gives null. The version falls
     * back to "1.0" only when the name is non-empty. So {"apiName":"x"} gets version 1.0, while
     * {"apiVersion":""} keeps its empty version because it has no name.
     */
    public static PopupApiAction2 build(JSONObject json) {
        PopupApiAction2 apiAction = null;
        if (json != null) {
            apiAction = json.toJavaObject(PopupApiAction2.class);
            if (apiAction != null && StringUtils2.isNotEmpty(apiAction.apiName)) {
                if (StringUtils2.isEmpty(apiAction.getApiVersion())) {
                    apiAction.setApiVersion("1.0");
                }
            }
        }

        return apiAction;
    }

    @androidx.annotation.NonNull
    @Override
    public String toString() {
        return "PopupApiAction{"
                + "apiName='" + apiName + '\''
                + ", apiVersion='" + apiVersion + '\''
                + ", params='" + params + '\''
                + '}';
    }
}
