/*
 * Lays out a category header row holding a name label, a description label and a fixed-size
 * overflow icon, shortening the text so the icon always fits. setCategory stores the category,
 * writes its full name and description, and requests layout. onMeasure then measures each label's
 * natural width and trims the name, or else the description, to the space left after the icon
 * slot. The shown text is compared with the category's originals to decide visibility. onLayout
 * repeats that comparison and pins the icon to the right edge whenever something was cut.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodCategory;

public class FoodListCategoryHeadTopView extends LinearLayout {

    /**
     * Fixed width of the overflow icon slot, 27dp converted to pixels once when the class loads;
     * onMeasure reserves it when trimming and onLayout uses it to place the icon.
     */
    private static final int overflowWidth = DisplayUtils.dp2px(27.0f);

    @BindView(R.id.cart_list_view)
    protected TextView nameView;

    @BindView(R.id.des)
    protected TextView desView;

    private ImageView overflowView;

    private FoodCategory category;

    public FoodListCategoryHeadTopView(Context context) {
        this(context, null);
    }

    public FoodListCategoryHeadTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodListCategoryHeadTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_food_category_head_top, this);
        ViewInjector.inject(this, this);
        this.overflowView = new ImageView(context);
        this.overflowView.setScaleType(ImageView.ScaleType.CENTER);
        this.overflowView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.sp_food_category_overflow));
        // Appended last (index -1) with MATCH_PARENT height, so by default LinearLayout places it
        // after the two labels.
        addView(this.overflowView, -1, new LinearLayout.LayoutParams(overflowWidth, -1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (category == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so each label reports its natural text
            // width capped at the screen width, independent of this row's own width constraint.
            this.nameView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(), Integer.MIN_VALUE), heightMeasureSpec);
            this.desView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(), Integer.MIN_VALUE), heightMeasureSpec);
            int labelWidth = this.nameView.getMeasuredWidth();
            int desWidth = this.desView.getMeasuredWidth();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = getMeasuredWidth();
            int overflowWidth = FoodListCategoryHeadTopView.overflowWidth;
            int padding = getPaddingLeft() + getPaddingRight();
            // Truncate the name or description so the overflow icon fits
            if (labelWidth > width - padding) {
                trimTextToWidth(this.nameView, (width - padding) - overflowWidth);
            } else if ((desWidth + labelWidth) > width - padding) {
                // Example: width 500 and padding 20 leave 480; with a 60px icon slot, a 300px name
                // and a 250px description sum to 550, so the name stays whole and the description
                // is trimmed to 480 - 60 - 300 = 120px.
                trimTextToWidth(this.desView, ((width - padding) - overflowWidth) - labelWidth);
            }
            // Show the overflow icon only when some text was truncated
            if (TextUtils.equals(this.category.getName(), this.nameView.getText())) {
                if (TextUtils.equals(this.category.getDescription(), this.desView.getText())) {
                    this.desView.setVisibility(VISIBLE);
                    this.overflowView.setVisibility(GONE);
                    return;
                }
                this.desView.setVisibility(VISIBLE);
                this.overflowView.setVisibility(VISIBLE);
                return;
            }
            this.desView.setVisibility(GONE);
            this.overflowView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only when some text differs from the category is the icon moved to the right end of the
        // content area, spanning the full height, instead of the spot LinearLayout gave it after
        // the labels.
        if (this.category != null && (!TextUtils.equals(this.category.getName(), this.nameView.getText()) || !TextUtils.equals(this.category.getDescription(), this.desView.getText()))) {
            int width = getMeasuredWidth();
            int paddingRight = getPaddingRight();
            this.overflowView.layout((width - paddingRight) - overflowWidth, 0, width - paddingRight, getMeasuredHeight());
        }
    }

    // Drops trailing characters until the text fits within maxWidth
    private void trimTextToWidth(TextView label, int maxWidth) {
        int paddingWidth = label.getPaddingLeft() + label.getPaddingRight();
        Paint paint = label.getPaint();
        StringBuilder textBuilder = new StringBuilder(label.getText());
        // maxWidth can be zero or negative when the name nearly fills the row; the length check
        // then stops the loop at an empty string instead of deleting past the start.
        while (paint.measureText(textBuilder.toString()) + paddingWidth > maxWidth && textBuilder.length() > 0) {
            textBuilder.deleteCharAt(textBuilder.length() - 1);
        }
        label.setText(textBuilder.toString());
    }

    /**
     * Category must be non-null because its name is read directly. A null or empty description
     * becomes an empty string. Both labels get their full text back, so the next measure pass
     * trims from scratch.
     */
    public void setCategory(FoodCategory category) {
        this.category = category;
        this.nameView.setText(category.getName());
        this.desView.setText(TextUtils.isEmpty(category.getDescription()) ? "" : category.getDescription());
        // requestLayout makes onMeasure run again, which redoes trimming and icon visibility for
        // the new text.
        requestLayout();
        invalidate();
    }

    public void setOverFlowViewClickListener(View.OnClickListener l) {
        this.overflowView.setOnClickListener(l);
    }

    public View getOverFlowMenuView() {
        return this.overflowView;
    }
}
