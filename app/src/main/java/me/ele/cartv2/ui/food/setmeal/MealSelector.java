/*
 * Keeps an ordered list of selected items under a capacity and reports changes to one listener.
 * setItemSelected routes each request to select or deselect. Selecting rejects duplicates, and
 * when the list is full it either drops the oldest selection first in replace mode or reports a
 * limit error; deselecting works only when allowed. Each successful add or remove fires a per-item
 * callback and then a whole-list callback, both muted while notifications are suspended. Errors
 * are reported even then, and resumeNotifications sends one list callback.
 */
package me.ele.cartv2.ui.food.setmeal;

import java.util.LinkedList;
import java.util.List;

public class MealSelector<I extends SelectableItem> {

    /**
     * @see #setMaxCount(int)
     */
    public static final int NO_LIMIT = -1;

    /**
     * 最大可选个数, 默认为 -1
     */
    private int maxCount = NO_LIMIT;

    /**
     * 允许去选, 默认为 false
     */
    private boolean allowDeselect = false;

    /**
     * 满时替换, 默认为 false
     */
    private boolean replaceWhenFull = false;

    /**
     * 选择回调
     */
    private SelectionListener<I> listener;

    /**
     * 选中项
     */
    private LinkedList<I> selectedItems = new LinkedList<>();

    /**
     * 通知开关
     */
    private boolean notificationsSuspended = false;

    /**
     * @see #maxCount
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * @see #maxCount
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * @see #allowDeselect
     */
    public boolean isAllowDeselect() {
        return allowDeselect;
    }

    /**
     * @see #allowDeselect
     */
    public void setAllowDeselect(boolean allowDeselect) {
        this.allowDeselect = allowDeselect;
    }

    /**
     * @see #replaceWhenFull
     */
    public boolean isReplaceWhenFull() {
        return replaceWhenFull;
    }

    /**
     * @see #replaceWhenFull
     */
    public void setReplaceWhenFull(boolean replaceWhenFull) {
        this.replaceWhenFull = replaceWhenFull;
    }

    /**
     * @see #selectedItems
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * 最大容量是{@link #maxCount}
     */
    public int getCapacity() {
        // Same value as getMaxCount; a negative value such as NO_LIMIT means isFull never reports
        // full.
        return maxCount;
    }

    /**
     * @see #listener
     */
    public void setListener(SelectionListener<I> listener) {
        this.listener = listener;
    }

    /**
     * 仅仅清空选中状态
     */
    public void clearSelection() {
        // No callbacks fire here, so the listener is not told that the list became empty.
        selectedItems.clear();
    }

    /**
     * 设置选择状态
     */
    public boolean setItemSelected(I itemModel, boolean select) {
        // A null item returns false with no callback; otherwise the result tells whether the list
        // actually changed.
        if (itemModel == null) {
            return false;
        }
        if (select) {
            return selectItem(itemModel);
        } else {
            return deselectItem(itemModel);
        }
    }

    /**
     * @see #selectedItems
     */
    public List<I> getSelectedItems() {
        // Returns the internal list itself, the same object passed to onSelectionListChanged, so
        // callers see later changes.
        return selectedItems;
    }

    /**
     * @see #selectedItems
     */
    public boolean isItemSelected(I itemModel) {
        // Membership uses indexOf and therefore follows the item's equals.
        return itemModel != null
                && !selectedItems.isEmpty()
                && selectedItems.indexOf(itemModel) >= 0;
    }

    /**
     * @see #notificationsSuspended
     */
    public void suspendNotifications() {
        this.notificationsSuspended = true;
    }

    /**
     * @see #notificationsSuspended
     */
    public void resumeNotifications() {
        notificationsSuspended = false;
        // A list callback is sent even when nothing changed during suspension, and suspends do not
        // nest: one resume clears any number of suspend calls.
        notifySelectionChanged(getSelectedItems());
    }

    /********选中**********/

    private boolean selectItem(I item) {
        // The duplicate check runs first, so reselecting an item already held is an error even
        // when the list is full.
        if (isItemSelected(item)) {
            notifyError(new DuplicateItemException(item));
            return false;
        } else if (isFull()) {
            return selectWithReplace(item);
        } else {
            return addItem(item);
        }
    }

    private boolean isFull() {
        // For example, capacity 2 with two items selected is full, while capacity -1 is never
        // full.
        return getCapacity() >= 0 && getSelectedCount() >= getCapacity();
    }

    private boolean selectWithReplace(I item) {
        if (isReplaceWhenFull()) {
            // Dropping the oldest selection first keeps the count within capacity. With capacity 2
            // holding A and B, selecting C leaves B and C, firing A deselected then C selected,
            // each followed by a list callback.
            removeFirstSelected();
            return addItem(item);
        } else {
            notifyError(new LimitReachedException(item, getMaxCount()));
            return false;
        }
    }

    private void removeFirstSelected() {
        if (selectedItems.isEmpty()) {
            return;
        }
        I first = selectedItems.get(0);
        removeItem(first);
    }

    private boolean addItem(I item) {
        // The per-item callback fires before the list callback, and only after the list already
        // holds the item.
        if (selectedItems.add(item)) {
            notifyItemChanged(item, true);
            notifySelectionChanged(selectedItems);
            return true;
        } else {
            return false;
        }
    }

    /********取消选择**********/

    private boolean deselectItem(I item) {
        // With allowDeselect false, which is the default, deselection is refused silently: there
        // is no error callback, just a false result.
        if (isAllowDeselect()) {
            return removeItem(item);
        }
        return false;
    }

    private boolean removeItem(I item) {
        // remove drops the first equal element; an item not in the list returns false and fires no
        // callback.
        if (selectedItems.remove(item)) {
            notifyItemChanged(item, false);
            notifySelectionChanged(selectedItems);
            return true;
        }
        return false;
    }

    /*****回调*****/
    private void notifyItemChanged(I item, boolean selected) {
        if (notificationsSuspended) {
            return;
        }
        if (listener != null) {
            listener.onItemSelectionChanged(item, selected);
        }
    }

    private void notifySelectionChanged(List<I> items) {
        if (notificationsSuspended) {
            return;
        }
        if (listener != null) {
            listener.onSelectionListChanged(items);
        }
    }

    private void notifyError(SelectionException error) {
        if (listener != null) {
            listener.onSelectionError(error);
        }
    }

    /*****Model*****/

    public interface SelectionListener<I extends SelectableItem> {
        void onItemSelectionChanged(I itemModel, boolean selected);

        void onSelectionListChanged(List<I> itemModels);

        void onSelectionError(SelectionException e);
    }

    public static class SelectionException extends Exception {

        private SelectableItem itemModel;

        public SelectionException(SelectableItem itemModel) {
            this.itemModel = itemModel;
        }

        public SelectableItem getItemModel() {
            return itemModel;
        }
    }

    public static class DuplicateItemException extends SelectionException {

        public DuplicateItemException(SelectableItem itemModel) {
            super(itemModel);
        }
    }

    public static class LimitReachedException extends SelectionException {

        private int maxSelectCount = 0;

        public LimitReachedException(SelectableItem itemModel, int maxSelectCount) {
            super(itemModel);
            this.maxSelectCount = maxSelectCount;
        }

        public int getMaxSelectCount() {
            return maxSelectCount;
        }
    }
}
