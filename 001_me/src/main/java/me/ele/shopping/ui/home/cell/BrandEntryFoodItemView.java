/*
 * Shows one food of a brand entry: its name, its formatted price, an optional tag on a gradient
 * background built from the item's colors, and a picture whose height follows its laid-out width.
 * The constructor inflates the layout and injects the child views, which bind then fills. The
 * picture is sized and loaded only after a layout pass, because its width is unknown until then.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.StringUtils;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.NumTextView;
import me.ele.shopping.biz.model.BrandEntry;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.utils.PriceFormatter;

public class BrandEntryFoodItemView extends LinearLayout {

    protected TextView vTag;
    protected AppDraweeView vPic;
    protected TextView vName;
    protected NumTextView vPrice;

    public BrandEntryFoodItemView(Context context) {
        this(context, null);
    }

    public BrandEntryFoodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandEntryFoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.brand_entry_food_item_view, this);
        ViewInjector.inject(this);
        // Adds 4dp of padding on every side around the inflated content.
        setPadding(DisplayUtils.dp(4f), DisplayUtils.dp(4f), DisplayUtils.dp(4f), DisplayUtils.dp(4f));
        setOrientation(LinearLayout.VERTICAL);
    }


    public void bind(final BrandEntry.Item item) {

        final Food2 food = item.getFood();
        // An item without a food leaves the view unchanged, so a reused view keeps whatever it
        // showed before.
        if (food == null) {
            return;
        }
        vName.setText(food.getName());
        vPrice.setText(PriceFormatter.format(food, 12, 16));

        final String tag = item.getTag();
        // A null or empty tag hides the tag view, but its text, color and background are still
        // applied.
        vTag.setVisibility(StringUtils.isNotEmpty(tag) ? VISIBLE : GONE);
        vTag.setText(tag);
        vTag.setTextColor(item.getTextColor());

        // Colors run from left to right in the order item.getColors returns them.
        GradientDrawable tagBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, item.getColors());
        tagBg.setShape(GradientDrawable.RECTANGLE);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, which
        // gives 1dp at top-left, 4dp at bottom-right and square corners elsewhere.
        tagBg.setCornerRadii(new float[]{
                DisplayUtils.dp(1f), DisplayUtils.dp(1f),
                0f, 0f,
                DisplayUtils.dp(4f), DisplayUtils.dp(4f),
                0f, 0f,
        });
        ViewUtils2.setBackground(vTag, tagBg);
        // size the picture from its laid-out width once, then stop listening
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps the requestLayout below from running this
                // sizing again on the next layout pass.
                ViewUtils2.removeOnGlobalLayoutListener(BrandEntryFoodItemView.this.vPic, this);
                final int width = BrandEntryFoodItemView.this.vPic.getWidth();
                // Height is the width divided by 245/200, truncated; a 200px wide picture gets
                // 163px (200 / 1.225 = 163.26).
                final int height = (int) (width / getRadio());
                BrandEntryFoodItemView.this.vPic.getLayoutParams().height = height;
                BrandEntryFoodItemView.this.vPic.requestLayout();
                // Requests the image at exactly the pixel size just computed.
                BrandEntryFoodItemView.this.vPic.setImageURL(ImageUrlBuilder.from(food.getImageUrl()).size(width, height));
            }
        };

        vPic.getViewTreeObserver().addOnGlobalLayoutListener(listener);

    }

    /**
     * Fixed width-to-height ratio of the picture, 245/200 = 1.225.
     */
    private float getRadio() {
        return 245f / 200f;
    }
}
