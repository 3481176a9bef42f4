/*
 * Shows one SKU property as a title and a flow of FoodSkuDetailView chips that act as a single
 * choice, which a second tap on the chosen chip clears. bind stores the group, property and
 * listener, builds the chips, then calls onItemsAdded and selectDefault in that order. Subclasses
 * learn of chip changes only through onSpecSelected, which gets the chosen value or null. The base
 * versions of onSpecSelected and onItemsAdded do nothing.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.base.ViewInjector;
import me.ele.component.widget.FlowLayout;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.biz.model.Sku;

public class SkuDetailContainerLayout extends LinearLayout {

    SpanTextView vTitle;
    FlowLayout vSkuGroup;

    protected SkuSelectListener listener;
    protected Sku prop;
    /**
     * group supplies the shop id for theming; prop and listener are used by subclasses when they
     * report a choice.
     */
    protected Food2 group;

    public SkuDetailContainerLayout(Context context) {
        this(context, null);
    }

    public SkuDetailContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuDetailContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.merchant_food_detail_container, this);
        ViewInjector.inject(this);
        this.setOrientation(VERTICAL);
    }

    public void bind(Food2 group, Sku skuProp, SkuSelectListener listener) {
        this.group = group;
        this.prop = skuProp;
        this.listener = listener;
        // skuProp must be non-null, because its name is read first.
        setTitle(skuProp.getName());

        List<Sku.SkuValue> items = skuProp.getDetails();
        int size = CollectionUtils.size(items);
        // Each call appends chips, so binding again without clearing shows both sets.
        for (int i = 0; i < size; i++) {
            FoodSkuDetailView skuItemView = new FoodSkuDetailView(getContext());
            skuItemView.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Sku.SkuValue item = items.get(i);
            skuItemView.bind(group.getShopId(), item, ShopThemeHelper.ItemType.SPEC_ATTR);
            // Sized for three chips per line: on a 1080 px screen at 3 px per dp, (1080 - 96 -
            // 72)/3 = 304 px.
            skuItemView.setMinimumWidth((DisplayUtils.screenWidth() - DisplayUtils.dpToPx(16) * 2 - DisplayUtils.dpToPx(12) * 2) / 3);
            skuItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped chip reports; the rest are cleared with plain setSelected. A
                    // tap on the selected chip sends null, and a tap on another chip sends its
                    // value once.
                    final int count = vSkuGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        FoodSkuDetailView view = ((FoodSkuDetailView) vSkuGroup.getChildAt(i));
                        if (view.equals(v)) {
                            view.setSelectedWithCallListener(!view.isSelected());
                        } else {
                            view.setSelected(false);
                        }
                    }
                }
            });
            skuItemView.setOnSelectListener(new OnSkuDetailSelectListener() {
                @Override
                public void onSelect(Sku.SkuValue detail) {
                    onSpecSelected(detail);
                }
            });

            vSkuGroup.addView(skuItemView);
        }
        // Runs before selectDefault so that a subclass can disable chips first; selectDefault
        // skips disabled ones.
        onItemsAdded();
        selectDefault();
    }

    /**
     * Receives the chosen value, or null when the chip was cleared.
     */
    protected void onSpecSelected(Sku.SkuValue item) {

    }

    protected void onItemsAdded() {

    }

    protected void setTitle(String title) {
        vTitle.reset()
                .append(SpanTextView.newPiece(title)
                        .textSize(14)
                        .textColor(0xFF666666))
                .commit();
    }

    protected void selectDefault() {
        // Prefers the first enabled chip whose value is marked selected in the model, and
        // otherwise takes the first enabled chip. With no chips, or none enabled, nothing is
        // chosen and the listener is not called.
        int index = -1;
        final int size = vSkuGroup.getChildCount();
        for (int i = 0; i < size; i++) {
            FoodSkuDetailView child = ((FoodSkuDetailView) vSkuGroup.getChildAt(i));
            if (child.getDetail().isSelected() && child.isEnabled()) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            ((FoodSkuDetailView) vSkuGroup.getChildAt(index)).setSelectedWithCallListener(true);
        } else {
            int count = vSkuGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                FoodSkuDetailView child = ((FoodSkuDetailView) vSkuGroup.getChildAt(i));
                if (child.isEnabled()) {
                    child.setSelectedWithCallListener(true);
                    break;
                }
            }
        }
    }
}
