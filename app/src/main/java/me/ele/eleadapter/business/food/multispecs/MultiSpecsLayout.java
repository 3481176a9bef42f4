/*
 * Hosts a vertical list of option pickers for one food item and gathers the user's choices into
 * one SkuSelection. update adds one SkuSpecsLayout per spec group, one SkuAttrsLayout per
 * attribute group and one SkuIngredientsLayout per ingredient group. Spec and attribute rows share
 * the selection object, while ingredient rows only report picks back through selectIngredient.
 * Each callback records the choice and then passes the whole selection to the MultiSpecsListener,
 * which also decides which spec combinations are enabled.
 */
package me.ele.eleadapter.business.food.multispecs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.eleadapter.business.model.DataHolder;
import me.ele.eleadapter.business.util.CollectionUtils2;
import me.ele.eleadapter.business.util.Preconditions2;

public class MultiSpecsLayout extends FrameLayout implements SkuDetailContainerLayout.ContainerSelectListener, SkuIngredientsLayout.OnIngredientSelectedListener {
    private LinearLayout mContainerLayout;

    private MultiSpecsListener mListener;
    /**
     * The shared selection object. Every change is written here before the listener is called.
     */
    private SkuSelection mSelectedFood = new SkuSelection();

    public MultiSpecsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MultiSpecsLayout(@NonNull Context context) {
        this(context, null);
    }

    public MultiSpecsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        inflate(getContext(), R.layout.ele_multi_specs_layout, this);

        mContainerLayout = (LinearLayout) findViewById(R.id.container);
    }

    public void update(MultiSpecsData data) {
        // The callbacks use mListener without a null check, so the listener must be set before
        // update.
        Preconditions2.checkNotNull(mListener, "Please setMultiSpecsListener !");

        List<MultiSpecsData.SpecGroup> specs = data.specs;
        for (int i = 0, count = CollectionUtils2.size(specs); i < count; i++) {
            SkuSpecsLayout s = new SkuSpecsLayout(getContext());
            s.update(mSelectedFood, specs.get(i), this);
            mContainerLayout.addView(s);
        }

        List<MultiSpecsData.SpecGroup> attrs = data.attrs;
        for (int i = 0, count = CollectionUtils2.size(attrs); i < count; i++) {
            SkuAttrsLayout s = new SkuAttrsLayout(getContext());
            s.update(mSelectedFood, attrs.get(i), this);
            mContainerLayout.addView(s);
        }

        List<MultiSpecsData.SpecGroup> ingredients = data.ingredients;
        for (int i = 0, count = CollectionUtils2.size(ingredients); i < count; i++) {
            // Ingredient rows get no shared selection, only the group and this callback, so their
            // picks reach mSelectedFood only through selectIngredient.
            SkuIngredientsLayout s = new SkuIngredientsLayout(getContext());
            s.update(ingredients.get(i), this);
            mContainerLayout.addView(s);
        }
    }

    @Override
    public void selectAttr(String attrsName, MultiSpecsData.SpecGroup.SpecItem item) {
        mSelectedFood.putAttr(attrsName, item);
        mListener.onSpecsChanged(mSelectedFood);
    }

    @Override
    public void selectSpec(String specName, MultiSpecsData.SpecGroup.SpecItem item) {
        // The spec is stored first, so the refreshed rows' isSpecsEnabled queries run after the
        // new choice has been recorded.
        mSelectedFood.putSpec(specName, item);

        // Every spec row updates its enabled state, because one spec choice can change which items
        // in other groups are allowed.
        for (int i = 0, count = mContainerLayout.getChildCount(); i < count; i++) {
            View child = mContainerLayout.getChildAt(i);
            if (child instanceof SkuSpecsLayout) {
                ((SkuSpecsLayout) child).updateDetailViewEnable();
            }
        }

        mListener.onSpecsChanged(mSelectedFood);
    }

    @Override
    public void selectIngredient(String ingredientName, MultiSpecsData.SpecGroup.SpecItem item) {
        // Each ingredient pick is recorded under its name and reported at once.
        mSelectedFood.putIngredient(ingredientName, item);
        mListener.onSpecsChanged(mSelectedFood);
    }

    @Override
    public boolean isSpecsEnabled(Map<String, MultiSpecsData.SpecGroup.SpecItem> selectedSpecs) {
        // Spec rows call this for their enabled check, and the answer comes from the listener.
        return mListener.isSpecsEnabled(selectedSpecs);
    }

    public void setMultiSpecsListener(MultiSpecsListener listener) {
        mListener = listener;
    }


    public interface MultiSpecsListener extends SkuSpecsLayout.SpecsEnabledChecker {
        void onSpecsChanged(SkuSelection selectedFood);
    }

    /**
     * Input for update: three lists of option groups that share one shape.
     */
    public static class MultiSpecsData extends DataHolder {
        public List<SpecGroup> specs;
        public List<SpecGroup> attrs;
        public List<SpecGroup> ingredients;

        public static class SpecGroup extends DataHolder {
            public String name;

            public List<SpecItem> items;

            /**
             * One choice. price is a double. subItems lets an item hold further items of the same
             * type, forming a tree.
             */
            public static class SpecItem extends DataHolder {
                public String id;
                public String label;
                public double price;
                public String description;
                public boolean available;
                public boolean isDefault;

                public List<SpecItem> subItems;
            }
        }
    }
}
