/*
 * Describes how to show a popup, mostly built by fromData from a JSON object. A non-empty
 * magexPlaceholder is required, and fromData returns null without it. It also reads bgColor,
 * useNavigation, a popupLayer style, and an optional general popup id with its map, each only when
 * present. Missing or invalid popupLayer values fall back to height 0.6, auto-adjusting height on,
 * and no background color.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.json.JsonUtils2;

public class ShowPopupParam implements Serializable {
    private static final String TAG = "f";
    private String magexPlaceholder = null;
    private GeneralPopupParam generalPopupParam = null;
    private JSONObject extraInfo;
    private String bgColor;
    @Nullable
    public AlscUltronMagex2Dialog.Style normalPopupStyle;
    private boolean useNavigation;

    /**
     * extraInfo is set only through this constructor; fromData always leaves it null.
     */
    public ShowPopupParam(String magexPlaceholder, GeneralPopupParam generalPopupParam, JSONObject extraInfo) {
        this.magexPlaceholder = magexPlaceholder;
        this.generalPopupParam = generalPopupParam;
        this.extraInfo = extraInfo;
    }

    public ShowPopupParam(String magexPlaceholder) {
        this(magexPlaceholder, null);
    }

    public ShowPopupParam(String magexPlaceholder, GeneralPopupParam generalPopupParam) {
        this(magexPlaceholder, generalPopupParam, null);
    }

    /**
     * Returns null for null data, or when magexPlaceholder is missing or empty.
     */
    public static ShowPopupParam fromData(JSONObject data) {
        if (data != null && data.containsKey("magexPlaceholder")) {
            String magexPlaceholder = JsonUtils2.getString(data, "magexPlaceholder");
            if (!TextUtils.isEmpty(magexPlaceholder)) {
                ShowPopupParam showPopupParam = new ShowPopupParam(magexPlaceholder);
                if (data.containsKey("bgColor")) {
                    showPopupParam.setBgColor(data.getString("bgColor"));
                }
                if (data.containsKey("useNavigation")) {
                    showPopupParam.setUseNavigation(data.getBooleanValue("useNavigation"));
                }
                if (data.containsKey("popupLayer")) {
                    JSONObject jo = JsonUtils2.getJsonObject(data, "popupLayer");
                    if (jo != null) {
                        // Example: height "0.75" gives 0.75; an empty string keeps 0.6, and an
                        // unparsable one is logged and also keeps 0.6.
                        float height = 0.6F;
                        if (jo.containsKey("height")) {
                            String heightStr = JsonUtils2.getString(jo, "height");
                            if (heightStr != null) {
                                try {
                                    if (!TextUtils.isEmpty(heightStr)) {
                                        height = Float.parseFloat(heightStr);
                                    }
                                } catch (Exception e) {
                                    CheckoutLogger.error(TAG, "parseFloat error e=" + e);
                                }
                            }
                        }
                        // Stays true when the key is absent or its value is not read as a boolean.
                        boolean autoAdjustHeight = true;
                        if (jo.containsKey("autoAdjustHeight")) {
                            autoAdjustHeight = JsonUtils2.getBoolean(jo, "autoAdjustHeight", true);
                        }
                        // Passed as null to the Style when the key is absent.
                        Integer backGroundColor = null;
                        if (jo.containsKey("backgroundColor")) {
                            backGroundColor = JsonUtils2.getInteger(jo, "backgroundColor");
                        }
                        AlscUltronMagex2Dialog.Style normalPopupStyle = new AlscUltronMagex2Dialog.Style(height, autoAdjustHeight, backGroundColor);
                        showPopupParam.normalPopupStyle = normalPopupStyle;
                    }
                }
                // A general popup is attached only when useGeneralPopup is true and popupId is
                // non-empty; generalPopupMap may still be null.
                if (data.containsKey("useGeneralPopup")) {
                    boolean useGeneralPopup = JsonUtils2.getBoolean(data, "useGeneralPopup", false);
                    if (useGeneralPopup) {
                        String popupId = JsonUtils2.getString(data, "popupId");
                        if (!TextUtils.isEmpty(popupId)) {
                            GeneralPopupParam generalPopupParam = new GeneralPopupParam(popupId);
                            JSONObject popupMap = JsonUtils2.getJsonObject(data, "generalPopupMap");
                            generalPopupParam.setPopupMap(popupMap);
                            showPopupParam.setGeneralPopupParam(generalPopupParam);
                        }
                    }
                }
                return showPopupParam;
            }
        }
        return null;
    }

    public String getMagexPlaceholder() {
        return magexPlaceholder;
    }

    public void setMagexPlaceholder(String magexPlaceholder) {
        this.magexPlaceholder = magexPlaceholder;
    }

    public GeneralPopupParam getGeneralPopupParam() {
        return generalPopupParam;
    }

    public void setGeneralPopupParam(GeneralPopupParam generalPopupParam) {
        this.generalPopupParam = generalPopupParam;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isUseNavigation() {
        return useNavigation;
    }

    public void setUseNavigation(boolean useNavigation) {
        this.useNavigation = useNavigation;
    }

    @NonNull
    @Override
    public String toString() {
        // Omits extraInfo, bgColor, normalPopupStyle and useNavigation.
        return "ShowPopupParam{" +
                "magexPlaceholder='" + magexPlaceholder + '\'' +
                ", generalPopupParam=" + generalPopupParam +
                '}';
    }

    /**
     * Names a general popup by its id, with an optional map of popup data that toString leaves
     * out.
     */
    public static class GeneralPopupParam {
        private final String popupId;
        private JSONObject popupMap;

        public GeneralPopupParam(String popupId) {
            this.popupId = popupId;
        }

        public String getPopupId() {
            return popupId;
        }

        public JSONObject getPopupMap() {
            return popupMap;
        }

        public void setPopupMap(JSONObject popupMap) {
            this.popupMap = popupMap;
        }

        @NonNull
        @Override
        public String toString() {
            return "GeneralPopupParam{" +
                    "popupId='" + popupId + '\'' +
                    '}';
        }
    }
}
