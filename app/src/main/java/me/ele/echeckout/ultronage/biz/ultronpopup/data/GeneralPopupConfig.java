/*
 * Builds a popup's configuration from a component's fields and a ShowPopupParam. It picks a popup
 * map, preferring the map carried in the param over the component's "generalPopupMap" field, and
 * then looks up the entry for the param's popupId. From that entry it reads three optional parts:
 * "apiAction", "data", and a "popupLayer" that becomes a dialog Style with defaults for absent
 * keys. parse returns null whenever the id, the fields, the map or the entry is missing, so
 * callers must handle null.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.ultronage.biz.ultronpopup.AlscUltronMagex2Dialog;
import me.ele.echeckout.ultronage.biz.ultronpopup.ShowPopupParam;
import me.ele.echeckout.json.JsonUtils2;

/**
 * 弹框配置 config
 */
public class GeneralPopupConfig {
    public static final String TAG = "GeneralPopupConfig";
    // api相关
    @Nullable
    public final PopupApiAction2 apiAction;
    @Nullable
    public JSONObject popupData;
    @Nullable
    public final AlscUltronMagex2Dialog.Style style;

    public GeneralPopupConfig(@Nullable PopupApiAction2 apiAction, @Nullable JSONObject popupData, @Nullable AlscUltronMagex2Dialog.Style style) {
        this.apiAction = apiAction;
        this.popupData = popupData;
        this.style = style;
    }

    public static GeneralPopupConfig parse(@NonNull IDMComponent component, @NonNull ShowPopupParam params) {
        GeneralPopupConfig config = null;
        // The popupId must be non-empty, the fields non-null, and a popup map must come from the
        // param or the fields; if any of these fails, null is returned.
        if (params.getGeneralPopupParam() != null && params.getGeneralPopupParam().getPopupId() != null &&
                !TextUtils.isEmpty(params.getGeneralPopupParam().getPopupId()) && component.getFields() != null &&
                (component.getFields().containsKey("generalPopupMap") || params.getGeneralPopupParam().getPopupMap() != null)) {
            JSONObject popupMap;
            // The param's own map takes precedence even when the fields also carry
            // "generalPopupMap".
            if (params.getGeneralPopupParam().getPopupMap() != null) {
                popupMap = params.getGeneralPopupParam().getPopupMap();
            } else {
                popupMap = JsonUtils2.getJsonObject(component.getFields(), "generalPopupMap");
            }

            // An id that is missing from the map, or whose value is not read as an object, leaves
            // config null.
            if (popupMap != null && popupMap.containsKey(params.getGeneralPopupParam().getPopupId())) {
                JSONObject popupJson = JsonUtils2.getJsonObject(popupMap, params.getGeneralPopupParam().getPopupId());
                if (popupJson != null) {
                    PopupApiAction2 apiAction = popupJson.containsKey("apiAction") ? PopupApiAction2.build(JsonUtils2.getJsonObject(popupJson, "apiAction")) : null;
                    JSONObject data = popupJson.containsKey("data") ? JsonUtils2.getJsonObject(popupJson, "data") : null;

                    // Stays null unless "popupLayer" is present and read as an object.
                    AlscUltronMagex2Dialog.Style style = null;
                    JSONObject popupLayer;
                    if (popupJson.containsKey("popupLayer")) {
                        popupLayer = JsonUtils2.getJsonObject(popupJson, "popupLayer");
                        if (popupLayer != null) {
                            // Default height 0.6 is kept when "height" is absent, empty or
                            // unparsable; e.g. "0.8" gives 0.8f, while "abc" logs the error and
                            // keeps 0.6f.
                            float height = 0.6F;
                            if (popupLayer.containsKey("height")) {
                                String heightS = JsonUtils2.getString(popupLayer, "height");
                                if (heightS != null) {
                                    try {
                                        if (!TextUtils.isEmpty(heightS)) {
                                            height = Float.parseFloat(heightS);
                                        }
                                    } catch (Exception e) {
                                        CheckoutLogger.error(TAG, "parseFloat error e=" + e);
                                    }
                                }
                            }

                            // Defaults to true both when the key is absent and through
                            // getBoolean's default argument.
                            boolean autoAdjustHeight = true;
                            if (popupLayer.containsKey("autoAdjustHeight")) {
                                autoAdjustHeight = JsonUtils2.getBoolean(popupLayer, "autoAdjustHeight", true);
                            }

                            // Null means no background color was configured.
                            Integer backgroundColor = null;

                            if (popupLayer.containsKey("backgroundColor")) {
                                backgroundColor = JsonUtils2.getInteger(popupLayer, "backgroundColor");
                            }

                            style = new AlscUltronMagex2Dialog.Style(height, autoAdjustHeight, backgroundColor);
                        }
                    }

                    // A config is built whenever the entry exists, even if its apiAction, data and
                    // style are all null.
                    config = new GeneralPopupConfig(apiAction, data, style);
                }
            }
        }

        return config;
    }

    @NonNull
    @Override
    public String toString() {
        return "GeneralPopupConfig{" +
                "popupApiAction=" + apiAction +
                ", popupData=" + popupData +
                ", style=" + style +
                '}';
    }
}
