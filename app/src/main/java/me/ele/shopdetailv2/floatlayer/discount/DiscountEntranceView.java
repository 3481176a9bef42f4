/*
 * Calls the presenter takes: bind to a parent view, receive entrance data, toggle visibility, and
 * detach from events.
 */
package me.ele.shopdetailv2.floatlayer.discount;

import android.view.View;
import android.view.ViewGroup;

public interface DiscountEntranceView {
    void unregisterEvents();

    void bindView(ViewGroup parentView);

    View getEntranceView();

    void setDiscountInfo(DiscountEntranceData data);

    void setVisible(boolean visible);

    void setEnabled(boolean enabled);

    boolean isShown();
}
