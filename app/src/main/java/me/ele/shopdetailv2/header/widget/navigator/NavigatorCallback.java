/*
 * Receives expand and collapse notifications, with variants that also pass the View the change
 * starts from.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.view.View;

public interface NavigatorCallback {
    void onExpand();

    void onExpandFrom(View view);

    void onCollapse();

    void onCollapseFrom(View view);
}
