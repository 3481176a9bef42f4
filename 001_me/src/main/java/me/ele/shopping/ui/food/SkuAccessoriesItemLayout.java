/*
 * One accessory food row with name, price and an add button, plus a flow of value chips that shows
 * only while the row is selected. Tapping add flips the row's selection, tells the parent through
 * OnSelectionChangeListener, then reports to the OnButtonSelectedChangedListener either null or an
 * SkuAttrValue that joins the food with the chosen chip value. The chips act as a single choice
 * that a tap cannot clear, and each chip change updates selectedValue and reports again. The row's
 * selected state reaches only the top container's children, never the chips.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.shopping.ui.shops.cate.StatusBarHelper;
import me.ele.StringUtils;
import me.ele.ViewUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.FlowLayout;
import me.ele.component.widget.NumTextView;
import me.ele.shopping.biz.model.AccessoryGroup;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Sku;
import me.ele.shopping.biz.model.SkuAttr;

public class SkuAccessoriesItemLayout extends LinearLayout {

    /**
     * Minimum chip width so that three fit on a line: (screen width - 2*28 - 20)/3 in pixels. On a
     * 1080 px screen at 3 px per dp that is (1080 - 168 - 60)/3 = 284. Being static, it is
     * computed once at class load and does not follow later changes to the screen width.
     */
    private static final int itemWidth = (DisplayUtils.screenWidth() - DisplayUtils.dpToPx(28) * 2 - DisplayUtils.dp(20)) / 3;
    protected ViewGroup vTopContainer;
    protected TextView vName;
    protected NumTextView vPrice;
    protected View vAdd;
    protected FlowLayout vContainer;

    private Food specFood;
    private AccessoryGroup propGroup;

    private OnButtonSelectedChangedListener listener;

    /**
     * Value of the chip currently chosen. It stays empty when the group has no values, and holds
     * the first value right after bind.
     */
    private String selectedValue = "";

    public SkuAccessoriesItemLayout(Context context) {
        this(context, null);
    }

    public SkuAccessoriesItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuAccessoriesItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.merchant_food_sub_sku_view, this);
        ViewInjector.inject(this);

        this.setOrientation(VERTICAL);

        setPadding(DisplayUtils.dpToPx(12), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(12), DisplayUtils.dpToPx(7));
    }

    public void bind(final Food item, AccessoryGroup group, final OnSelectionChangeListener selectionChangeListener) {
        specFood = item;
        propGroup = group;
        // The background, the add button and both text colours come from the shop theme, keyed by
        // the food's shop id.
        StatusBarHelper.setBackground(this, ShopThemeHelper.getBackground(item.getShopId(), ShopThemeHelper.ItemType.ACCESSORY));
        StatusBarHelper.setBackground(vAdd, ShopThemeHelper.getAddButtonBackground(item.getShopId()));
        vName.setText(item.getName());
        vName.setTextColor(ShopThemeHelper.getTextColor(item.getShopId()));

        // A price of exactly 0 shows the fixed free label instead of a formatted price.
        vPrice.setText(item.getPrice() == 0 ? "免费" : StringUtils.formatPrice(item.getPrice()));
        vPrice.setTextColor(ShopThemeHelper.getTextColor(item.getShopId()));

        ViewUtils.expandClickArea(vAdd, 10);
        vAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new selection is set before the parent is told, so the parent sees the state
                // after the tap.
                setSelected(!isSelected());
                if (selectionChangeListener != null) {
                    selectionChangeListener.onItemSelected(SkuAccessoriesItemLayout.this);
                }
                // Reports after the parent has had the chance to disable the other rows.
                notifySelectionChanged();
            }
        });

        // A null group gives a row with no chips, so the chip area stays GONE.
        if (group != null) {
            List<String> items = group.getValues();
            int size = CollectionUtils.size(items);
            for (int i = 0; i < size; i++) {
                FoodSkuDetailView skuItemView = new FoodSkuDetailView(getContext());
                skuItemView.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Sku.SkuValue subItem = new Sku.SkuValue(items.get(i));
                skuItemView.bind(item.getShopId(), subItem, ShopThemeHelper.ItemType.ACCESSORY);
                skuItemView.setMinimumWidth(itemWidth);
                skuItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a chip that is already chosen does nothing, so once chips exist
                        // one of them always stays chosen.
                        if (skuItemView.isSelected()) {
                            return;
                        }
                        selectExclusive(v);
                    }
                });
                skuItemView.setOnSelectListener(new OnSkuDetailSelectListener() {
                    @Override
                    public void onSelect(Sku.SkuValue detail) {
                        // Only the chip passed to setSelectedWithCallListener reaches this
                        // callback; chips cleared by selectExclusive use plain setSelected and do
                        // not report.
                        selectedValue = detail != null ? detail.getValue() : "";
                        notifySelectionChanged();
                    }
                });
                vContainer.addView(skuItemView);
            }
            // The first value is chosen by default through plain setSelected, so no listener is
            // called during bind.
            if (size > 0) {
                selectedValue = items.get(0);
                vContainer.getChildAt(0).setSelected(true);
            }
        }

        // The row starts unselected, which hides the chips and clears the top row's selected
        // state.
        setSelected(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the top container's children follow the enabled state; the chips keep their own.
        for (int i = 0; i < vTopContainer.getChildCount(); i++) {
            vTopContainer.getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Chips show only when there are some and the row is selected. For example, a row with two
        // chips shows them after one add tap and hides them after the next.
        vContainer.setVisibility(vContainer.getChildCount() > 0 && selected ? VISIBLE : GONE);
        final int size = vTopContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            vTopContainer.getChildAt(i).setSelected(selected);
        }
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        // Keeps the selected state from propagating to child views.
    }

    private void notifySelectionChanged() {
        if (listener != null) {
            // The key is the food name. The value is null when the row is unselected; otherwise it
            // holds the food's id, SKU id and price, the group name (empty when there is no group)
            // and selectedValue.
            listener.onSelectedChanged(specFood.getName(), isSelected()
                    ? new SkuAttr.SkuAttrValue(specFood.getId(), specFood.getSkuId(), specFood.getPrice(),
                    propGroup != null ? propGroup.getName() : "", selectedValue) : null);
        }
    }

    /**
     * Because clicks on an already selected chip return early, the clicked chip here always goes
     * from unselected to selected and reports, while all the others are cleared without reporting.
     */
    private void selectExclusive(View clicked) {
        final int size = vContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            FoodSkuDetailView view = ((FoodSkuDetailView) vContainer.getChildAt(i));
            if (view.equals(clicked)) {
                view.setSelectedWithCallListener(!view.isSelected());
            } else {
                view.setSelected(false);
            }
        }
    }

    public void setOnButtonSelectedChangedListener(OnButtonSelectedChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionChangeListener {

        void onItemSelected(View item);
    }
}
