/*
 * Base node of the menu tree. It stores its state as bit flags and reports each real flag change
 * to its parent MenuManager through itemChanged, which fans out to listeners. An item is open when
 * it owns a child MenuItemView. Checking honors an exclusive mode handled by the parent, and an
 * optional MenuFilter decides passesFilter.
 */
package me.ele.shopping.ui.shop.view.menu;

import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.utils.CartSnapshot;

public abstract class MenuItem2 implements Menu2 {

    /**
     * Bit meanings as the accessors use them: 0x1 backs isSelected and setExpanded, 0x2 backs
     * isEnabled and setChecked, 0x4 the exclusive mode, and 0x8 is set when setSelected(false)
     * hides the item.
     */
    private static final int FLAG_EXPANDED = 0x1;
    private static final int FLAG_ENABLED = 0x2;
    private static final int FLAG_EXCLUSIVE = 0x4;
    private static final int FLAG_HIDDEN = 0x8;

    MenuManager parentNode;
    MenuItemView childNode;
    private MenuFilter expandListener;
    private int flags = 0;
    private CartSnapshot context;

    @Override
    public MenuNode getNode() {
        return getChildNode();
    }

    public MenuItem2(CartSnapshot utilsHelper) {
        this.context = utilsHelper;

    }

    /**
     * False when no filter is installed; otherwise whatever the filter's test returns, including
     * any side effects of that test.
     */
    public boolean passesFilter() {
        return expandListener != null && expandListener.test(this);
    }

    public Menu2 setParentNode(MenuManager parentNode) {
        this.parentNode = parentNode;
        return this;
    }

    public MenuManager getParentNode() {
        return parentNode;
    }

    public MenuItemView getChildNode() {
        return childNode;
    }

    @Override
    public boolean isOpen() {
        return childNode != null;
    }

    public void setChildNode(MenuItemView childNode) {
        this.childNode = childNode;
    }

    @Override
    public boolean isSelected() {
        // FLAG_EXPANDED is bit 0, so comparing the masked value with 1 is the same as testing for
        // nonzero.
        return ((flags & FLAG_EXPANDED) == 1);
    }

    @Override
    public Menu2 setExpanded(boolean expand) {
        int oldFlags = flags;
        flags &= ~(FLAG_EXPANDED);
        // expand ? 1 : 0 writes bit 0, which is FLAG_EXPANDED. The parent is told only when the
        // flags changed, so repeated calls stay quiet.
        flags |= (expand ? 1 : 0);
        if (oldFlags != flags && parentNode != null) {
            parentNode.itemChanged(this);
        }
        return this;
    }

    public void setExclusive(boolean exclusive) {
        flags &= ~FLAG_EXCLUSIVE;
        flags |= (exclusive ? FLAG_EXCLUSIVE : 0);
    }

    public boolean isExclusive() {
        return (flags & FLAG_EXCLUSIVE) != 0;
    }

    @Override
    public Menu2 setChecked(boolean check) {
        // For exclusive items the check argument is not used. The parent's checkExclusive sets the
        // enabled bit on each exclusive, selected sibling and turns it on only for this item;
        // without a parent nothing changes.
        if ((flags & FLAG_EXCLUSIVE) != 0) {
            if (parentNode != null) {
                parentNode.checkExclusive(this);
            }
        } else {
            applyEnabled(check);
        }
        return this;
    }

    /**
     * checkExclusive calls this method directly instead of setChecked, because setChecked on an
     * exclusive item would call checkExclusive again.
     */
    void applyEnabled(boolean check) {
        int oldFlags = flags;
        flags &= ~(FLAG_ENABLED);
        flags |= (check ? FLAG_ENABLED : 0);
        if (oldFlags != flags && parentNode != null) {
            parentNode.itemChanged(this);
        }
    }

    @Override
    public boolean isEnabled() {
        return (flags & FLAG_ENABLED) == 2;
    }


    @Override
    public Menu2 setSelected(boolean select) {
        boolean changed = applyVisibility(select);
        if (changed && parentNode != null) {
            parentNode.itemChanged(this);
        }
        return this;
    }

    private boolean applyVisibility(boolean selected) {
        int oldFlags = flags;
        flags &= ~(FLAG_HIDDEN);
        // Selecting clears FLAG_HIDDEN and deselecting sets it. For example, flags 0x3 with
        // setSelected(false) become 0xB, and isVisible turns false.
        flags |= (selected ? 0 : FLAG_HIDDEN);

        return oldFlags != flags;
    }

    @Override
    public boolean isVisible() {
        return (flags & FLAG_HIDDEN) == 0;
    }

    @Override
    public Menu2 setFilter(MenuFilter filter) {
        this.expandListener = filter;
        return this;
    }

    public CartSnapshot getContext() {
        return context;
    }


    public Shop2 getRestaurant(){
        return context.getShop();
    }

    public String getRestaurantId(){
        return context.getSourceId();
    }
}
