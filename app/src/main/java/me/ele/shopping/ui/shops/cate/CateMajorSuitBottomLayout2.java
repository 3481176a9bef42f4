/*
 * Supplies the two-cell variant of the bottom layout. It provides the layout resource and the two
 * bound cells in id order, and it fills each cell by delegating to
 * CateMajorSuitBottomCell2.update.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindViews;

import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopListResource;

public class CateMajorSuitBottomLayout2 extends BaseCateMajorSuitBottomLayout {

    /**
     * Must stay without an initializer, because binding runs inside the superclass constructor and
     * an initializer would reset the array afterwards; the order cell1, cell2 sends resource 0 to
     * cell1.
     */
    @BindViews({R.id.cate_suit_bottom_cell1, R.id.cate_suit_bottom_cell2})
    public CateMajorSuitBottomCell2[] vCells;


    public CateMajorSuitBottomLayout2(Context context) {
        super(context);
    }

    public CateMajorSuitBottomLayout2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CateMajorSuitBottomLayout2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getResLayout() {
        return R.layout.cate_suit_bottom_layout2;
    }

    @Override
    public View[] getCells() {
        return vCells;
    }

    @Override
    public void updateView(View v, ShopListResource resource) {
        // Views of any other type are left unchanged, but the base class still tags them and sets
        // their click handling.
        if (v instanceof CateMajorSuitBottomCell2) {
            ((CateMajorSuitBottomCell2) v).update(resource);
        }

    }


}
