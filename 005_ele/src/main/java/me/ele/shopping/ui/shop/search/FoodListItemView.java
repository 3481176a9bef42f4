/*
 * Lays out one food row in a search list: a logo image is added as an extra child after inflation
 * and placed by hand inside the left padding, while the inflated children form the content column
 * beside it. bindFood decides whether the logo shows, widens the left padding to make room for it,
 * and derives the logo badge type and a spicy flag from the food's attribute badges. onMeasure
 * then stretches the row so a bottom layout child ends level with the logo's bottom edge, and
 * dispatchDraw adds an optional divider along the bottom.
 */
package me.ele.shopping.ui.shop.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.AttributeBadge;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.ui.shop.FoodListItemBottomLayout;
import me.ele.shopping.ui.shop.classic.widget.FoodLogoView;

public class FoodListItemView extends LinearLayout {

    private FoodLogoView foodLogoView;
    private Paint dividerPaint;
    private boolean showDivider;
    private int imageSize;
    /**
     * These padding fields are kept apart from the View's own padding because bindFood overwrites
     * the real left padding; onLayout, onMeasure and dispatchDraw read these instead.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Recomputed by every buildLogoType call and read by the holder after bindFood.
     */
    private boolean spicy;

    public FoodListItemView(Context context) {
        this(context, null);
    }

    public FoodListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Missing attributes fall back to a dimension resource for the image size, 10dp for the
        // left padding and 15dp for the top and bottom.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.sp_FoodListItemView);
        if (typedArray != null) {
            imageSize = (int) typedArray.getDimension(R.styleable.sp_FoodListItemView_image_size, ResourceUtils.getDimension(R.dimen.sp_food_item_image_size));
            paddingLeft = (int) typedArray.getDimension(R.styleable.sp_FoodListItemView_padding_left, DisplayUtils.dp2px(10.0f));
            paddingTop = (int) typedArray.getDimension(R.styleable.sp_FoodListItemView_padding_top, DisplayUtils.dp2px(15.0f));
            paddingBottom = (int) typedArray.getDimension(R.styleable.sp_FoodListItemView_padding_bottom, DisplayUtils.dp2px(15.0f));
            typedArray.recycle();
        }
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ResourceUtils.getColor(R.color.color_e));
        dividerPaint.setStrokeWidth(1);
        // Created here but attached only in onFinishInflate, so bindFood can use it even before it
        // is a child.
        foodLogoView = new FoodLogoView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children, so the logo ends up as the last child; onMeasure's
        // loop relies on that to skip it.
        addView(foodLogoView, imageSize, imageSize);
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        // Drawn after the children so the line sits on top of them; y is height minus 1 to keep
        // the 1px stroke inside the view, and both ends are inset by paddingLeft.
        super.dispatchDraw(canvas);
        if (showDivider) {
            canvas.drawLine(paddingLeft, getMeasuredHeight() - 1, getMeasuredWidth() - paddingLeft, getMeasuredHeight() - 1, dividerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a visible logo replaces the LinearLayout's measured height; with the logo gone, the
        // super measurement stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (foodLogoView.getVisibility() == VISIBLE) {
            // The bottom layout is pushed down so the content is at least as tall as the logo.
            int childCount = getChildCount() - 1;
            int measuredWidth = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                if (child instanceof FoodListItemBottomLayout) {
                    // measuredWidth accumulates vertical extent here, not width, and the bottom
                    // layout is counted whether or not it is visible.
                    measuredWidth += child.getMeasuredHeight() + params.bottomMargin;
                    if (measuredWidth < foodLogoView.getMeasuredHeight()) {
                        // Example: 60px of children above plus a 30px bottom layout with no bottom
                        // margin gives 90; a 120px logo sets topMargin to 30, and the running
                        // total becomes 120.
                        params.topMargin = foodLogoView.getMeasuredHeight() - measuredWidth;
                        child.setLayoutParams(params);
                    } else {
                        // Resetting to zero on the tall path clears a margin left by an earlier,
                        // shorter bind, since the params object persists.
                        params.topMargin = 0;
                    }
                    measuredWidth += params.topMargin;
                } else if (child.getVisibility() == VISIBLE) {
                    measuredWidth += params.topMargin + child.getMeasuredHeight() + params.bottomMargin;
                }
            }
            // The padding fields are added rather than getPaddingTop and getPaddingBottom;
            // bindFood sets the real top and bottom padding to these same values.
            int measuredHeight = measuredWidth + paddingTop + paddingBottom;
            setMeasuredDimension(getMeasuredWidth(), measuredHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super places the logo as an ordinary child, then it is moved to the top-left corner
        // given by the padding fields, inside the left padding that bindFood widened.
        super.onLayout(changed, l, t, r, b);
        if (foodLogoView.getVisibility() == VISIBLE) {
            foodLogoView.layout(paddingLeft, paddingTop, paddingLeft + foodLogoView.getMeasuredWidth(), paddingTop + foodLogoView.getMeasuredHeight());
        }
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        // Only drawing changes, so invalidate is enough and no relayout is requested.
        invalidate();
    }

    public int getImageSize() {
        return imageSize;
    }

    public void bindFood(FoodWithSpecs food) {
        // Example: paddingLeft 20px, imageSize 120px and 10dp at 20px give a left padding of
        // 160px, so the content column starts right of the logo.
        int leftMargin = paddingLeft;
        if (StringUtils2.isNotEmpty(food.getImageUrl())) {
            foodLogoView.setVisibility(VISIBLE);
            foodLogoView.loadImage(food.getImageUrl(), imageSize);
            leftMargin += imageSize + DisplayUtils.dp2px(10.0f);
        } else {
            foodLogoView.setVisibility(GONE);
        }
        // Runs even when the logo is hidden, so getFoodIconResId can still hand the badge icon to
        // the name text.
        foodLogoView.setIconType(buildLogoType(food));
        // Only the left padding varies; the right padding is kept as it is.
        setPadding(leftMargin, paddingTop, getPaddingRight(), paddingBottom);
    }

    private FoodLogoView.IconType buildLogoType(FoodWithSpecs food) {
        // Reset first so a food without the spicy badge clears the flag left by the previous food
        // bound to this row.
        spicy = false;
        FoodLogoView.IconType iconType = FoodLogoView.IconType.UNKNOWN;
        // A null or empty attribute list gives an empty loop and UNKNOWN.
        List<AttributeBadge> attributes = CollectionUtils.isEmpty(food.getAttributes()) ? Collections.emptyList() : new ArrayList<>(food.getAttributes());
        // Later matches win: if the first two fixed badge texts both appear, whichever comes last
        // sets the icon type; the third text only sets spicy and leaves the type alone.
        for (AttributeBadge attr : attributes) {
            if (TextUtils.equals("\u65b0", attr.getText())) {
                iconType = FoodLogoView.IconType.NEW;
            } else if (TextUtils.equals("\u62db\u724c", attr.getText())) {
                iconType = FoodLogoView.IconType.SIGN;
            } else if (TextUtils.equals("\u8fa3", attr.getText())) {
                spicy = true;
            }
        }
        return iconType;
    }

    public boolean isSpicy() {
        // Meaningful only after bindFood, which runs buildLogoType.
        return spicy;
    }

    // The icon is only shown inline when there is no food image.
    public int getFoodIconResId() {
        // -1 tells the holder to show the name as plain text.
        return foodLogoView.getVisibility() == View.GONE ? foodLogoView.getIconResId() : -1;
    }
}
