/*
 * Food row of the menu, linked to its category, with flags for its place within the category, its
 * selection and visibility, and highlight, message and price state that waits until its mist item
 * is bound.
 */
package me.ele.shopdetailv2.menu;

import java.util.Map;

public class MenuFoodModel extends MistMenuItem {

    /**
     * MenuIndexHelper.insertFood fills this in when it is still null at insert time.
     */
    public MenuCategoryModel category;
    /**
     * Defaults to 1, so a row counts as the special floor only once this is set to 0.
     */
    public int floorType = 1;
    /**
     * Stays -1 until a position is assigned.
     */
    public int index = -1;
    public boolean showDivider;
    public boolean firstInCategory;
    public boolean lastInCategory;
    public boolean exposed;
    public String extraLabel = "";
    public String itemId;
    public String foodName;
    public int sortOrder;
    public boolean selected = false;
    public boolean hidden = false;

    public boolean disabled = false;
    public Map<String, Object> extras;
    public String subGroupId;
    public boolean anchored;
    public boolean anchorSelected;

    // Set while the row is unbound; applied to the mist item once it is bound.
    public boolean highlighted;
    public boolean highlightPending;
    public boolean msgPending;
    public String pendingMsg;
    public boolean handPricePending;

    // A floor type of 0 marks the special floor.
    public boolean isSpecialFloor() {
        return floorType == 0;
    }

    @Override
    public String toString() {
        return "MenuFoodModel{" +
                "category=" + category +
                ", floorType=" + floorType +
                ", index=" + index +
                ", itemId='" + itemId + '\'' +
                ", templateId='" + label + '\'' +
                ", mistItem=" + mistItem +
                ", fields=" + data +
                '}';
    }
}
