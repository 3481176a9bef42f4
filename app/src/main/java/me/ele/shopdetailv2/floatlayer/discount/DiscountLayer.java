package me.ele.shopdetailv2.floatlayer.discount;

import android.view.View;
import android.view.ViewGroup;

/**
 * The discount entrance that the shop page lays over its content: bound to the page container,
 * configured from the shop data, shown or hidden with the menu, and detached when replaced.
 */
public interface DiscountLayer {

    void onDetach();

    void bindView(ViewGroup viewGroup);

    void onVisibilityChanged(boolean visible);

    /**
     * true hides the entrance.
     */
    void setVisible(boolean visible);

    void setConfig(DiscountConfig config);

    View getView();

    boolean isExpanded();
}
