package me.ele.component.magex.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Keeps items in insertion order in itemList and answers membership from itemSet. Every change
 * must update both, or size() and contains() will disagree.
 */
public class UniqueList<T> {

    /**
     * The HashSet object store the items with no duplications.
     */
    protected HashSet<T> itemSet;

    /**
     * The ArrayList object store all the items in the list.
     * Note: the items should be checked (by calling contains) before
     * add to this ArrayList. So that there should no duplications for this
     * array list.
     *
     */
    protected ArrayList<T> itemList;



    public UniqueList() {
        itemSet = new HashSet<>();
        itemList = new ArrayList<>();
    }

    /**
     * Clear all the items.
     */
    public void clear() {
        itemSet.clear();
        itemList.clear();
    }

    /**
     * Get the real size of the arraylist.
     *
     * @return the real size of the arraylist.
     */
    public int size() {
        return itemList.size();
    }

    /**
     * Determines whether the list contains no elements.
     * @return boolean, true means empty. false means not.
     */
    public boolean isEmpty() {
        return itemList.isEmpty();
    }

    /**
     * Determines whether the list contains a match element.
     *
     * @param newItem the item check.
     * @return boolean, true means contains. false means not.
     */
    public boolean contains(T newItem) {
        // Membership comes from the set, so it depends on the elements' equals and hashCode, not
        // on list order.
        return itemSet.contains(newItem);
    }


    /**
     * Add a new item in to this list.
     *
     * @param newItem the item to be added.
     * @return boolean, true means append success. false means fail.
     */
    public boolean add(T newItem) {
        // Null is rejected, so neither collection ever holds null. A duplicate leaves both
        // untouched and returns false.
        if (newItem != null && !this.contains(newItem)) {
            itemSet.add(newItem);
            itemList.add(newItem);

            return true;
        }

        return false;
    }

    /**
     * Remove an item from this list.
     *
     * @param newItem the item to be removed.
     * @return boolean, true means remove success. false means fail.
     */
    public boolean remove(T newItem) {
        if (newItem != null && this.contains(newItem)) {
            itemSet.remove(newItem);
            // ArrayList.remove(Object) drops only the first equal element, which is enough because
            // the list never holds duplicates.
            itemList.remove(newItem);
            return true;
        }

        return false;
    }

    /**
     * Add a list of new items in to this list.
     *
     * @param newItems the new items to be added.
     */
    public void addAll(Collection<? extends T> newItems) {
        // Nulls and duplicates inside newItems are skipped one by one, and the first occurrence
        // wins. A null collection throws.
        for (T uniqueItem : newItems) {
            this.add(uniqueItem);
        }
    }

    /**
     * Get all items in UniqueList. Note: it is not thread-safety.
     *
     * @return the list of all items inside. Note: the snapshot list.
     */
    public ArrayList<T> copyItems() {
        ArrayList<T> temp = new ArrayList<>();
        temp.addAll(itemList);

        return temp;
    }

}
