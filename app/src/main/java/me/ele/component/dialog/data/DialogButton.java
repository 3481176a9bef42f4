/*
 * Describes one dialog button as read from JSON: a label plus an action, given either as a code
 * with extra info or as a url. DialogPresenter uses the text as the button label and, on a click,
 * hands the object to handleButtonAction, which prefers a non-empty btnActionCode and falls back
 * to btnActionUrl. It is Serializable so it can travel inside DialogInfo.
 */
package me.ele.component.dialog.data;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialogButton implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("btnText")
    private String btnText;
    @SerializedName("btnActionCode")
    private String btnActionCode;
    @SerializedName("btnActionUrl")
    private String btnActionUrl;
    @SerializedName("btnActionInfo")
    private JSONObject btnActionInfo;

    public String getBtnText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45818")) {
            return (String)ipChange.ipc$dispatch("45818", new Object[]{this});
        }
        return this.btnText;
    }

    public void setBtnText(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45822")) {
            ipChange.ipc$dispatch("45822", new Object[]{this, str});
        } else {
            this.btnText = str;
        }
    }

    public String getBtnActionCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45815")) {
            return (String)ipChange.ipc$dispatch("45815", new Object[]{this});
        }
        return this.btnActionCode;
    }

    public void setBtnActionCode(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45819")) {
            ipChange.ipc$dispatch("45819", new Object[]{this, str});
        } else {
            this.btnActionCode = str;
        }
    }

    public String getBtnActionUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45817")) {
            return (String)ipChange.ipc$dispatch("45817", new Object[]{this});
        }
        return this.btnActionUrl;
    }

    public void setBtnActionUrl(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45821")) {
            ipChange.ipc$dispatch("45821", new Object[]{this, str});
        } else {
            this.btnActionUrl = str;
        }
    }

    public JSONObject getBtnActionInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45816")) {
            return (JSONObject)ipChange.ipc$dispatch("45816", new Object[]{this});
        }
        return this.btnActionInfo;
    }

    public void setBtnActionInfo(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45820")) {
            ipChange.ipc$dispatch("45820", new Object[]{this, jSONObject});
        } else {
            this.btnActionInfo = jSONObject;
        }
    }
}
