/*
 * Category row of the menu: foodIndex and foodCount mark the slice of the flat food list it
 * covers, and parent and children form a two-level tree whose indexes MenuIndexHelper shifts as
 * foods are added.
 */
package me.ele.shopdetailv2.menu;

import java.util.List;

public class MenuCategoryModel extends MistMenuItem {
    public static final int CATEGORY_TYPE = 74;

    /**
     * Stays -1 until a position is assigned.
     */
    public int index = -1;
    public int foodIndex;
    public int foodCount;
    public boolean expanded = false;
    public String groupId;
    public MenuCategoryModel parent;
    public List<MenuCategoryModel> children;

    @Override
    public String toString() {
        return "MenuCategoryModel{" +
                "index=" + index +
                ", foodIndex=" + foodIndex +
                ", foodCount=" + foodCount +
                ", expanded=" + expanded +
                ", groupId='" + groupId + '\'' +
                ", parent=" + parent +
                ", children=" + children +
                ", templateId='" + label + '\'' +
                ", mistItem=" + mistItem +
                ", fields=" + data +
                '}';
    }
}
