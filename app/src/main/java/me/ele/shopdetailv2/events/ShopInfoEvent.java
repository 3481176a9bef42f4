/*
 * Serializable event that describes a store entry: store id, numeric id, head icon URLs, text and
 * border colour, read and written through accessors. It also exposes public interaction fields and
 * a rate id.
 */
package me.ele.shopdetailv2.events;

import java.io.Serializable;
import java.util.List;

public class ShopInfoEvent implements Serializable {

    private String storeId;

    private int id;

    private List<String> headIcons;

    private String text;

    private String borderColor;

    /**
     * Also Serializable, so it is written together with the outer event; the outer object's
     * serialization would fail on a non-serializable nested field.
     */
    public static class InteractionInfo implements Serializable {
        public boolean hasPraised;
        public long praiseCount;
    }

    /**
     * Null until set; holds whether the entry is praised and its praise count.
     */
    public InteractionInfo interactionInfo;
    public int interactSwitch;
    public String rateId;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getHeadIcons() {
        return headIcons;
    }

    /**
     * The list is stored as given, and serializing the event needs its runtime class to be
     * serializable.
     */
    public void setHeadIcons(List<String> headIcons) {
        this.headIcons = headIcons;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }
}
