/*
 * A LinearLayout that builds exactly four CategoryView children, with spacer views on both sides
 * of each one, and fills them from a list of message categories. Spacers all have weight 1, so
 * they share the remaining space equally and spread the four views evenly. setCategory fills the
 * views in list order and updates at most four of them.
 */
package me.ele.message.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils;
import me.ele.message.entity.MsgCategory;

public class CategoryListView extends LinearLayout {
    /**
     * Holds the same CategoryView instances that were added as children, so setCategory can update
     * them directly.
     */
    private ArrayList<CategoryView> mCategoryViewList;

    public CategoryListView(Context context) {
        super(context);
    }

    public CategoryListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CategoryListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Only this constructor chain calls init; the one-argument constructor builds no children.
        init(context);
    }

    private void init(Context context) {
        initView(context);
        addCategoryView();
    }

    private void initView(Context context) {
        mCategoryViewList = new ArrayList<>();
        mCategoryViewList.add(new CategoryView(context));
        mCategoryViewList.add(new CategoryView(context));
        mCategoryViewList.add(new CategoryView(context));
        mCategoryViewList.add(new CategoryView(context));
    }

    private void addCategoryView() {
        // The resulting child order is spacer, view, spacer, view, spacer, view, spacer, view,
        // spacer: nine children, five of them spacers.
        for (int i = 0; i < mCategoryViewList.size(); i++) {
            CategoryView categoryView = mCategoryViewList.get(i);
            if (i == 0) {
                addSpaceView();
            }
            addView(categoryView);
            addSpaceView();
        }
    }

    private void addSpaceView() {
        View spaceView = new View(getContext());
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Equal weight on every spacer divides the leftover space evenly between them.
        weight.weight = 1;
        spaceView.setLayoutParams(weight);
        addView(spaceView);
    }

    public void setCategory(List<MsgCategory.Category> list) {
        if (CollectionUtils.isEmpty(list) || CollectionUtils.isEmpty(mCategoryViewList)) {
            return;
        }
        // Categories beyond the fourth are ignored, and with fewer than four the remaining views
        // keep their current content.
        for (int i = 0; i < (list.size() > 4 ? 4 : list.size()); i++) {
            CategoryView categoryView = mCategoryViewList.get(i);
            categoryView.setCategory(list.get(i));
        }
    }
}
