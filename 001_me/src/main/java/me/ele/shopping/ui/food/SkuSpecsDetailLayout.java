/*
 * Spec row that greys out the option values that cannot lead to a sellable food, given the other
 * specs already chosen. After items are added, every value view is disabled, and init re-enables
 * each value whose combination is matched by some spec food. That combination is the current
 * selections with this row's value swapped in. A match must be on sale, in stock and meeting its
 * minimum purchase quantity. Selections made in this row are forwarded to the listener's
 * onSpecUnselected.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.service.cart.model.FoodSpec;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Sku;

public class SkuSpecsDetailLayout extends SkuDetailContainerLayout {

    public SkuSpecsDetailLayout(Context context) {
        super(context);
    }

    public SkuSpecsDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkuSpecsDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onItemsAdded() {
        int size = vSkuGroup.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = vSkuGroup.getChildAt(i);
            // Everything starts disabled so that init decides the state of every child.
            child.setEnabled(false);
        }
        init();
    }

    @Override
    protected void onSpecSelected(Sku.SkuValue selected) {
        if (listener != null) {
            listener.onSpecUnselected(prop.getName(), selected);
        }
    }

    public void init() {
        int size = vSkuGroup.getChildCount();
        for (int i = 0; i < size; i++) {
            // Assumes every child of vSkuGroup is a FoodSkuDetailView; any other child type throws
            // ClassCastException here.
            FoodSkuDetailView child = (FoodSkuDetailView) vSkuGroup.getChildAt(i);
            Sku.SkuValue value = child.getDetail();

            // Copies the shared selection so the trial value put below does not change the real
            // one.
            Map<String, Sku.SkuValue> selectedPropSheet = new HashMap<>(group.getSelectedFood().getSelectedSpecs());

            // Example: selection {size=large, flavor=null} on the size row with candidate small
            // gives {size=small, flavor=null}, and specs becomes [size=small] because null entries
            // are skipped below.
            selectedPropSheet.put(prop.getName(), value);

            List<FoodSpec> specs = new ArrayList<>();

            for (Map.Entry<String, Sku.SkuValue> entry : selectedPropSheet.entrySet()) {
                Sku.SkuValue skuValue = entry.getValue();
                if (skuValue != null) {
                    specs.add(new FoodSpec(entry.getKey(), skuValue.getValue()));
                }
            }

            boolean available = hasAvailableSku(specs);
            child.setEnabled(available);
        }
    }

    /**
     * check if there are available product selected by these properties
     *
     * @param specs selected properties
     * @return true if there are available skus selected by these properties,
     * or the food has a single spec with multiple attributes
     */
    private boolean hasAvailableSku(List<FoodSpec> specs) {
        for (Food food : group.getSpecFoods()) {
            // containsAll compares with FoodSpec.equals; a food with stock 2 and minimum purchase
            // 3 does not count, even though its stock is positive.
            if (food.getSpecs().containsAll(specs) && !food.isOffSell() && food.getStock() > 0
                    && food.getStock() >= food.getMinPurchaseQty()) {
                return true;
            }
        }
        // When this holds, every value is enabled regardless of stock or sale state.
        if (group.hasSingleSpecWithMultiAttr()) {
            return true;
        }
        return false;
    }
}
