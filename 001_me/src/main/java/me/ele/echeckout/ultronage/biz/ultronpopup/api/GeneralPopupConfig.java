/*
 * Resolves the popup configuration named by a show-popup parameter and holds the result. parse
 * looks the popup id up in the parameter's extra map when there is one, and otherwise in the
 * component's generalPopupMap field. From that entry it builds an optional API action, optional
 * data and an optional dialog style. A missing id, source map or entry makes parse return null
 * rather than a partial config.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import me.ele.echeckout.log.EcheckoutLog;
import me.ele.echeckout.ultronage.biz.ultronpopup.AlscUltronMagex2Dialog;
import me.ele.echeckout.ultronage.biz.ultronpopup.ShowPopupParam;
import me.ele.echeckout.util.JsonUtils2;

public class GeneralPopupConfig {

    public static final String LOG_TAG = "GeneralPopupConfig";

    @Nullable public JSONObject popupData;

    /**
     * Null when the entry has no apiAction key, or when PopupApiAction2.build returns null for it.
     */
    @Nullable public final PopupApiAction2 apiAction;      // null if not set

    @Nullable public final AlscUltronMagex2Dialog.Style style;

    public GeneralPopupConfig(@Nullable PopupApiAction2 apiAction, @Nullable JSONObject popupData,
                              @Nullable AlscUltronMagex2Dialog.Style style) {
        this.apiAction = apiAction;
        this.popupData = popupData;
        this.style = style;
    }

    @Nullable
    public static GeneralPopupConfig parse(@NonNull IDMComponent component, @NonNull ShowPopupParam param) {
        ShowPopupParam.GeneralPopupParam generalPopupParam = param.getGeneralPopupParam();
        // A null or empty popup id ends parsing, because there is nothing to look up.
        if (generalPopupParam == null || param.getGeneralPopupParam().getPopupId() == null ||
                TextUtils.isEmpty(param.getGeneralPopupParam().getPopupId())) {
            return null;
        }

        com.alibaba.fastjson.JSONObject fields = component.getFields();
        // A null fields object stops parsing even when an extra map is supplied.
        if (fields == null || (!fields.containsKey("generalPopupMap")
                && param.getGeneralPopupParam().getExtraMap() == null)) {
            return null;
        }

        JSONObject generalPopupMap;
        // The parameter's extra map wins over the component's generalPopupMap field when both
        // exist.
        if (param.getGeneralPopupParam().getExtraMap() != null) {
            generalPopupMap = param.getGeneralPopupParam().getExtraMap();
        } else {
            generalPopupMap = JsonUtils2.getJsonObject(component.getFields(), "generalPopupMap");
        }

        // The id must be a key of the chosen map, and its value must be a JSON object.
        if (generalPopupMap == null || !generalPopupMap.containsKey(param.getGeneralPopupParam().getPopupId())) {
            return null;
        }

        JSONObject popupMap = JsonUtils2.getJsonObject(generalPopupMap, param.getGeneralPopupParam().getPopupId());
        if (popupMap == null) {
            return null;
        }

        PopupApiAction2 popupApiAction = popupMap.containsKey("apiAction") ? PopupApiAction2.build(JsonUtils2.getJsonObject(popupMap, "apiAction")) : null;

        JSONObject popupData = popupMap.containsKey("data") ? JsonUtils2.getJsonObject(popupMap, "data") : null;

        AlscUltronMagex2Dialog.Style style = null;

        if (popupMap.containsKey("popupLayer")) {
            JSONObject style2 = JsonUtils2.getJsonObject(popupMap, "popupLayer");
            if (style2 != null) {
                // The default of 0.6 stays when height is missing, empty or not a number. For
                // example "0.8" gives 0.8f, while "abc" logs a warning and keeps 0.6f.
                float height = 0.6f;
                if (style2.containsKey("height")) {
                    String heightStr = JsonUtils2.getString(style2, "height");
                    if (heightStr != null) {
                        try {
                            if (!TextUtils.isEmpty(heightStr)) {
                                height = Float.parseFloat(heightStr);
                            }
                        } catch (Exception e) {
                            EcheckoutLog.warn(LOG_TAG, "parseFloat error e=" + e);
                        }
                    }
                }

                // Defaults to true when the key is absent.
                boolean autoAdjustHeight = true;
                if (style2.containsKey("autoAdjustHeight")) {
                    autoAdjustHeight = JsonUtils2.getBooleanOrDefault(style2, "autoAdjustHeight", true);
                }

                // Stays null unless popupLayer has a backgroundColor key.
                Integer backgroundColor = null;
                if (style2.containsKey("backgroundColor")) {
                    backgroundColor = JsonUtils2.getInteger(style2, "backgroundColor");
                }

                // A style is built only when popupLayer is a JSON object; otherwise style stays
                // null.
                style = new AlscUltronMagex2Dialog.Style(height, autoAdjustHeight, backgroundColor);
            }
        }

        return new GeneralPopupConfig(popupApiAction, popupData, style);
    }

    @NonNull
    @Override
    public String toString() {
        return "GeneralPopupConfig{"
                + "popupApiAction=" + apiAction
                + ", popupData=" + popupData
                + ", style=" + style
                + '}';
    }
}
