/*
 * One node of a filter option tree, carrying display text, the value sent as a parameter, child
 * options and two selection flags. The selected flag is what counting and parameter building read.
 * selectedState is a copy written only by setSelected and syncState, and it is what
 * findSelectedIndex reads.
 */
package me.ele.search.views.o2ofilter.model;

import java.util.List;

public class FilterOption {
    public static final String MULTI_SELECTED_TYPE = "MULTI_SELECTED";
    public static final String SINGLE_SELECTED_TYPE = "SINGLE_SELECTED";

    public String extra = "";
    public String hint;
    public boolean hidden = false;
    public int sortIndex;
    public int limit;
    public List<FilterOption> children;
    public String text;
    public String subtitle;
    public String value;
    public boolean selected;
    public boolean selectedState;
    public String selectType = SINGLE_SELECTED_TYPE;

    public boolean isMultiSelect() {
        return MULTI_SELECTED_TYPE.equalsIgnoreCase(selectType);
    }

    public void setSelected(boolean selected) {
        // Both flags are written together so they agree after any call through this setter.
        this.selected = selected;
        this.selectedState = selected;
    }

    public void syncState() {
        // Copies selected into selectedState for this node and then every descendant.
        this.selectedState = selected;
        for (int i = 0; i < getChildCount(); i++) {
            getChild(i).syncState();
        }
    }

    /**
     * 递归清空所有选中状态
     */
    public void clearSelection() {
        // Clears this node first, then each descendant, through setSelected so both flags end up
        // false.
        setSelected(false);
        for (int i = 0; i < getChildCount(); i++) {
            getChild(i).clearSelection();
        }
    }

    public int getChildCount() {
        return children != null ? children.size() : 0;
    }

    public int findSelectedIndex() {
        // Returns the index of the first child whose selectedState is set, or -1 when no child is
        // set or there are no children.
        int countSelected = getChildCount();

        for (int i = 0; i < countSelected; i++) {
            if (children.get(i).selectedState) {
                return i;
            }
        }

        return -1;
    }

    public FilterOption getChild(int index) {
        return children.get(index);
    }

    //子项中是否有带下级的
    public boolean hasSubChildren() {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getChildCount() > 0) {
                return true;
            }
        }
        return false;
    }
}
