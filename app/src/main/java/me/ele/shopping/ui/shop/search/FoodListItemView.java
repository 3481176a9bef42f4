/*
 * A list row that lays out food details vertically, with a square logo view (from ShopLogoView)
 * pinned at its top-left and an optional divider line along its bottom. The constructor reads the
 * sizes and paddings, and onFinishInflate appends the logo as the last child. onMeasure then
 * stretches the row so the text column is at least as tall as the logo, and onLayout moves the
 * logo into the left padding. setFoodImage sets that padding, and the badge type decides
 * shouldShowLogo.
 */
package me.ele.shopping.ui.shop.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils2;
import me.ele.shopping.R;
import me.ele.shopping.ui.food.detail.FoodListItemBottomLayout;
import me.ele.shopping.ui.shop.classic.widget.ShopLogoView;

public class FoodListItemView extends LinearLayout {

    private boolean showDivider;

    private Paint dividerPaint;

    /**
     * Kept apart from the View's own padding: setFoodImage reuses this as the base left inset, and
     * dispatchDraw uses it to inset the divider.
     */
    private int paddingLeft;

    private int paddingTop;

    private int paddingBottom;

    private boolean foodImageVisible;

    private int imageSize;

    private int imageTextSpace;

    private ShopLogoView logoView;

    private ShopLogoView.BadgeType logoType;

    public FoodListItemView(Context context) {
        this(context, null);
    }

    public FoodListItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FoodListItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.sp_FoodListItemView);
        if (obtainStyledAttributes != null) {
            // Any attribute left unset falls back to a dp default: a 75dp image, 10dp spacing and
            // left padding, and 15dp top and bottom padding.
            this.imageSize = (int) obtainStyledAttributes.getDimension(R.styleable.sp_FoodListItemView_image_size, DisplayUtils.dpToPx(75.0f));
            this.imageTextSpace = (int) obtainStyledAttributes.getDimension(R.styleable.sp_FoodListItemView_image_text_space, DisplayUtils.dpToPx(10.0f));
            this.paddingLeft = (int) obtainStyledAttributes.getDimension(R.styleable.sp_FoodListItemView_padding_left, DisplayUtils.dpToPx(10.0f));
            this.paddingTop = (int) obtainStyledAttributes.getDimension(R.styleable.sp_FoodListItemView_padding_top, DisplayUtils.dpToPx(15.0f));
            this.paddingBottom = (int) obtainStyledAttributes.getDimension(R.styleable.sp_FoodListItemView_padding_bottom, DisplayUtils.dpToPx(15.0f));
            obtainStyledAttributes.recycle();
        }
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the divider is a one-pixel line.
        this.dividerPaint = new Paint(1);
        this.dividerPaint.setColor(ResourceUtils2.getColor(R.color.color_e));
        this.dividerPaint.setStrokeWidth(1.0f);
        this.logoView = new ShopLogoView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children, so the logo is always the last child and is measured
        // as an imageSize square.
        addView(this.logoView, this.imageSize, this.imageSize);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the line sits on top, one pixel above the bottom edge and
        // inset by paddingLeft on both ends.
        super.dispatchDraw(canvas);
        if (this.showDivider) {
            canvas.drawLine((float) this.paddingLeft, (float) (getMeasuredHeight() - 1), (float) (getMeasuredWidth() - this.paddingLeft), (float) (getMeasuredHeight() - 1), this.dividerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.logoView.getVisibility() == 0) {
            // The logo view is the last child; sum up the others and push the bottom layout down to at least the logo's height
            int childCount = getChildCount() - 1;
            int totalHeight = 0;
            for (int index = 0; index < childCount; index++) {
                View childAt = getChildAt(index);
                LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                // The bottom layout is counted whatever its visibility, while other children count
                // only when visible.
                if (childAt instanceof FoodListItemBottomLayout) {
                    totalHeight += childAt.getMeasuredHeight() + layoutParams.bottomMargin;
                    // Example: children above sum to 40px, the bottom layout is 20px with no
                    // bottom margin, and the logo is 75px. The total of 60 is below 75, so the top
                    // margin becomes 15 and the total reaches 75. The margin is set after
                    // super.onMeasure has already run, so it shows only in later layout passes.
                    if (totalHeight < this.logoView.getMeasuredHeight()) {
                        layoutParams.topMargin = this.logoView.getMeasuredHeight() - totalHeight;
                        childAt.setLayoutParams(layoutParams);
                    } else {
                        layoutParams.topMargin = 0;
                    }
                    totalHeight += layoutParams.topMargin;
                } else if (childAt.getVisibility() == 0) {
                    totalHeight = (childAt.getMeasuredHeight() + layoutParams.topMargin) + (layoutParams.bottomMargin + totalHeight);
                }
            }
            // The width is kept, but the height is rebuilt from the custom top and bottom
            // paddings, not the View's own padding.
            setMeasuredDimension(getMeasuredWidth(), this.paddingBottom + (this.paddingTop + totalHeight));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.logoView.getVisibility() == 0) {
            // This overrides the logo's linear position and places it in the left padding area
            // opened by setFoodImage.
            this.logoView.layout(this.paddingLeft, this.paddingTop, this.paddingLeft + this.logoView.getMeasuredWidth(), this.paddingTop + this.logoView.getMeasuredHeight());
        }
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    public void setFoodImage(boolean showImage, boolean badgeFlag) {
        int left;
        // 8 is View.GONE and 0 is View.VISIBLE.
        getFoodImageView().setVisibility(showImage ? 0 : 8);
        this.foodImageVisible = showImage;
        int baseLeft = this.paddingLeft;
        int top = this.paddingTop;
        int paddingRight = getPaddingRight();
        int bottom = this.paddingBottom;
        if (showImage) {
            // With the defaults the text starts 10 + 10 + 75 = 95dp from the left, clear of the
            // image.
            left = baseLeft + (this.imageTextSpace + this.imageSize);
        } else {
            left = baseLeft;
        }
        setPadding(left, top, paddingRight, bottom);
        invalidate();
        // Each call resets the badge type to UNKNOWN, so shouldShowLogo returns false until
        // setLogoType sets another type.
        setLogoType(ShopLogoView.BadgeType.UNKNOWN, badgeFlag);
    }

    public int getImageSize() {
        return this.imageSize;
    }

    public ImageView getFoodImageView() {
        return this.logoView.getShopLogoImage();
    }

    public void setLogoType(ShopLogoView.BadgeType badgeType, boolean badgeFlag) {
        this.logoType = badgeType;
        this.logoView.setBadge(badgeType, badgeFlag);
    }

    public boolean shouldShowLogo() {
        // True only when the food image is hidden and a badge type other than UNKNOWN has been
        // set.
        return !this.foodImageVisible && this.logoType != ShopLogoView.BadgeType.UNKNOWN;
    }
}
