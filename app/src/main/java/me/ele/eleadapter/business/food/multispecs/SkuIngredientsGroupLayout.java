/*
 * Shows one ingredient group as a card with a title, an optional checkbox and a container of
 * SkuSpecsLayout children, one per spec group, and reports the group's chosen items upward.
 * update() stores the shared selection, the group data and the listener. Required groups are
 * selected and expanded at once; optional ones expand when the checkbox is checked. selectSpecs()
 * builds the children only on first expansion, and each child calls back into selectSpec(), which
 * records the pick in mDetailMap and forwards the whole map under the group name. Unchecking hides
 * the container and reports null, but keeps mDetailMap and the built children for the next
 * expansion.
 */
package me.ele.eleadapter.business.food.multispecs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.R;
import me.ele.eleadapter.business.food.FoodDrawableFactory;
import me.ele.eleadapter.business.util.CollectionUtils2;
import me.ele.eleadapter.business.util.ScreenUtils;
import me.ele.eleadapter.business.util.ThemeUtils;
import me.ele.eleadapter.business.util.TouchExpander;

public class SkuIngredientsGroupLayout extends LinearLayout implements SkuDetailContainerLayout.ContainerSelectListener {
    /**
     * Each method first asks AndroidInstantRuntime.support with this field and a key. When it is
     * supported, the call and its arguments go to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    private TextView mTitleView;
    private CheckBox mCheckBox;
    private ViewGroup mContainerLayout;

    private MultiSpecs2Layout.MultiSpecs2Data.IngredientGroup mIngredient;
    private OnIngredientsGroupSelectedListener mOnIngredientsGroupSelectedListener;

    /**
     * Holds the chosen item per spec group name in first-insertion order. The same map instance is
     * handed to the listener on every report.
     */
    private Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> mDetailMap = new LinkedHashMap<>();
    /**
     * Shared selection that this class only passes on to each child SkuSpecsLayout.
     */
    private SkuSelection mSelectedFood;

    public SkuIngredientsGroupLayout(@NonNull Context context) {
        this(context, null);
    }

    public SkuIngredientsGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so initView runs exactly once whichever constructor is
     * used.
     */
    public SkuIngredientsGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232868")) {
            change.ipc$dispatch("232868", new Object[]{this});
            return;
        }
        inflate(getContext(), R.layout.ele_sku_ingredients_group_layout, this);
        setOrientation(VERTICAL);

        int padding = ScreenUtils.dpToPx(12.0F);
        int paddingV = ScreenUtils.dpToPx(14.0F);
        setPadding(padding, paddingV, padding, paddingV);

        mTitleView = (TextView) findViewById(R.id.title);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        // These lookups only work after the inflate above has attached the layout to this view.
        mContainerLayout = (ViewGroup) findViewById(R.id.container);

        ThemeUtils.applyBackground(this, FoodDrawableFactory.getInstance().getCardBackground());
        mCheckBox.setButtonDrawable(FoodDrawableFactory.getInstance().getIngredientCheckDrawable());

        TouchExpander.expandTouchArea(mCheckBox, 10);
    }

    /**
     * Requires a non-null ingredient, which is read at once. A later call replaces the listener
     * and data, but it neither unchecks the box nor removes children already built.
     */
    public void update(SkuSelection selFood, MultiSpecs2Layout.MultiSpecs2Data.IngredientGroup ingredient, OnIngredientsGroupSelectedListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232948")) {
            change.ipc$dispatch("232948", new Object[]{this, selFood, ingredient, listener});
            return;
        }
        mSelectedFood = selFood;
        mIngredient = ingredient;
        mOnIngredientsGroupSelectedListener = listener;

        // A required group cannot be deselected, so it gets no checkbox.
        mCheckBox.setVisibility(ingredient.required ? GONE : VISIBLE);
        mTitleView.setText(ingredient.name + (ingredient.required ? "（必选）" : "（可选）"));

        // On first expansion selectSpecs itself does not notify the listener; any report then
        // comes from the children through selectSpec.
        if (ingredient.required) {
            setSelected(true);
            selectSpecs();
        }

        // This listener is set after the required branch, so it reacts only to later toggles, and
        // each update replaces the previous one.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "232788")) {
                    change.ipc$dispatch("232788", new Object[]{this, buttonView, isChecked});
                    return;
                }
                setSelected(isChecked);
                if (isChecked) {
                    selectSpecs();
                } else {
                    mContainerLayout.setVisibility(GONE);
                    // A null details map tells the receiver the group is no longer chosen;
                    // mDetailMap is left intact.
                    mOnIngredientsGroupSelectedListener.selectIngredientsGroup(mIngredient.name, null);
                }
            }
        });
    }

    private void selectSpecs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232931")) {
            change.ipc$dispatch("232931", new Object[]{this});
            return;
        }
        mContainerLayout.setVisibility(VISIBLE);

        // Children already exist, so the view is re-shown and the retained map is reported instead
        // of adding duplicate children.
        if (mContainerLayout.getChildCount() > 0) {
            mOnIngredientsGroupSelectedListener.selectIngredientsGroup(mIngredient.name, mDetailMap);
            return;
        }

        // Example: with 3 spec groups, three children are added, and only the one at i == 2 gets a
        // bottom margin of 0.
        int size = CollectionUtils2.size(mIngredient.children);
        for (int i = 0; i < size; i++) {
            MultiSpecsLayout.MultiSpecsData.SpecGroup specGroup = mIngredient.children.get(i);
            SkuSpecsLayout skuSpecsLayout = new SkuSpecsLayout(getContext());
            skuSpecsLayout.setInvertSelection(false);
            // Passing this as the listener routes the child's picks to selectSpec and its enable
            // checks to isSpecsEnabled.
            skuSpecsLayout.update(mSelectedFood, specGroup, this);
            if (i == size - 1) {
                skuSpecsLayout.setContainerMarginBottom(0);
            }

            mContainerLayout.addView(skuSpecsLayout);
        }
    }

    @Override
    public void selectSpec(String specGroupName, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232910")) {
            change.ipc$dispatch("232910", new Object[]{this, specGroupName, detail});
            return;
        }
        // A second pick for the same spec group replaces the first but keeps its original position
        // in the map.
        mDetailMap.put(specGroupName, detail);
        mOnIngredientsGroupSelectedListener.selectIngredientsGroup(mIngredient.name, mDetailMap);
    }

    @Override
    public void selectAttr(String attrGroupName, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232904")) {
            change.ipc$dispatch("232904", new Object[]{this, attrGroupName, detail});
        }
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232851")) {
            change.ipc$dispatch("232851", new Object[]{this, selected});
        }
    }

    /**
     * Returning true keeps every item enabled when SkuSpecsLayout.updateDetailViewEnable asks
     * about a child of an ingredient group.
     */
    @Override
    public boolean isSpecsEnabled(Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> specs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232881")) {
            return (Boolean) change.ipc$dispatch("232881", new Object[]{this, specs});
        }
        return true;
    }

    /**
     * details is null when an optional group is unchecked; otherwise it is the group's live map of
     * picks.
     */
    public interface OnIngredientsGroupSelectedListener {
        void selectIngredientsGroup(String groupName, Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> details);
    }
}
