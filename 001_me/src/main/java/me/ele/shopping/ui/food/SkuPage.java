/*
 * Builds a food's option picker by appending one row view per spec, per attribute and per sub-food
 * into vContainer. It keeps the food's selected-food state in step with what those rows report.
 * Each row is bound with this page as its SkuSelectListener, so taps come back to the callbacks
 * here. Those callbacks write the choice into food.getSelectedFood() and then notify the
 * SkuChangeListener. A spec change also re-runs init on every spec row, so each row's availability
 * reflects the new selection.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.base.ViewInjector;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.biz.model.Sku;
import me.ele.shopping.biz.model.SkuAttr;

public class SkuPage extends FrameLayout implements SkuSelectListener {

    /**
     * Set by bindFood; the selection callbacks dereference it, so they expect bindFood to have run
     * first.
     */
    private Food2 food;

    /**
     * May be null; each notification checks for that before calling it.
     */
    private SkuChangeListener changeListener;

    /**
     * Not assigned in this class; SkuPage_ViewBinding fills it from the inflated view tree.
     */
    protected ViewGroup vContainer;

    public SkuPage(Context context) {
        this(context, null);
    }

    public SkuPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout resource straight into this FrameLayout, which acts as its root.
        inflate(context, 2130969447, this);
        ViewInjector.inject(this);
    }

    public void bindFood(Food2 food, SkuChangeListener changeListener) {
        this.food = food;
        this.changeListener = changeListener;

        // Rows are appended to whatever vContainer already holds, in the order specs, then
        // attributes, then sub-foods.
        for (Sku spec : food.getSpecSheet2()) {
            SkuSpecsDetailLayout skuDetailLayout = new SkuSpecsDetailLayout(getContext());
            skuDetailLayout.bind(food, spec, this);
            vContainer.addView(skuDetailLayout);
        }

        for (Sku attr : food.getAttrSheet2()) {
            SkuAttrsDetailLayout skuDetailLayout = new SkuAttrsDetailLayout(getContext());
            skuDetailLayout.bind(food, attr, this);
            vContainer.addView(skuDetailLayout);
        }

        for (Food2 subFood : food.getSubFoods()) {
            SkuAccessoriesDetailLayout skuDetailLayout = new SkuAccessoriesDetailLayout(getContext());
            // Each sub-food is wrapped with Sku.newInstance so it can be bound the same way as a
            // spec or attribute.
            skuDetailLayout.bind(food, Sku.newInstance(subFood), this);
            vContainer.addView(skuDetailLayout);
        }

        // Fires once after binding so the listener can read the initial selection.
        if (changeListener != null) {
            changeListener.onSkuChanged();
        }
    }

    @Override
    public void onSpecSelected(String name, Sku.SkuValue selected) {
        food.getSelectedFood().putValue(name, selected);
        if (changeListener != null) {
            changeListener.onSkuChanged();
        }
    }

    @Override
    public void onSpecUnselected(String name, Sku.SkuValue unselected) {
        // SkuSpecsDetailLayout reports its selections through this callback, and the choice is
        // stored with putSpec rather than putValue.
        food.getSelectedFood().putSpec(name, unselected);

        int size = vContainer.getChildCount();

        // refresh which spec values are still available
        for (int i = 0; i < size; i++) {
            View child = vContainer.getChildAt(i);
            // Only spec rows are refreshed; attribute and accessory rows keep their current state.
            if (child instanceof SkuSpecsDetailLayout) {
                ((SkuSpecsDetailLayout) child).init();
            }
        }

        if (changeListener != null) {
            changeListener.onSkuChanged();
        }
    }

    @Override
    public void onAttrSelected(String name, SkuAttr.SkuAttrValue select) {
        food.getSelectedFood().putAttr(name, select);
        if (changeListener != null) {
            changeListener.onSkuChanged();
        }
    }
}
