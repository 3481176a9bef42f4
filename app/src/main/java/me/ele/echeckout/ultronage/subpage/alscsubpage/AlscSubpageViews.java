/*
 * Holds the root layout, header, placeholder, list and footer of a subpage screen as final fields,
 * set once. The package-private constructor limits creation to this package.
 */
package me.ele.echeckout.ultronage.subpage.alscsubpage;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.echeckout.placeorder.biz.ui.widget.AlscSubpageHeader;

public class AlscSubpageViews {
    public final ConstraintLayout rootLayout;
    public final AlscSubpageHeader header;
    public final View footerView;
    public final View placeholderView;
    public final RecyclerView recyclerView;

    /**
     * Arguments come in a different order from the fields: the placeholder precedes the list and
     * the footer is last.
     */
    AlscSubpageViews(ConstraintLayout rootLayout, AlscSubpageHeader header, View placeholderView,
                          RecyclerView recyclerView, View footerView) {
        this.rootLayout = rootLayout;
        this.header = header;
        this.placeholderView = placeholderView;
        this.recyclerView = recyclerView;
        this.footerView = footerView;
    }
}
