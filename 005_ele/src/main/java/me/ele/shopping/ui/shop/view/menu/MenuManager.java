/*
 * Holds the top-level menu items and broadcasts tree changes to MenuFactory listeners held by weak
 * reference. Adding, removing or changing an item calls each live listener's clear, remove or add
 * respectively. References whose listener was collected are dropped along the way. beginBatch and
 * endBatch defer structural notifications: a notifyChanged during a batch only marks it pending,
 * and endBatch replays it once.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenuManager implements MenuTree {

    private Context context;
    private List<MenuItem2> items;
    private boolean batching = false;
    private boolean pendingNotify = false;
    /**
     * Weak references let a listener be collected without a removeListener call.
     * CopyOnWriteArrayList iterators walk a snapshot, so removing entries inside the loops below
     * does not disturb the iteration.
     */
    private CopyOnWriteArrayList<WeakReference<MenuFactory>> listeners = new CopyOnWriteArrayList<>();

    public MenuManager(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * The new listener is set up immediately with this manager, so a ShopMenuPresenter populates
     * the tree inside this call.
     */
    public void addListener(MenuFactory listener) {
        listeners.add(new WeakReference<>(listener));
        listener.setup(context, this);
    }

    /**
     * Also prunes references whose listener has been collected.
     */
    public void removeListener(MenuFactory listener) {
        for (WeakReference<MenuFactory> weakRef : listeners) {
            MenuFactory factory = weakRef.get();
            if (factory == null || factory == listener) {
                listeners.remove(weakRef);
            }
        }
    }

    /**
     * Wrapping the fan-out in a batch turns any notifyChanged raised by a listener's clear into
     * one pending replay after the loop, instead of a nested broadcast.
     */
    private void notifyListenersChanged() {
        if (!listeners.isEmpty()) {
            beginBatch();
            for (WeakReference<MenuFactory> weakRef : listeners) {
                MenuFactory factory = weakRef.get();
                if (factory == null) {
                    listeners.remove(weakRef);
                } else {
                    factory.clear();
                }
            }
            endBatch();
        }
    }

    private void notifyItemChanged(MenuItem2 item) {
        if (!listeners.isEmpty()) {
            beginBatch();
            for (WeakReference<MenuFactory> weakRef : listeners) {
                MenuFactory factory = weakRef.get();
                if (factory == null) {
                    listeners.remove(weakRef);
                } else {
                    factory.add(item);
                }
            }
            endBatch();
        }
    }

    private void notifyItemRemoved(MenuItem2 item) {
        if (!listeners.isEmpty()) {
            beginBatch();
            for (WeakReference<MenuFactory> weakRef : listeners) {
                MenuFactory factory = weakRef.get();
                if (factory == null) {
                    listeners.remove(weakRef);
                } else {
                    factory.remove(item);
                }
            }
            endBatch();
        }
    }

    /**
     * Gives the item a new child MenuItemView, which makes it open, and returns that node so
     * children can be added to it.
     */
    public MenuNode addItem(MenuItem2 item) {
        items.add(item);
        MenuItemView node = new MenuItemView(context, item);
        item.setChildNode(node);
        item.setParentNode(this);
        notifyChanged();
        return node;
    }

    /**
     * Unlike addItem, this creates no child node, so the item stays closed; the tree itself is
     * returned.
     */
    public MenuTree addNodeItem(MenuItem2 item) {
        items.add(item);
        item.setParentNode(this);
        notifyChanged();
        return this;
    }

    /**
     * Unknown items are ignored. A removed item loses both links before listeners hear of it, so
     * isOpen is already false in their callbacks.
     */
    public void removeItem(MenuItem2 item) {
        boolean removed = items.remove(item);
        if (removed) {
            item.setParentNode(null);
            item.setChildNode(null);
            itemRemoved(item);
        }
    }

    @Override
    public MenuNode getNode(Menu2 owner) {
        // Each call appends the owner again and gives it a new child node, replacing any earlier
        // one.
        return addItem((MenuItem2)owner);
    }

    @Override
    public MenuTree addChild(Menu2 owner) {
        return addNodeItem((MenuItem2)owner);
    }

    @Override
    public void removeItem(Menu2 owner) {
        removeItem((MenuItem2)owner);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public MenuItem2 getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public Menu2 getItem(int index) {
        return getItemAt(index);
    }

    @Override
    public List<MenuItem2> getItems() {
        // Returns the live list, not a copy; ShopMenuPresenter iterates it directly.
        return items;
    }

    /**
     * Only items that are both exclusive and selected (FLAG_EXPANDED) are touched: the given item
     * is enabled and the others are disabled, each reporting through itemChanged. For example,
     * with exclusive selected items A, B and C and item B, B ends enabled while A and C end
     * disabled.
     */
    public void checkExclusive(MenuItem2 item) {
        for (MenuItem2 itemData : items) {
            if (itemData.isExclusive() && itemData.isSelected()) {
                itemData.applyEnabled(itemData == item);
            }
        }
    }

    public void notifyChanged() {
        if (!batching) {
            notifyListenersChanged();
        } else {
            pendingNotify = true;
        }
    }

    public void itemChanged(MenuItem2 item) {
        notifyItemChanged(item);
    }

    public void itemRemoved(MenuItem2 item) {
        notifyItemRemoved(item);
    }

    /**
     * A nested beginBatch keeps an existing pending flag, while the first endBatch ends the batch
     * regardless of nesting.
     */
    public void beginBatch() {
        if (!batching) {
            batching = true;
            pendingNotify = false;
        }
    }

    public void endBatch() {
        batching = false;
        // pendingNotify is cleared before notifyChanged so the replay runs once instead of looping
        // on the same flag.
        if (pendingNotify) {
            pendingNotify = false;
            notifyChanged();
        }
    }
}
