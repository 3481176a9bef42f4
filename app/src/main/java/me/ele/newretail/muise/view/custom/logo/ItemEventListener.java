/*
 * Callback for logo-wall items, giving each item's StoreSummary and position on exposure and
 * click.
 */
package me.ele.newretail.muise.view.custom.logo;

import me.ele.newretail.muise.view.custom.logo.item.StoreSummary;

public interface ItemEventListener {
    void onItemExpose(StoreSummary summary, int position);

    void onItemClick(StoreSummary summary, int position);
}
