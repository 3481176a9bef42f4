/*
 * Shows one ingredient row with a name, a price and a control that toggles the row's selection and
 * expands or collapses a flow of sub-option tiles. The tiles are built from mDetail.subItems the
 * first time the row expands, and one of them is selected automatically. Choosing a tile updates
 * the price and sends the container listener a copy of the ingredient holding only that
 * sub-option, keyed by mSpecName. Collapsing sends null under the same key. update must run before
 * the first expand, because showDetails reads mDetail.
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

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.eleadapter.business.food.FoodDrawableFactory;
import me.ele.eleadapter.business.util.CollectionUtils2;
import me.ele.eleadapter.business.util.ResourceUtils2;
import me.ele.eleadapter.business.util.ScreenUtils;
import me.ele.eleadapter.business.util.ThemeUtils;
import me.ele.eleadapter.business.util.TouchExpander;
import me.ele.eleadapter.widget.FlowLayout;

public class SkuIngredientView extends LinearLayout {

    private static final int PADDING_LR = ScreenUtils.dpToPx(12);
    private MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem mDetail;
    private ViewGroup mAboveContainer;
    private TextView mNameView;
    private TextView mPriceView;
    private View mGoodsControlBar;
    private FlowLayout mContainerLayout;
    private SkuIngredientsLayout.OnIngredientSelectedListener mOnIngredientContainerSelectedListener;
    private IngredientSelectListener mOnSkuIngredientSelectedListener;
    /**
     * The key passed with every selectIngredient report from this row.
     */
    private String mSpecName;

    public SkuIngredientView(@NonNull Context context) {
        this(context, null);
    }

    public SkuIngredientView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuIngredientView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ele_sku_ingredient_view, this);
        setOrientation(VERTICAL);
        setPadding(PADDING_LR, 0, PADDING_LR, 0);
        ThemeUtils.setBackground(this, FoodDrawableFactory.getInstance().createIngredientBackground());

        mAboveContainer = findViewById(R.id.above_container);
        mNameView = findViewById(R.id.name);
        mPriceView = findViewById(R.id.price);
        mGoodsControlBar = findViewById(R.id.goods_control);
        mContainerLayout = findViewById(R.id.container);

        mGoodsControlBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing reports null before the selected flag flips, and onSelectedChanged
                // runs last, so the row listener sees the new state.
                boolean oldSelected = isSelected();
                if (oldSelected) {
                    hideDetails();
                } else {
                    showDetails();
                }
                setSelected(!oldSelected);
                if (mOnSkuIngredientSelectedListener != null) {
                    mOnSkuIngredientSelectedListener.onSelectedChanged(SkuIngredientView.this);
                }
            }
        });

        mNameView.setTextColor(FoodDrawableFactory.getInstance().getColorStateList());
        mPriceView.setTextColor(FoodDrawableFactory.getInstance().getColorStateList());
        ThemeUtils.setBackground(mGoodsControlBar, FoodDrawableFactory.getInstance().createGoodsControlBackground());
        // Enlarges the control's touch area beyond its bounds by 10, so the small control is
        // easier to hit.
        TouchExpander.expandTouchArea(mGoodsControlBar, 10);
    }

    /**
     * sellItem is dereferenced, so it must not be null. Existing tiles are not rebuilt. A positive
     * price shows the currency string followed by the number, for example 2.5 shows as prefix plus
     * "2.5". A price of zero or below shows the free string.
     */
    public void update(String specName,
            MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem sellItem,
            SkuIngredientsLayout.OnIngredientSelectedListener onIngredientContainerSelectedListener,
            IngredientSelectListener listener) {
        this.mSpecName = specName;
        this.mDetail = sellItem;
        this.mOnIngredientContainerSelectedListener = onIngredientContainerSelectedListener;
        this.mOnSkuIngredientSelectedListener = listener;
        mNameView.setText(sellItem.id);
        if (sellItem.price > 0.0) {
            mPriceView.setText(ResourceUtils2.getString(R.string.ele_rmb) + sellItem.price);
        } else {
            mPriceView.setText(ResourceUtils2.getString(R.string.ele_free));
        }
    }

    /**
     * Uses the same format as update, but for a sub-option. Because a double is concatenated, 3.0
     * shows as prefix plus "3.0". A null item leaves the current text.
     */
    private void updatePrice(@Nullable MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem detail) {
        if (detail == null) {
            return;
        }
        if (detail.price > 0.0) {
            mPriceView.setText(ResourceUtils2.getString(R.string.ele_rmb) + detail.price);
        } else {
            mPriceView.setText(ResourceUtils2.getString(R.string.ele_free));
        }
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        mAboveContainer.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the direct children of the upper row follow the enabled state; the sub-option tiles
        // are not touched.
        for (int i = 0, itemCount = mAboveContainer.getChildCount(); i < itemCount; i++) {
            mAboveContainer.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * If tiles already exist, the selected tile is re-reported with its price, because hideDetails
     * had sent null for this spec. If no tile is selected, nothing is reported. Without tiles,
     * they are built here once.
     */
    private void showDetails() {
        int childCount;
        int count;
        if (mContainerLayout.getChildCount() != 0) {
            childCount = mContainerLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                SkuDetailView childAt = (SkuDetailView) mContainerLayout.getChildAt(i);
                if (childAt.isSelected()) {
                    updatePrice(childAt.getDetail());
                    childAt.setSelectedWithCallListener(true);
                    break;
                }
            }
        } else {
            count = CollectionUtils2.size(mDetail.subItems);
            for (int i = 0; i < count; i++) {
                final SkuDetailView skuDetailView = new SkuDetailView(getContext());
                skuDetailView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Uses the same one-third split as the spec container, based on this flow's
                // current width, for example (1080 - 72) / 3 = 336px.
                skuDetailView.setMinimumWidth((mContainerLayout.getWidth() - ScreenUtils.dp2px(12) * 2) / 3);
                skuDetailView.update(mDetail.subItems.get(i));
                skuDetailView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the selected tile are ignored, so once expanded one sub-option
                        // stays chosen. An unselected tap clears the others silently and selects
                        // the tapped tile through its listener.
                        if (!v.isSelected()) {
                            for (int j = 0, itemCounts = mContainerLayout.getChildCount(); j < itemCounts; j++) {
                                SkuDetailView childAt = (SkuDetailView) mContainerLayout.getChildAt(j);
                                if (childAt.equals(v)) {
                                    updatePrice(childAt.getDetail());
                                    childAt.setSelectedWithCallListener(!childAt.isSelected());
                                } else {
                                    childAt.setSelected(false);
                                }
                            }
                        }
                    }
                });
                skuDetailView.setOnSelectListener(new SkuDetailView.DetailSelectListener() {
                    @Override
                    public void onDetailSelected(MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem sellItem) {
                        if (mOnIngredientContainerSelectedListener != null) {
                            // Uses the tile's own selected state rather than the reported item to
                            // decide between reporting the copy and reporting null.
                            if (skuDetailView.isSelected()) {
                                // Wrap the chosen option in a copy of this ingredient that holds only that option
                                MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem specItem = new MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem();
                                // The copy carries only the ingredient id and the one chosen
                                // sub-option; no other fields are set.
                                specItem.id = mDetail.id;
                                List<MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> list = new ArrayList<>();
                                list.add(sellItem);
                                specItem.subItems = list;
                                mOnIngredientContainerSelectedListener.selectIngredient(mSpecName, specItem);
                            } else {
                                mOnIngredientContainerSelectedListener.selectIngredient(mSpecName, null);
                            }
                        }
                    }
                });
                mContainerLayout.addView(skuDetailView);
            }
            // With no sub-items, the flow gets no padding, no default is chosen and nothing is
            // reported, although it still becomes visible.
            if (mContainerLayout.getChildCount() > 0) {
                mContainerLayout.setPadding(0, ScreenUtils.dpToPx(3), 0, ScreenUtils.dpToPx(12));
                selectDefaultDetailView();
            }
        }
        mContainerLayout.setVisibility(VISIBLE);
    }

    private void hideDetails() {
        // The tiles and their selection are kept while hidden, so expanding again can restore the
        // earlier choice.
        mContainerLayout.setVisibility(GONE);
        if (mOnIngredientContainerSelectedListener != null) {
            mOnIngredientContainerSelectedListener.selectIngredient(mSpecName, null);
        }
    }

    /**
     * Works like the spec container's default choice: the first enabled default tile, otherwise
     * the first enabled tile. It also shows that tile's price before selecting it.
     */
    protected void selectDefaultDetailView() {
        SkuDetailView dtv;
        int defaultDetailIndex = -1;
        for (int u = 0, len = mContainerLayout.getChildCount(); u < len; u++) {
            dtv = (SkuDetailView) mContainerLayout.getChildAt(u);
            if (dtv.getDetail().isDefault && dtv.isEnabled()) {
                defaultDetailIndex = u;
                break;
            }
        }
        if (defaultDetailIndex < 0) {
            for (int u = 0, len = mContainerLayout.getChildCount(); u < len; u++) {
                dtv = (SkuDetailView) mContainerLayout.getChildAt(u);
                if (dtv.isEnabled()) {
                    updatePrice(dtv.getDetail());
                    dtv.setSelectedWithCallListener(true);
                    break;
                }
            }
        } else {
            dtv = (SkuDetailView) mContainerLayout.getChildAt(defaultDetailIndex);
            updatePrice(dtv.getDetail());
            dtv.setSelectedWithCallListener(true);
        }
    }

    /**
     * Told after each toggle of the control, once the row's selected state has already flipped.
     */
    public interface IngredientSelectListener {

        void onSelectedChanged(SkuIngredientView ingredientView);
    }


}
