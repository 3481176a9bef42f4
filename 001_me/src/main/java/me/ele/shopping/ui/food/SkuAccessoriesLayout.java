/*
 * Builds the accessory rows for one food group: a title from the group name and one
 * SkuAccessoriesItemLayout per spec food, separated by 11 dp spaces. All rows share the group's
 * accessory values and the same selection listener. When a row's add button is tapped, the other
 * rows are enabled or disabled, so that only one row can be chosen at a time through the add
 * buttons.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.base.ViewInjector;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Food2;

public class SkuAccessoriesLayout extends LinearLayout {

    protected TextView vPropName;

    public SkuAccessoriesLayout(Context context) {
        this(context, null);
    }

    public SkuAccessoriesLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuAccessoriesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.merchant_food_sub_sku_group_view, this);
        ViewInjector.inject(this);

        this.setOrientation(VERTICAL);
    }

    public void bind(Food2 items, OnButtonSelectedChangedListener listener) {
        vPropName.setText(items.getName());
        // Each call appends rows without removing the earlier ones.
        int size = CollectionUtils.size(items.getSpecFoods());
        for (int i = 0; i < size; i++) {
            Food it = items.getSpecFoods().get(i);
            SkuAccessoriesItemLayout layout = new SkuAccessoriesItemLayout(getContext());
            layout.bind(it, items.getAccessory(), new SkuAccessoriesItemLayout.OnSelectionChangeListener() {
                @Override
                public void onItemSelected(View item) {
                    setOthersEnabled(item);
                }
            });
            layout.setOnButtonSelectedChangedListener(listener);
            addView(layout);
            // Spaces go only between rows, so three foods give row, space, row, space, row.
            if (i < size - 1) {
                Space space = new Space(getContext());
                space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp(11)));
                addView(space);
            }
        }
    }

    private void setOthersEnabled(View item) {
        // Runs after the tapped row has flipped its state. A row that has just become selected
        // disables the others, and one that has just been deselected enables them again.
        boolean isSelecting = !item.isSelected();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // The instanceof check skips the spaces and the inflated title views.
            if (view instanceof SkuAccessoriesItemLayout && !view.equals(item)) {
                view.setEnabled(isSelecting);
            }
        }
    }
}
