/*
 * Holder for the main views of the place-order screen. Its fields are public and final, and the
 * package-private constructor means only code in this package can create one.
 */
package me.ele.echeckout.placeorder.api;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.echeckout.placeorder.biz.ui.widget.AlscPlaceOrderHeader;

public class PlaceOrderViews {

    public final ConstraintLayout rootLayout;
    public final AlscPlaceOrderHeader header;
    public final View placeholderView;
    public final RecyclerView itemList;
    public final View footerView;

    /**
     * Arguments are stored as given, with no null checks. Callers must keep the parameter order,
     * with the placeholder before the item list.
     */
    PlaceOrderViews(ConstraintLayout rootLayout, AlscPlaceOrderHeader header, View placeholderView,
                    RecyclerView itemList, View footerView) {
        this.rootLayout = rootLayout;
        this.header = header;
        this.itemList = itemList;
        this.placeholderView = placeholderView;
        this.footerView = footerView;
    }
}
