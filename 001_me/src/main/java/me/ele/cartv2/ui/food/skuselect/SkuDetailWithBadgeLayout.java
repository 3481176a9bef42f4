/*
 * Provides a single spec option tile that inflates a layout with name, price, description and
 * discount texts plus a multi-select badge image. Callers push text, colors, the theme color and
 * the badge flag in first. setSelected or setUnselectableState then derives the background, name
 * weight, child selected states and badge visibility from them. setTheme and setShowTips only
 * store values, so they must be called before the selection methods for their values to take
 * effect.
 */
package me.ele.cartv2.ui.food.skuselect;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.cartv2.util.ColorUtils;
import me.ele.eleadapter.business.food.FoodThemeConfig;

public class SkuDetailWithBadgeLayout extends ConstraintLayout {

    static {
        ReportUtil.addClassCallTime(1319076912);
    }

    /**
     * 规格区域描述
     *
     */
    private TextView mTvDetailDesc;
    /**
     * 优惠信息
     *
     */
    private TextView mTvDetailDiscount;
    /**
     * 规格名称
     *
     */
    private TextView mTvDetailName;
    /**
     * 规格价格
     *
     */
    private TextView mTvDetailPrice;
    /**
     * Read only by setSelected to pick the selected background; it is null until setTheme is
     * called.
     */
    private String themeColor;
    /**
     * 多选角标，mShowTips 为 true 且选中时显示
     */
    private ImageView mIvShowTips;
    /**
     * Only stored here; it is read by setSelected, so a change shows on the next selection call.
     */
    private boolean mShowTips;

    public SkuDetailWithBadgeLayout(Context context) {
        this(context, null);
    }

    public SkuDetailWithBadgeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuDetailWithBadgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Name and price start with the global food theme text color. Non-null color lists passed to
     * the setters later replace it.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sku_detail_bardge, this);
        mTvDetailName = findViewById(R.id.tv_name);
        mTvDetailName.setTextColor(FoodThemeConfig.getInstance().getTextColor());
        mTvDetailPrice = findViewById(R.id.tv_price);
        mTvDetailPrice.setTextColor(FoodThemeConfig.getInstance().getTextColor());
        mTvDetailDesc = findViewById(R.id.tv_desc);
        mTvDetailDiscount = findViewById(R.id.tv_discount);
        mIvShowTips = findViewById(R.id.iv_multi_select_tips);
    }

    /**
     * true 选中时显示多选角标
     * false 不显示任何角标
     */
    public void setShowTips(boolean showTips) {
        mShowTips = showTips;
    }

    public void setPriceText(@Nullable CharSequence priceText) {
        // Empty or null input returns early and leaves the previous text and visibility, unlike
        // the description and discount setters, which hide their views.
        if (TextUtils.isEmpty(priceText)) {
            return;
        }
        mTvDetailPrice.setVisibility(VISIBLE);
        mTvDetailPrice.setText(priceText);
    }

    public void setNameText(@Nullable CharSequence nameText) {
        if (TextUtils.isEmpty(nameText)) {
            return;
        }
        mTvDetailName.setVisibility(VISIBLE);
        mTvDetailName.setText(nameText);
    }


    /**
     * 设置规格区域描述
     */
    public void setDescText(@Nullable CharSequence descText) {
        if (TextUtils.isEmpty(descText)) {
            mTvDetailDesc.setVisibility(GONE);
            return;
        }
        mTvDetailDesc.setVisibility(VISIBLE);
        mTvDetailDesc.setText(descText);
    }


    /**
     * An empty discount hides the view, so rebinding with no discount clears a recycled tile.
     */
    public void setDiscountText(@Nullable CharSequence discountText) {
        if (TextUtils.isEmpty(discountText)) {
            mTvDetailDiscount.setVisibility(GONE);
            return;
        }
        mTvDetailDiscount.setVisibility(VISIBLE);
        mTvDetailDiscount.setText(discountText);
    }

    public void setNameTextColor(ColorStateList colors) {
        // A null list is ignored, keeping the color set in init.
        if (colors == null) {
            return;
        }
        mTvDetailName.setTextColor(colors);
    }

    public void setPriceTextColor(ColorStateList colors) {
        if (colors == null) {
            return;
        }
        mTvDetailPrice.setTextColor(colors);
    }

    public void setDescTextColor(ColorStateList colors) {
        if (colors == null) {
            return;
        }
        mTvDetailDesc.setTextColor(colors);
    }


    @Override
    public void setEnabled(boolean enabled) {
        // The tile's own enabled flag is not changed here. Only the background and the three text
        // views' states change, the badge is hidden, and the discount view is left untouched.
        setBackground(ResourceUtils.getDrawable(enabled ? R.drawable.bg_rect_radius_6dp : R.drawable.bg_disable_repeat));
        mTvDetailName.setEnabled(enabled);
        mTvDetailPrice.setEnabled(enabled);
        mTvDetailDesc.setEnabled(enabled);
        mIvShowTips.setVisibility(GONE);
    }

    /**
     * 设置不可选状态；可选时按 selected 显示选中态
     */
    public void setUnselectableState(boolean unselectable, boolean selected) {
        // Calls the superclass directly so the container stays enabled in both branches without
        // the overridden setEnabled resetting the background and badge.
        super.setEnabled(true);
        if (unselectable) {
            // Mirrors a disabled look but still shows bold text and selected state on name and
            // price. The container's own selected state and the selected-theme background are not
            // applied.
            setBackground(ResourceUtils.getDrawable(R.drawable.bg_disable_repeat));
            mTvDetailName.setEnabled(false);
            mTvDetailPrice.setEnabled(false);
            mTvDetailDesc.setEnabled(false);
            mIvShowTips.setVisibility(GONE);

            if (selected) {
                mTvDetailName.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                mTvDetailName.setTypeface(Typeface.DEFAULT);
            }

            mTvDetailName.setSelected(selected);
            mTvDetailPrice.setSelected(selected);
        } else {
            mTvDetailName.setEnabled(true);
            mTvDetailPrice.setEnabled(true);
            mTvDetailDesc.setEnabled(true);
            // Selectable tiles delegate to setSelected, which sets the background, weight and
            // badge.
            this.setSelected(selected);

        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected tiles use the theme-derived background from the stored color; unselected ones
        // use the bg_rect_radius_6dp drawable.
        setBackground(selected ? ColorUtils.getSelectedBackground(themeColor) : ResourceUtils.getDrawable(R.drawable.bg_rect_radius_6dp));
        if (selected) {
            mTvDetailName.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            mTvDetailName.setTypeface(Typeface.DEFAULT);
        }

        mTvDetailName.setSelected(selected);
        mTvDetailPrice.setSelected(selected);
        //展示tips如果选中状态
        mIvShowTips.setVisibility(mShowTips && selected ? VISIBLE : GONE);
    }

    /**
     * Stores the color without redrawing; the new color is used on the next setSelected call.
     */
    public void setTheme(String themeColor) {
        this.themeColor = themeColor;
    }
}
