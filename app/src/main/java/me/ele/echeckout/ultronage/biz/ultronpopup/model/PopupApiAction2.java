/*
 * Describes a network call that a popup can trigger: an API name, an API version and a params
 * string. build creates one from a JSON object with fastjson and fills in version "1.0" when a
 * name is given without a version. PopupActionRequester later turns these three values into a
 * request.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

/**
 * @description 弹层活动
 */
public class PopupApiAction2 implements Serializable {

    static {
        ReportUtil.addClassCallTime(438582606);
        ReportUtil.addClassCallTime(1028243835);
    }
    private static transient /* synthetic */ IpChange $ipChange;


    /**
     * api名称
     */
    private String apiName;

    /**
     * api版本
     */
    private String apiVersion;

    /**
     * 参数
     */
    private String params;

    public String getApiName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"22923")?(String)ipChange.ipc$dispatch("22923",new Object[]{this}):apiName;
    }

    /**
     * Plain setter, also usable by fastjson when build maps JSON onto this class.
     */
    public void setApiName(String apiName) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22950")){ipChange.ipc$dispatch("22950",new Object[]{this,apiName});return;}
        this.apiName = apiName;
    }

    public String getApiVersion() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"22935")?(String)ipChange.ipc$dispatch("22935",new Object[]{this}):apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22955")){ipChange.ipc$dispatch("22955",new Object[]{this,apiVersion});return;}
        this.apiVersion = apiVersion;
    }

    public String getParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"22942")?(String)ipChange.ipc$dispatch("22942",new Object[]{this}):params;
    }

    public void setParams(String params) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22963")){ipChange.ipc$dispatch("22963",new Object[]{this,params});return;}
        this.params = params;
    }

    /**
     * Returns null only when json is null or fastjson yields null; a result with an empty apiName
     * is still returned, just without the version default.
     */
    public static PopupApiAction2 build(JSONObject json) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22919")){return (PopupApiAction2)ipChange.ipc$dispatch("22919",new Object[]{json});}
        PopupApiAction2 popupApiAction = null;
        if (json != null){
            // Keys are matched to the three fields; unknown keys do not reach this object.
            popupApiAction = json.toJavaObject(PopupApiAction2.class);
            // The name check uses the field directly while the version check uses the getter; both
            // read the same values unless the dispatch is active.
            if (popupApiAction != null && StringUtils2.isNotEmpty(popupApiAction.apiName)){
                // Example: {"apiName":"demo.api"} gives apiVersion "1.0", while
                // {"apiName":"demo.api","apiVersion":"2.0"} keeps "2.0" and {"apiVersion":""} with
                // no name keeps "".
                if (StringUtils2.isEmpty(popupApiAction.getApiVersion())){
                    popupApiAction.setApiVersion("1.0");
                }
            }
        }
        return popupApiAction;
    }

    @Override
    @NonNull
    public String toString() {
        IpChange ipChange = $ipChange;
        // Each value is printed between single quotes, so a null shows as 'null'.
        return AndroidInstantRuntime.support(ipChange,"22966")?(String)ipChange.ipc$dispatch("22966",new Object[]{this}):"PopupApiAction{" +
                "apiName='" + apiName + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", params='" + params + '\'' +
                '}';
    }
}
