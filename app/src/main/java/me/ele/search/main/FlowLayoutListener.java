/*
 * Callback interface that receives the ExpandableLabelFlowLayout whose layout has changed.
 */
package me.ele.search.main;

import me.ele.search.views.ExpandableLabelFlowLayout;

public interface FlowLayoutListener {

    void onLayoutChanged(ExpandableLabelFlowLayout flowLayout);
}
