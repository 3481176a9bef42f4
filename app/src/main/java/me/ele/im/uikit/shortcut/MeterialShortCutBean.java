/*
 * Holds one shortcut item that Gson builds from JSON: its display fields, an action type and a
 * nested actionData object. The getters fill in defaults so callers never have to check actionData
 * for null. Empty colors fall back to fixed values, a missing actionType gives -1 and a missing
 * requestType gives 0. Dialog texts fall back to empty strings, while the other action strings
 * return null.
 */
package me.ele.im.uikit.shortcut;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import me.ele.im.base.utils.GsonUtils;

public class MeterialShortCutBean {
    public String icon;
    public String title;

    public Integer actionType;

    public Data actionData;

    // Returns null for empty or malformed JSON.
    public static MeterialShortCutBean parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            // Gson matches JSON keys to field names, so keys the JSON leaves out keep the field
            // initializers declared below.
            MeterialShortCutBean MeterialShortCutBeanBean = GsonUtils.singleton().fromJson(data, MeterialShortCutBean.class);
            return MeterialShortCutBeanBean;
        } catch (JsonSyntaxException e) {
            // After the stack trace is printed, control falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }

    public String titleColor = "#11192D";
    /**
     * The alpha byte comes first in this ARGB form, so the default background is slightly
     * translucent white.
     */
    public String bgColor = "#E6FFFFFF";
    public String bgFrameColor;

    public String getTitleColor() {
        // An explicit null or "" in the JSON replaces the initializer, so the default is checked
        // again here.
        if (TextUtils.isEmpty(titleColor)) {
            return "#11192D";
        }
        return titleColor;
    }

    public String getBgColor() {
        if (TextUtils.isEmpty(bgColor)) {
            return "#E6FFFFFF";
        }
        return bgColor;
    }

    public String getBgFrameColor() {
        // This color has no default, so it is null whenever the JSON leaves it out.
        return bgFrameColor;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getActionType() {
        // Gives -1 when the key is missing instead of throwing a NullPointerException on unboxing.
        if (actionType == null) {
            return -1;
        }
        return actionType;
    }

    public String getContent() {
        // Null when the JSON has no actionData object.
        return (actionData == null) ? null : actionData.msgContent;
    }

    public String getExtension() {
        return (actionData == null) ? null : actionData.extension;
    }

    public String getActionUrl() {
        return (actionData == null) ? null : actionData.url;
    }

    public String getActionRequestUri() {
        return (actionData == null) ? null : actionData.requestUri;
    }

    public String getActionParamExtension() {
        return (actionData == null) ? null : actionData.paramExtension;
    }

    public int getActionRequestType() {
        // Both levels are checked before unboxing, so a missing object or a missing requestType
        // gives 0.
        return (actionData == null || actionData.requestType == null) ? 0 : actionData.requestType;
    }

    public String getActionDialogTitle() {
        // The dialog getters return "" rather than null, so their text can be used without a null
        // check.
        return (actionData == null || actionData.dialogTitle == null) ? "" : actionData.dialogTitle;
    }

    public String getActionDialogContent() {
        return (actionData == null || actionData.dialogContent == null) ? "" : actionData.dialogContent;
    }

    public String getActionDialogCancel() {
        return (actionData == null || actionData.dialogCancel == null) ? "" : actionData.dialogCancel;
    }

    public String getActionDialogConfirm() {
        return (actionData == null || actionData.dialogConfirm == null) ? "" : actionData.dialogConfirm;
    }

    /**
     * Non-static inner class that mirrors the nested actionData JSON; any key that is absent
     * leaves its field null.
     */
    public class Data {
        public String msgContent;
        public String url;
        public String extension;
        //请求路径 String
        public String requestUri;
        //请求方式 Number
        public Integer requestType;
        //扩展信息 String
        public String paramExtension;
        //确认弹窗 标题 String
        public String dialogTitle;
        //确认弹窗 内容 String
        public String dialogContent;
        //确认弹窗 取消文案 String
        public String dialogCancel;
        //确认弹窗 确认文案 String
        public String dialogConfirm;
    }
}
