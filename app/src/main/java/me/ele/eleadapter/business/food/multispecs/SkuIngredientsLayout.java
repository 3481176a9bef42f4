/*
 * Lists the items of one spec group under a title as SkuIngredientView rows and keeps the other
 * rows disabled while one is selected. update() adds one row per item, each with a 12dp bottom
 * margin. Each row receives the group name, its item, the outer listener and this layout as its
 * selection listener. When a row reports through onSelectedChanged, every other row is disabled if
 * that row is now selected and re-enabled if it is not. This class never calls the outer listener
 * itself; only the rows get it.
 */
package me.ele.eleadapter.business.food.multispecs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.eleadapter.business.util.CollectionUtils2;
import me.ele.eleadapter.business.util.ScreenUtils;

public class SkuIngredientsLayout extends LinearLayout implements SkuIngredientView.IngredientSelectListener {
    private static transient IpChange $ipChange;

    private TextView mTitleView;
    private LinearLayout mContainerLayout;

    public SkuIngredientsLayout(@NonNull Context context) {
        this(context, null);
    }

    public SkuIngredientsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuIngredientsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232815")) {
            change.ipc$dispatch("232815", new Object[]{this});
            return;
        }
        // Inflates into this layout and caches the title and row container views.
        inflate(getContext(), R.layout.ele_sku_ingredients_layout, this);
        setOrientation(VERTICAL);
        mTitleView = (TextView) findViewById(R.id.title);
        mContainerLayout = (LinearLayout) findViewById(R.id.container);
    }

    /**
     * Rows are appended without removing existing ones, so calling this twice shows each item
     * twice. ingredients must be non-null because its name is read first.
     */
    public void update(MultiSpecsLayout.MultiSpecsData.SpecGroup ingredients, OnIngredientSelectedListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232836")) {
            change.ipc$dispatch("232836", new Object[]{this, ingredients, listener});
            return;
        }
        mTitleView.setText(ingredients.name);
        int size = CollectionUtils2.size(ingredients.items);
        for (int i = 0; i < size; i++) {
            SkuIngredientView ingredientView = new SkuIngredientView(getContext());
            ingredientView.update(ingredients.name, ingredients.items.get(i), listener, this);

            // Each row gets its own params object; the 12dp bottom margin is converted to pixels
            // per call.
            LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = ScreenUtils.dpToPx(12.0F);
            mContainerLayout.addView(ingredientView, params);
        }
    }

    @Override
    public void onSelectedChanged(SkuIngredientView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232826")) {
            change.ipc$dispatch("232826", new Object[]{this, view});
            return;
        }
        // While one ingredient is selected, the other ingredient views are disabled.
        int childCount = mContainerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mContainerLayout.getChildAt(i);
            // The reporting row's own enabled state is left as it is.
            if (childView != view) {
                childView.setEnabled(!view.isSelected());
            }
        }
    }

    /**
     * Receives the group name and the picked item from the rows.
     */
    public interface OnIngredientSelectedListener {
        void selectIngredient(String groupName, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem detail);
    }
}
