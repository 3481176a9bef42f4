/*
 * Lays out a shop's combo items as a vertical stack of horizontal rows, each holding up to three
 * FoodComboItem cards. updateItem throws away all rows and cards and rebuilds them from the
 * combo's item list, calling addLine once per slice [start, end); addLine builds one row, tells
 * each card where it sits in the row, and passes the item's absolute index into the list.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.shopping.biz.model.ComboInfo;
import me.ele.shopping.biz.model.ComboItem;
import me.ele.shopping.biz.model.Shop;

public class FoodComboLayout extends LinearLayout {
    /**
     * Holds every card created by the latest updateItem call; it is cleared together with the
     * child views, so it never keeps cards from a previous combo.
     */
    private List<FoodComboItem> foodComboItems = new ArrayList();

    public FoodComboLayout(@NonNull Context context) {
        this(context, null);
    }

    public FoodComboLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodComboLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject(this);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void updateItem(Shop shop, ComboInfo comboInfo) {
        removeAllViews();
        foodComboItems.clear();
        List<ComboItem> comboItems = comboInfo.getItems();
        // three items per line
        for (int i = 0; i < comboItems.size(); i += 3) {
            // For example, 7 items give the rows [0,3), [3,6) and [6,7); Math.min trims the last
            // row. An empty item list adds no rows.
            addLine(shop, comboItems, i, Math.min(comboItems.size(), i + 3));
        }
    }

    private void addLine(Shop shop, List<ComboItem> comboItems, int start, int end) {
        LinearLayout lineLayout = new LinearLayout(getContext());
        lineLayout.setGravity(Gravity.START | Gravity.TOP);
        lineLayout.setOrientation(HORIZONTAL);
        for (int i = start; i < end; i++) {
            // The first card in a row is LEFT, the last is RIGHT and the others are MIDDLE; a
            // one-card row gets LEFT because the start test comes first.
            FoodComboItem.CardPosition position = (i == start) ? FoodComboItem.CardPosition.LEFT : (i == end - 1) ? FoodComboItem.CardPosition.RIGHT : FoodComboItem.CardPosition.MIDDLE;
            // end is an absolute index, so this flag is false only for a first row ending at index
            // 2 or less (for example, two items in total) and true for every later row.
            FoodComboItem child = new FoodComboItem(getContext(), end > 2, position);
            lineLayout.addView(child);
            foodComboItems.add(child);
            child.update(shop, comboItems.get(i), i);
        }
        addView(lineLayout);
    }
}
