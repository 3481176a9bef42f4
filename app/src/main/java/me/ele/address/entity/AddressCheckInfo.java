/*
 * Holds the result of an address check as Gson fills it from JSON: a toast, text styles, a list of
 * candidate POIs, a link and a check code. The three boolean flags carry no annotation, so Gson
 * maps them by their field names, and the setters can also change them on the client. The check
 * code works with showPoiList and feedbackPoi to decide two things: whether check text is shown
 * and whether the address may be selected. getCheckToast can rewrite the stored toast when a
 * config switch is on, and getSelectPoi picks the chosen entry out of poiList.
 */
package me.ele.address.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.address.util.AddressConfig;
import me.ele.base.utils.CollectionUtils2;

public class AddressCheckInfo implements Serializable {
    /**
     * 提示语
     */
    @SerializedName(value = "addressCheckToast")
    private String checkToast;
    @SerializedName(value = "checkText")
    private CheckTextStyle checkText;
    @SerializedName(value = "selectedPoiCheckText")
    private Map<String, CheckTextStyle> poiCheckText;
    @SerializedName(value = "collectionPoiList")
    private List<CollectionPoi> poiList;
    @SerializedName(value = "actionPoint")
    private TitledLink actionPoint;
    @SerializedName(value = "checkCode")
    private AddressType checkCode;
    /**
     * Client-side flags with no serialized-name annotation. showPoiList and feedbackPoi feed into
     * showCheckText and allowSelect; isExpand is only stored here.
     */
    private boolean showPoiList;
    private boolean isExpand;
    private boolean feedbackPoi;


    public AddressType getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(AddressType checkCode) {
        this.checkCode = checkCode;
    }

    public CheckTextStyle getCheckText() {
        return checkText;
    }

    public void setCheckText(CheckTextStyle checkText) {
        this.checkText = checkText;
    }

    public Map<String, CheckTextStyle> getPoiCheckText() {
        return poiCheckText;
    }

    public void setPoiCheckText(Map<String, CheckTextStyle> poiCheckText) {
        this.poiCheckText = poiCheckText;
    }

    public List<CollectionPoi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<CollectionPoi> poiList) {
        this.poiList = poiList;
    }

    public TitledLink getActionPoint() {
        return actionPoint;
    }

    public void setActionPoint(TitledLink actionPoint) {
        this.actionPoint = actionPoint;
    }

    public String getCheckToast() {
        // The phrase is replaced on every call and the stored checkToast is never changed, so
        // turning the config switch off brings back the text exactly as received.
        if (AddressConfig.getInstance().isReplaceCheckTextEnabled() && !TextUtils.isEmpty(checkToast)) {
            return checkToast.replace("当前地址", "该地址");
        }
        return checkToast;
    }

    public void setCheckToast(String checkToast) {
        this.checkToast = checkToast;
    }

    public boolean isShowPoiList() {
        return showPoiList;
    }

    public void setShowPoiList(boolean showPoiList) {
        this.showPoiList = showPoiList;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isFeedbackPoi() {
        return feedbackPoi;
    }

    public void setFeedbackPoi(boolean feedbackPoi) {
        this.feedbackPoi = feedbackPoi;
    }

    /**
     * Returns the first POI whose isSelected is true. It returns null when CollectionUtils2
     * reports the list empty, or when no entry is selected.
     */
    public CollectionPoi getSelectPoi() {
        if (CollectionUtils2.isCollectionEmpty(poiList)) {
            return null;
        }
        for (CollectionPoi poi : poiList) {
            if (poi.isSelected()) {
                return poi;
            }
        }
        return null;
    }

    public boolean showCheckText() {
        // A visible POI list forces the text on, whatever the check code is. For example,
        // CABINET_ADDRESS with showPoiList true gives true, and with showPoiList false gives
        // false.
        if (showPoiList) {
            return true;
        }
        if (checkCode == null) {
            return true;
        }
        switch (checkCode) {
            case CLOSED_AREA_ADDRESS:
            case CABINET_ADDRESS:
            case TEMPORARY_ADDRESS:
            case CABINET_AND_TEMPORARY:
                return false;
            default:
                return true;
        }
    }

    public boolean allowSelect() {
        // feedbackPoi overrides everything else. For the four restricted codes, selection then
        // follows showPoiList, so CLOSED_AREA_ADDRESS with the list hidden cannot be selected.
        if (feedbackPoi) {
            return true;
        }
        if (checkCode == null) {
            return true;
        }

        switch (checkCode) {
            case CLOSED_AREA_ADDRESS:
            case CABINET_ADDRESS:
            case TEMPORARY_ADDRESS:
            case CABINET_AND_TEMPORARY:
                return showPoiList;
            default:
                return true;
        }
    }

    /**
     * Unlike the two methods above, this leaves out CLOSED_AREA_ADDRESS. A null code also gives
     * false here, not true.
     */
    public boolean isCabinetOrTemporary() {
        if (checkCode == null) {
            return false;
        }
        switch (checkCode) {
            case CABINET_ADDRESS:
            case TEMPORARY_ADDRESS:
            case CABINET_AND_TEMPORARY:
                return true;
            default:
                return false;
        }
    }
}
