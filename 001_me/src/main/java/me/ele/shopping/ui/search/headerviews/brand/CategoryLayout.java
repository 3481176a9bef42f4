/*
 * Lays out four category cells side by side, with a divider between them, and fills them from a
 * list of brand categories. Each filled cell shows a category's image and name. When tapped, it
 * navigates to the scheme of that category's food.
 */
package me.ele.shopping.ui.search.headerviews.brand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import butterknife.BindViews;
import me.ele.base.ViewInjector;
import me.ele.CollectionUtils;
import me.ele.order.listener.ViewClickListener;
import me.ele.ResourceUtils;
import me.ele.Navigator;
import me.ele.TrackUtils;
import me.ele.shopping.biz.model.Brand;
import me.ele.shopping.biz.model.Food2;

class CategoryLayout extends LinearLayout {
    /**
     * The cell order is fixed: the cell at index i shows categories.get(i).
     */
    @BindViews({2131822628, 2131822629, 2131822630, 2131822631})
    protected CategoryItemView[] mItemViews;

    public CategoryLayout(Context context) {
        this(context, null);
    }

    public CategoryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Dividers appear only between cells, not at the two ends.
        setDividerDrawable(ResourceUtils.getDrawable(2130838895));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        inflate(getContext(), 2130969354, this);
        ViewInjector.inject(this);
    }

    public void bindCategories(List<Brand.Category> categories) {
        // The number of categories decides which slots get filled.
        int size = CollectionUtils.size(categories);
        // The loop runs over the cells, not over the list, so categories past the fourth are never
        // shown.
        for (int i = 0; i < mItemViews.length; i++) {
            CategoryItemView view = mItemViews[i];
            // Unused cells become INVISIBLE rather than GONE, so they keep their space and the
            // filled cells hold the positions they would have with four. For example, two
            // categories fill cells 0 and 1 and hide cells 2 and 3.
            if (i >= size) {
                view.setVisibility(View.INVISIBLE);
            } else {
                final Brand.Category category = categories.get(i);
                // The food is captured here, so each listener navigates to its own category's food
                // after the loop moves on.
                final Food2 food = category.getFood();
                view.bindItem(category.getImageUrl(), category.getName());
                view.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        Navigator.navigate(view.getContext(), food.getScheme());
                        TrackUtils.track(view, 105204);
                    }
                });
            }
        }
    }

}
