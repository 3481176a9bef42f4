package me.ele.star.common.waimaihostutils.model;

import java.io.Serializable;

/**
 * One item of a paged list. getId() identifies it across pages (CollectionModel merges and pages
 * by it); items order by id, and an item without one sorts last.
 */
public class BaseListItemModel implements Serializable, Comparable<BaseListItemModel> {

    /** Where the adapter shows the item, and whether it is chosen in a selectable list. */
    private int position;
    private boolean selected;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return null;
    }

    @Override
    public int compareTo(BaseListItemModel another) {
        String id = getId();
        String otherId = another == null ? null : another.getId();
        if (id == null) {
            return otherId == null ? 0 : 1;
        }
        return otherId == null ? -1 : id.compareTo(otherId);
    }
}
