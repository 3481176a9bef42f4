/*
 * Implements SelectableItem with two boolean flags that the setters write and the getters read
 * back; both start false, so a new item is unselected and disabled.
 */
package me.ele.cartv2.ui.food.setmeal;

public class SelectableItemImpl implements SelectableItem {
    private boolean selected;
    private boolean enabled;

    @Override
    public void setSelected2(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setEnabled3(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
