/*
 * Shows a food summary for SKU selection: logo, name, price, chosen-options text and a stock
 * badge. update takes a non-null Food and an optional FoodItem2 and refreshes each part in turn.
 * Name and price come from the SKU when one is given and from the food otherwise, and the badge
 * can only appear with a SKU. foodLogoLocation reports where the logo sits in the window.
 */
package me.ele.shopping.ui.food.skuselect3;

import android.content.Context;
import android.support.annotation.Size;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.utils.PriceFormatter;

public class FoodInfoLayout extends RelativeLayout {

    /**
     * Pixel size from a dimension resource, passed as the requested image size when loading the
     * logo.
     */
    private static final int FOOD_LOGO_SLIDE_LENGTH = ResourceUtils.getDimension(R.dimen.sku_select_food_logo_size);

    public EleImageView mLogoView;
    public TextView mNameView;
    public TextView mChooseInfoView;
    public NumTextView mPriceView;
    public RoundButton mStockView;

    public FoodInfoLayout(Context context) {
        super(context);
        init();
    }

    public FoodInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FoodInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FoodInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.sm_sku_select_item_food_info_layout, this);
        mLogoView = (EleImageView) findViewById(R.id.selected_food_logo_image_view);
        mNameView = (TextView) findViewById(R.id.sm_sku_select_food_name);
        mChooseInfoView = (TextView) findViewById(R.id.choose_info_view);
        mPriceView = (NumTextView) findViewById(R.id.sm_sku_select_food_price);
        mStockView = (RoundButton) findViewById(R.id.sm_sku_select_item_stock_view);
    }

    /**
     * food must be non-null since every step reads it; sku may be null.
     */
    public void update(Food food, FoodItem2 sku) {
        updateSelectedInfo(food.getSelectedInfo());
        updateLogo(food);
        updatePrice(food, sku);
        updateName(food, sku);
        updateSkuInfo(food, sku);
    }

    private void updateLogo(Food food) {
        // Prefers the logo of the selected option and falls back to the food's own image when that
        // is empty.
        String url = food.getSelectedFoodLogo();
        if (StringUtils2.isEmpty(url)) {
            url = food.getImageUrl();
        }
        mLogoView.setImageUrl(ImageRequest.create(url).withSize(FOOD_LOGO_SLIDE_LENGTH));
    }

    private void updateName(Food food, FoodItem2 sku) {
        if (sku != null) {
            mNameView.setText(sku.getName());
        } else {
            mNameView.setText(food.getName());
        }
    }

    private void updatePrice(Food food, FoodItem2 sku) {
        if (sku != null) {
            // formatSkuPrice receives both the SKU and the price of the food's selected
            // ingredients.
            mPriceView.setText(PriceFormatter.formatSkuPrice(sku, food.getSelectedIngredientsPrice()));
        } else {
            mPriceView.setText(PriceFormatter.formatFoodPrice(food, 17, 23));
        }
    }

    private void updateSelectedInfo(String selectedInfo) {
        if (StringUtils2.isEmpty(selectedInfo)) {
            // An empty string hides the line instead of leaving a blank row.
            mChooseInfoView.setVisibility(GONE);
        } else {
            mChooseInfoView.setVisibility(VISIBLE);
            Spannable span = new SpannableString(selectedInfo);
            // every "/" separator is drawn small and light grey
            int index = TextUtils.indexOf(span, "/");
            while (index >= 0) {
                span.setSpan(new ForegroundColorSpan(0xFFDDDDDD), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Size 8 with the dip flag set, so 8dp at any screen density.
                span.setSpan(new AbsoluteSizeSpan(8, true), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching from index + 1 moves past the slash just styled; for "Large/Hot/No
                // ice" the spans land at 5 and 9, and the loop ends when indexOf returns -1.
                index = TextUtils.indexOf(span, "/", index + 1);
            }
            mChooseInfoView.setText(span);
        }
    }

    private void updateSkuInfo(Food food, FoodItem2 sku) {
        // Hidden first, so it stays hidden without a SKU or when stock falls outside 1 to 9.
        mStockView.setVisibility(GONE);
        if (sku != null) {
            int stock;

            // In a promotion category the promotion stock decides: a positive value is used as is,
            // -1 falls back to the regular stock, and any other value counts as zero. For example,
            // a promotion stock of -1 with a regular stock of 5 gives 5 and shows the badge.
            if (food.isInPromotionCategory()) {
                int pStock = sku.getPromotionStock();
                if (pStock > 0) {
                    stock = pStock;
                } else if (pStock == -1) {
                    stock = sku.getStock();
                } else {
                    stock = 0;
                }
            } else {
                stock = sku.getStock();
            }

            // Only stock from 1 to 9 is shown; 0, or 10 and above, leaves the badge hidden.
            if (stock > 0 && stock < 10) {
                mStockView.setText(ResourceUtils.getString(R.string.sm_food_stock, stock));
                mStockView.setVisibility(VISIBLE);
            }
        }
    }

    @Size(2)
    public int[] foodLogoLocation() {
        // Filled by getLocationInWindow with x at index 0 and y at index 1, in window pixels.
        int[] location = new int[2];
        mLogoView.getLocationInWindow(location);
        return location;
    }
}
