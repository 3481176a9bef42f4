/*
 * Builds an optional popup configuration from a component's "generalPopupMap" field. It picks the
 * entry keyed by the requested popup id and turns that entry's "apiAction", "data" and
 * "popupLayer" parts into a request action, raw popup data and a dialog style. parse returns null
 * whenever the general param, its id, the map or the entry is missing, so callers must handle a
 * null result. apiAction and style are fixed once built, while popupData can still be reassigned.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.echeckout.ultronage.biz.ultronpopup.AlscUltronMagex2Dialog;
import me.ele.echeckout.ultronage.biz.ultronpopup.ShowPopupParam;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util2.LogUtils2;

public class GeneralPopupConfig {

    static {
        ReportUtil.addClassCallTime(1047554992);
    }
    private static transient /* synthetic */ IpChange $ipChange;


    public static final String TAG = "GeneralPopupConfig";

    /**
     * 弹层请求关联接口，选填
     */
    @Nullable
    public final PopupApiAction2 apiAction;

    /**
     * 弹层数据，选填
     */
    @Nullable
    public JSONObject popupData;

    /**
     * 额外的样式配置
     */
    @Nullable
    public final AlscUltronMagex2Dialog.Style style;

    public GeneralPopupConfig(@Nullable PopupApiAction2 apiAction, @Nullable JSONObject popupData, @Nullable AlscUltronMagex2Dialog.Style style) {
        this.apiAction = apiAction;
        this.popupData = popupData;
        this.style = style;
    }

    /**
     * Lookups run in order: general param, non-empty popup id, fields containing
     * "generalPopupMap", then the map containing that id, and the first missing step returns null.
     * Each of the three entry sections is optional and stays null when its key is absent.
     */
    public static GeneralPopupConfig parse(@NonNull IDMComponent component, @NonNull ShowPopupParam showPopupParam) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for id "22920", the call is forwarded to the IpChange
        // and its result is returned without running the body below.
        if(AndroidInstantRuntime.support(ipChange,"22920")){return (GeneralPopupConfig)ipChange.ipc$dispatch("22920",new Object[]{component,showPopupParam});}
        if (showPopupParam.getGeneralPopupParam() == null){
            return null;
        }
        if (showPopupParam.getGeneralPopupParam().getPopupId() == null || TextUtils.isEmpty(showPopupParam.getGeneralPopupParam().getPopupId())){
            return null;
        }
        if (component.getFields() == null || !component.getFields().containsKey("generalPopupMap")){
            return null;
        }
        //通用弹层
        JSONObject generalPopupMap = JsonUtils2.getJsonObject(component.getFields(), "generalPopupMap");
        //解析
        if (generalPopupMap != null && generalPopupMap.containsKey(showPopupParam.getGeneralPopupParam().getPopupId())){
            // The containsKey check above does not guarantee an object here, since getJsonObject
            // may still yield null, which is why popupConfig is tested again.
            JSONObject popupConfig = JsonUtils2.getJsonObject(generalPopupMap, showPopupParam.getGeneralPopupParam().getPopupId());
            if (popupConfig !=null){
                PopupApiAction2 apiAction = null;
                if (popupConfig.containsKey("apiAction")){
                    apiAction = PopupApiAction2.build(JsonUtils2.getJsonObject(popupConfig,"apiAction"));
                }
                JSONObject popupData = null;
                if (popupConfig.containsKey("data")){
                    popupData = JsonUtils2.getJsonObject(popupConfig,"data");
                }
                AlscUltronMagex2Dialog.Style style = null;
                if (popupConfig.containsKey("popupLayer")){
                    JSONObject popupLayer = JsonUtils2.getJsonObject(popupConfig, "popupLayer");
                    if (popupLayer !=null){
                        // Height defaults to 0.6. For example, "0.8" gives 0.8f, while a missing,
                        // null, empty or unparseable value such as "abc" keeps 0.6f.
                        float height = 0.6f;
                        if (popupLayer.containsKey("height")){
                            String heightString = JsonUtils2.getString(popupLayer, "height");
                            if (heightString != null){
                                try {
                                    if (!TextUtils.isEmpty(heightString)){
                                        height = Float.parseFloat(heightString);
                                    }
                                }catch (Exception e){
                                    LogUtils2.e2(TAG,"parseFloat error e=" + e);
                                }
                            }
                        }
                        // autoAdjustHeight is true when the key is absent, and getBoolean is also
                        // given true as its fallback.
                        boolean autoAdjustHeight = true;
                        if (popupLayer.containsKey("autoAdjustHeight")){
                            autoAdjustHeight = JsonUtils2.getBoolean(popupLayer,"autoAdjustHeight",true);
                        }
                        // backgroundColor stays null without the key; otherwise whatever
                        // getInteger returns is passed to the style unchanged.
                        Integer backgroundColor = null;
                        if (popupLayer.containsKey("backgroundColor")){
                            backgroundColor = JsonUtils2.getInteger(popupLayer, "backgroundColor");
                        }
                        // A style is built whenever popupLayer is a non-null object, even an empty
                        // one, which gives (0.6f, true, null).
                        style = new AlscUltronMagex2Dialog.Style(height,autoAdjustHeight,backgroundColor);
                    }
                }
                return new GeneralPopupConfig(apiAction,popupData,style);
            }
        }
        // Reached when the map is null, lacks the popup id, or its entry is not a JSON object.
        return null;
    }

    @Override
    @NonNull
    public String toString() {
        IpChange ipChange = $ipChange;
        // Uses the same forwarding check with id "22943"; the apiAction field is printed under the
        // label "popupApiAction".
        return AndroidInstantRuntime.support(ipChange,"22943")?(String)ipChange.ipc$dispatch("22943",new Object[]{this}): "GeneralPopupConfig{" +
                "popupApiAction=" + apiAction +
                ", popupData=" + popupData +
                ", style=" + style +
                '}';
    }
}
