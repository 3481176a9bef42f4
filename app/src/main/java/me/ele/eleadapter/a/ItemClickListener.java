/*
 * Callback receiving a clicked item's identifier, its view and its position.
 */
package me.ele.eleadapter.a;

import android.view.View;

import me.ele.eleadapter.b.ClickPosition;

public interface ItemClickListener {
    void onItemClick(String componentIdentifier, View itemView, ClickPosition position);
}
