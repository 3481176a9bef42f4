/*
 * Gson model that groups a title, styled title runs as CommonText items, a title image, a list of
 * OrderDetailCancelRetainAction entries and a tracking map. It also holds two actions read from
 * their own keys, closeTop and closeAction. Gson leaves a field null when its key is absent, so
 * callers must check the lists for null before iterating.
 */
package me.ele.orderdetail.mtop.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class OrderDetailCancelRetain {
    @SerializedName("closeTop")
    public OrderDetailCancelRetainAction closeTop;

    public OrderDetailCancelRetainAction getCloseTop() {
        return closeTop;
    }

    @SerializedName("closeAction")
    public OrderDetailCancelRetainAction closeAction;

    public OrderDetailCancelRetainAction getCloseAction() {
        return closeAction;
    }

    public void setCloseAction(OrderDetailCancelRetainAction closeAction) {
        this.closeAction = closeAction;
    }

    @SerializedName("title")
    public String title;

    @SerializedName("richTitle")
    public List<CommonText> richTitle;

    @SerializedName("titleImage")
    public String titleImage;

    @SerializedName("actions")
    public List<OrderDetailCancelRetainAction> actions;

    /**
     * The values are typed Object, so Gson fills them with its default mapping of JSON strings,
     * numbers and nested objects.
     */
    @SerializedName("userTrack")
    public Map<String, Object> userTrack;

    public String getTitle() {
        return title;
    }

    public List<CommonText> getRichTitle() {
        return richTitle;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public List<OrderDetailCancelRetainAction> getActions() {
        return actions;
    }

    public Map<String, Object> getUserTrack() {
        return userTrack;
    }
}
