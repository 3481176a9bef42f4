/*
 * Receives click and exposure callbacks for an item, identified by index and data.
 */
package me.ele.newretail.muise.view.custom.touch;

public interface TouchItemListener<D> {
    void itemClick(int index, D data);

    void itemExpose(int index, boolean hasExpose, D data);
}
