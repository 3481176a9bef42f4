/*
 * Provides a flow-laid-out spec option selector that inflates its own layout and supplies an
 * adapter whose item views are themed badge layouts. The theme color is read once, when getAdapter
 * builds the adapter. Each item view is then created with text and background colors derived from
 * that color. Binding fills each view from an attribute option: name with suffix, price, discount,
 * description, multi-select badge flag, and selected or unselectable state. updateAll re-notifies
 * the adapter most recently built.
 */
package me.ele.cartv2.ui.food.skuselect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.DecimalFormat;

import me.ele.R;
import me.ele.base.utils.DisplayUtils;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.util.ColorUtils;
import me.ele.cartv2.ui.food.MultiSpecsHelper;
import me.ele.cartv2.ui.food.widget.FlowLayout;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;

public class SkuDetailFlowSelectorWithColor extends SkuDetailFlowSelector {

    static {
        ReportUtil.addClassCallTime(1213945593);
    }

    /**
     * Holds the adapter returned by the latest getAdapter call so updateAll can refresh it; it is
     * null until then.
     */
    private ThemedSkuAdapter mSkuSelectAdapterV10;

    public SkuDetailFlowSelectorWithColor(Context context) {
        super(context);
    }

    public SkuDetailFlowSelectorWithColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflate() {
        inflate(getContext(), R.layout.spd2_sku_detail_flow_selector_v10, this);
    }

    @Override
    protected void init() {
        super.init();
        // Clipping is turned off on the flow container so item content drawn past a child's bounds
        // or the padding edge is not cut off; each item view does the same for its own children.
        ViewGroup mFlowLayout = findViewById(R.id.flow_layout);
        mFlowLayout.setClipChildren(false);
        mFlowLayout.setClipToPadding(false);
    }

    @Override
    protected SkuSelectAdapter getAdapter() {
        // A missing theme yields a null color, and that null is passed on to every item view and
        // to the selected background lookup.
        CartV2ResponseData.DataPayload.ShopInfo.ThemeInfo theme = getTheme();
        mSkuSelectAdapterV10 = new ThemedSkuAdapter(theme == null ? null : theme.operationIconColor);
        return mSkuSelectAdapterV10;
    }

    @NonNull
    private static View SkuDetailWithBadgeItemView(@NonNull Context context, String themeColor) {
        SkuDetailWithBadgeLayout skuDetailWithBadgeLayout = new SkuDetailWithBadgeLayout(context);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dpToPx(12.0F);
        params.bottomMargin = 0;
        params.leftMargin = 0;
        params.rightMargin = DisplayUtils.dpToPx(9.0F);
        skuDetailWithBadgeLayout.setLayoutParams(params);

        skuDetailWithBadgeLayout.setClipChildren(false);
        skuDetailWithBadgeLayout.setClipToPadding(false);
        skuDetailWithBadgeLayout.setNameTextColor(ColorUtils.getTextColor(themeColor));
        skuDetailWithBadgeLayout.setPriceTextColor(ColorUtils.getTextColor(themeColor));
        skuDetailWithBadgeLayout.setDescTextColor(ColorUtils.getTextColor(themeColor, 0.6f, "#999999"));
        skuDetailWithBadgeLayout.setBackground(ColorUtils.getBackground(context, themeColor));
        return skuDetailWithBadgeLayout;
    }

    /**
     * An inner class so it can reach the outer view's context and mModel. Its theme color is fixed
     * for the adapter's lifetime.
     */
    public class ThemedSkuAdapter extends SkuSelectAdapter {
        /**
         * 主题色
         */
        @Nullable
        private final String themeColor;

        //最多两位小数
        private final DecimalFormat priceFormat = new DecimalFormat("0.##");

        public ThemedSkuAdapter(@Nullable String themeColor) {
            this.themeColor = themeColor;
        }

        @NonNull
        @Override
        public SkuViewHolder createViewHolder(ViewGroup parent) {
            return new SkuViewHolder(SkuDetailWithBadgeItemView(SkuDetailFlowSelectorWithColor.this.getContext(), themeColor));
        }

        @Override
        protected void onBindItem(SkuViewHolder holder, int position, SkuItemInfo selectInfo) {
            // Base binding runs first. If the view is not a badge layout or the data is not an
            // attribute option, binding stops there and nothing below applies.
            super.onBindItem(holder, position, selectInfo);
            View view = holder.getItemView();
            if (!(view instanceof SkuDetailWithBadgeLayout)) {
                return;
            }
            MultiSpecsLayout.SpecModel.SpecGroup.SpecItem data = selectInfo.data;
            if (!(data instanceof MultiSpecsHelper.AttrOption)) {
                return;
            }
            SkuDetailWithBadgeLayout skuDetailWithBadgeLayout = (SkuDetailWithBadgeLayout) view;
            MultiSpecsHelper.AttrOption option = (MultiSpecsHelper.AttrOption) data;
            // Must come before setSelected, because setSelected reads the stored theme color to
            // choose the selected background.
            skuDetailWithBadgeLayout.setTheme(themeColor);
            //是否显示多选角标
            skuDetailWithBadgeLayout.setShowTips(mModel != null && mModel.showMultiSelectTips);
            // Called after setShowTips because setSelected uses the stored flag to decide whether
            // the badge shows.
            skuDetailWithBadgeLayout.setSelected(option.selected);
            String extra = option.nameSuffix;
            String name = option.name;
            // The suffix is appended with no separator, so name "Large" with suffix "(hot)" shows
            // "Large(hot)".
            if (!TextUtils.isEmpty(extra)) {
                name = name + extra;
            }
            //价格为负时不显示价格
            if (option.price >= 0) {
                // A price of 0 still shows "￥0", and 8.50 shows "￥8.5". A negative price skips the
                // call, leaving the price view as it was.
                skuDetailWithBadgeLayout.setPriceText("￥" + priceFormat.format(option.price));
            }
            skuDetailWithBadgeLayout.setNameText(name);
            if (selectInfo.enabled) {
                skuDetailWithBadgeLayout.setDiscountText(option.discount);
            }
            //显示规格区域描述
            skuDetailWithBadgeLayout.setDescText(option.desc);
            if (data instanceof MultiSpecsHelper.IngredientOption) {
                // An ingredient option is unselectable when it is unavailable or the item is
                // disabled. For example, available but disabled gives true, and available and
                // enabled gives false, which then falls through to setSelected.
                skuDetailWithBadgeLayout.setUnselectableState(!(!((MultiSpecsHelper.IngredientOption) data).isUnavailable() && selectInfo.enabled), option.selected);
            }
        }
    }

    /**
     * Does nothing if getAdapter has not yet been called.
     */
    public void updateAll() {
        if (mSkuSelectAdapterV10 != null) {
            mSkuSelectAdapterV10.notifyDataChanged();
        }
    }
}
