/*
 * Holds one named group of remark strings with a hint and a type, plus a mutable selection flag.
 * The list reference is stored exactly as passed in.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark;

import java.util.List;

public class RemarkGroup {
    public final String name;
    public final String hint;
    public final List<String> remarks;
    public final String type;

    /**
     * This is the only mutable state, and a new group starts unselected.
     */
    private boolean selected = false;

    public RemarkGroup(String name, String hint, List<String> remarks, String type) {
        this.name = name;
        this.hint = hint;
        this.remarks = remarks;
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
