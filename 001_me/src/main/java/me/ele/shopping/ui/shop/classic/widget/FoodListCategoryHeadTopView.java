/*
 * Shows a food category's name with its description beside it; when either text does not fit, it
 * trims that text and shows a fixed-width overflow icon. setCategory fills the texts and colours
 * and then requests a layout. onMeasure measures the texts' natural widths and cuts the name or
 * the description to leave room for the icon. It then sets visibility by comparing the shown text
 * with the category's own values, and onLayout places the icon at the right edge. Trimming
 * rewrites the text, so only setCategory restores the full text.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.DescriptionPattern;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.utils.DrawableUtils;

public class FoodListCategoryHeadTopView extends LinearLayout {

    @BindView(R.id.category_name_desc)
    public TextView desView;
    @BindView(R.id.category_name)
    public TextView nameView;
    /**
     * Null until setCategory is called; while it is null, onMeasure and onLayout do only the
     * LinearLayout defaults.
     */
    private FoodCategory category;
    private ImageView overFlowView;

    /**
     * Icon width, computed once when the class loads and subtracted from the text space whenever
     * trimming happens.
     */
    private static final int OVERFLOW_WIDTH = DensityUtils.dp2px(27f);


    public FoodListCategoryHeadTopView(Context context) {
        this(context, null);
    }

    public FoodListCategoryHeadTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodListCategoryHeadTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lce_shop_category_head_top_view, this);
        ViewInjector.inject(this, this);

        overFlowView = new ImageView(context);
        overFlowView.setScaleType(ImageView.ScaleType.CENTER);
        overFlowView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_white_xxhdpi));

        // append the overflow icon as the last child
        addView(overFlowView, -1, new LayoutParams(OVERFLOW_WIDTH, LayoutParams.MATCH_PARENT));

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (category == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 制造一个无限宽度，获得多个孩子的宽度
        nameView.measure(MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(), MeasureSpec.AT_MOST), heightMeasureSpec);
        desView.measure(MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(), MeasureSpec.AT_MOST), heightMeasureSpec);

        int nameViewMeasuredWidth = nameView.getMeasuredWidth();
        int desViewMeasuredWidth = desView.getMeasuredWidth();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = getMeasuredWidth();
        int overflowWidth = OVERFLOW_WIDTH;
        int extraWidth = getPaddingLeft() + getPaddingRight();

        // Example: width 400, padding 40, icon 81. A 380-wide name exceeds 360 and is cut to fit
        // 279. A 200-wide name with a 200-wide description totals 400, so the description is cut
        // to fit 360 - 81 - 200 = 79.
        if (nameViewMeasuredWidth > parentWidth - extraWidth) {
            ensureDesLength(nameView, parentWidth - extraWidth - overflowWidth);
        } else if (nameViewMeasuredWidth + desViewMeasuredWidth > parentWidth - extraWidth) {
            ensureDesLength(desView, parentWidth - extraWidth - overflowWidth - nameViewMeasuredWidth);
        }

        String categoryName = getCategoryName(category);

        String descriptions = category.getDescription();

        // Trimmed text no longer equals the category's value, which is how cutting is detected. A
        // cut name hides the description, a cut description keeps it, and both cases show the
        // icon.
        if (categoryName != null && !TextUtils.equals(categoryName, nameView.getText())) {
            // category.name 不在第一行
            desView.setVisibility(GONE);
            overFlowView.setVisibility(VISIBLE);
        } else if (descriptions != null && !TextUtils.equals(descriptions, desView.getText())) {
            // description 没在第二行显示
            desView.setVisibility(VISIBLE);
            overFlowView.setVisibility(VISIBLE);
        } else {
            // 这时 category.name, category.description 都正确的指定在2个view
            desView.setVisibility(VISIBLE);
            overFlowView.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(desView.getText())) {
            desView.setVisibility(GONE);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (category == null) {
            return;
        }

        // When both texts are shown in full, the icon is GONE and needs no placement.
        if (TextUtils.equals(getCategoryName(category), nameView.getText()) && TextUtils.equals(category.getDescription(), desView.getText())) {
           return;
        }

        int parentWidth = getMeasuredWidth();
        int paddingRight = getPaddingRight();
        // 手动 layout 溢出图标 view
        overFlowView.layout(parentWidth - paddingRight - OVERFLOW_WIDTH, 0, parentWidth - paddingRight, getMeasuredHeight());
    }

    /**
     * Drops characters from the end until the text plus its horizontal padding fits availableWidth
     * or nothing is left; it is also applied to the name. The result is a plain String, so any
     * spans are lost.
     */
    private void ensureDesLength(TextView desView, int availableWidth) {
        int desViewExtraWidth = desView.getPaddingLeft() + desView.getPaddingRight();
        Paint desViewPaint = desView.getPaint();
        StringBuilder sb = new StringBuilder(desView.getText());
        while (desViewPaint.measureText(sb.toString()) + desViewExtraWidth > availableWidth && sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        desView.setText(sb.toString());
    }


    /**
     * Requires a non-null category. A DescriptionPattern adds a tinted background and a font
     * colour, both defaulting to transparent through parseColor; without a pattern, the grey text
     * colour and an empty background are restored.
     */
    public void setCategory(FoodCategory category) {
        this.category = category;
        String name = getCategoryName(category);
        if (category.isHighlightTitle()) {
            nameView.setTextColor(ResourceUtils.getColor(R.color.colorPrimary));
        } else {
            nameView.setTextColor(ResourceUtils.getColor(R.color.text_color));
        }
        nameView.setText(name);
        if (!TextUtils.isEmpty(category.getSpannableDescription())) {
            desView.setText(category.getSpannableDescription());
        } else {
            desView.setText(TextUtils.isEmpty(category.getDescription()) ? "" : category.getDescription());
        }
        DescriptionPattern pattern = category.getDescriptionPattern();
        if (pattern != null) {
            desView.setBackgroundResource(R.drawable.background_category_description);
            desView.setTextColor(ColorUtils.parseColor(pattern.getFontColor(), Color.TRANSPARENT));
            int backgroundColor = ColorUtils.parseColor(pattern.getBackgroundColor(), Color.TRANSPARENT);
            DrawableUtils.tint(desView.getBackground(), backgroundColor);
        } else {
            desView.setTextColor(getContext().getResources().getColor(R.color.color_666));
            desView.setBackgroundResource(0);
        }

        if (TextUtils.isEmpty(desView.getText())) {
            desView.setVisibility(GONE);
        } else {
            desView.setVisibility(VISIBLE);
        }

        // The relayout makes onMeasure trim the fresh texts and recompute icon visibility.
        requestLayout();
        invalidate();

    }

    /**
     * Uses name only when nameDesc is empty; measuring and layout compare against this same value.
     */
    private String getCategoryName(FoodCategory category) {
        String name = category.getNameDesc();
        if (StringUtils2.isEmpty(name)) {
            name = category.getName();
        }
        return name;
    }

    public void setOverFlowViewClickListener(OnClickListener listener) {
        overFlowView.setOnClickListener(listener);
    }

    public View getOverFlowMenuView() {
        return overFlowView;
    }

}
