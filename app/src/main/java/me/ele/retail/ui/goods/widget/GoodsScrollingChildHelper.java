package me.ele.retail.ui.goods.widget;

import android.support.v4.view.NestedScrollingChildHelper;
import android.view.View;

/**
 * The nested-scrolling helper of a GoodsRecyclerView.
 */
public class GoodsScrollingChildHelper extends NestedScrollingChildHelper {

    public GoodsScrollingChildHelper(View view) {
        super(view);
    }
}
