/*
 * Callbacks for a TopSellingItem being clicked or exposed, each given with its position.
 */
package me.ele.newretail.muise.view.custom.topselling;

import me.ele.newretail.muise.view.custom.topselling.model.TopSellingItem;

public interface TopSellingItemListener {

    void onItemClick(TopSellingItem topSellingItem, int position);

    void onItemExpose(TopSellingItem topSellingItem, int position);
}
