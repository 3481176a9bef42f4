/*
 * Connects a MenuManager tree to an AbstractShopMenuView as a MenuFactory listener. Tree events
 * rebuild two flat lists: categoryItems with every top-level item, and menuItems with the children
 * of each open item in order. The events are then forwarded to the view's PresenterListener. The
 * presenter also tracks the single selected category, and while the updating flag is set, list
 * rebuilds are skipped.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.shopping.biz.model.FoodCategory;

public abstract class ShopMenuPresenter implements MenuFactory {

    private AbstractShopMenuView view;
    private MenuManager node;
    private MenuItem2 selectedItem;
    private boolean updating;
    private PresenterListener listener;

    /**
     * The view's adapters hold these same list objects, so this class only clears and refills them
     * in place and never reassigns them.
     */
    List<MenuItem2> categoryItems = new ArrayList<>();
    List<MenuItem2> menuItems = new ArrayList<>();
    MenuAdapter2.ViewHolderFactory menuFactory;

    public ShopMenuPresenter(MenuAdapter2.ViewHolderFactory factory){
        menuFactory = factory;
    }

    /**
     * Called by MenuManager.addListener, and subclasses fill the tree in populate. node must be
     * set before createView runs.
     */
    @Override
    public void setup(Context context, MenuManager node) {
        this.node = node;
        populate(node);
    }

    public abstract AbstractShopMenuView newView(Context context);
    public abstract void populate(MenuManager node);

    @Override
    public MenuView createView(Context context) {
        // Builds the view once and reuses it afterwards. The lists are rebuilt before bind so the
        // adapters start with current items. clear() then runs with updating set, so it skips the
        // rebuild but still fires onChanged, which installs the scroll filter on the category
        // items.
        if (view == null) {
            view = newView(context);
            rebuildItemLists();
            view.bind(this, node);
            view.refreshCart();
            setUpdating(true);
            clear();
            setUpdating(false);
        }
        return view;
    }

    @Override
    public void clear() {
        rebuildItemLists();
        if(listener != null){
            listener.onChanged();
        }
    }

    /**
     * Called by MenuManager when an item's flags change; only the row is redrawn and the lists are
     * not rebuilt.
     */
    @Override
    public void add(MenuItem2 item) {
        if(listener != null){
            listener.onItemChanged(item);
        }
    }

    @Override
    public void remove(MenuItem2 item) {
        // The lists are rebuilt before the listener is told of the removal.
        rebuildItemLists();
        if(listener != null){
            listener.onItemRemoved(item);
        }
    }

    @Override
    public void swap(MenuItem2 oldItem, MenuItem2 newItem) {
        if(listener != null){
            for(MenuItem2 item: node.getItems()){
                if(!item.isOpen()){
                    continue;
                }
                MenuItemView child = item.getChildNode();
                for (int i = 0; i < CollectionUtils.size(child.getItems()); i++) {
                    if(oldItem == child.getItems().get(i)){
                        child.getItems().add(i + 1, newItem);
                        rebuildItemLists();
                        listener.onItemInserted(newItem);
                        return;
                    }
                }
            }
        }
    }

    public void selectItem(MenuItem2 item){
        // Ignored when item is already the selected one or its FLAG_EXPANDED bit (isSelected) is
        // clear. The previous item is unchecked before the new one is checked. updating is set
        // meanwhile, so any clear or remove reached from those flag changes skips rebuilding the
        // lists.
        if(selectedItem != item && item.isSelected()){
            setUpdating(true);
            if(selectedItem != null){
                selectedItem.setChecked(false);
            }
            selectedItem = item;
            item.setChecked(true);
            setUpdating(false);
        }
    }

    public void setBottomPadding(int bottom){
        if(view != null){
            view.setPaddingBottom(bottom);
        }
    }

    public void selectByType(FoodCategory.FoodCategoryType type){
        // Requires createView to have run first, since view is null until then.
        view.setCategoryType(type);
    }

    private void rebuildItemLists(){
        // Skipped while the flag is set, whether by a rebuild in progress or by a caller. For
        // example, top items A (open, children a1 and a2) and B (closed) give categoryItems [A, B]
        // and menuItems [a1, a2].
        if(!updating) {
            updating = true;
            categoryItems.clear();
            menuItems.clear();
            for(MenuItem2 item: node.getItems()){
                categoryItems.add(item);
                if(item.isOpen()){
                    for(MenuItem2 menuItem: item.getChildNode().getItems()){
                        menuItems.add(menuItem);
                    }
                }
            }
            updating = false;
        }
    }

    /**
     * Setting true suppresses rebuildItemLists until false is set again, so callers pair the two
     * calls around a group of changes.
     */
    public void setUpdating(boolean updating){
        this.updating = updating;
    }

    public void setListener(PresenterListener listener){
        this.listener = listener;
    }

    public interface PresenterListener{

        void onChanged();

        void onItemChanged(MenuItem2 item);

        void onItemRemoved(MenuItem2 item);

        void onItemInserted(MenuItem2 item);
    }
}
