/*
 * A header for SKU selection that shows the food's logo, name, price, selected-options text and a
 * low-stock badge. The constructor inflates its layout into itself before binding the annotated
 * fields, because binding looks those children up. update() refreshes every part from a Food and
 * an optional FoodItem2 spec. When the spec is null, the name and price come from the food and the
 * stock badge stays hidden. foodLogoLocation() reports where the logo sits in the window.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.support.annotation.Size;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.R2;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.utils.PriceFormatter;

public class SkuHeaderInfoLayout extends RelativeLayout {
    /**
     * Read once when the class loads and used as the requested image size for the logo.
     */
    private static final int FOOD_LOGO_SLIDE_LENGTH = ResourceUtils.getDimensionPixelSize(R.dimen.food_details_icon_size);

    @BindView(R2.id.vStock)
    public RoundButton vStock;
    @BindView(R2.id.vLogo)
    public EleImageView vLogo;
    @BindView(R2.id.vName)
    public TextView vName;
    @BindView(R2.id.vChooseInfo)
    public TextView vChooseInfo;
    @BindView(R2.id.vPrice)
    public NumTextView vPrice;

    public SkuHeaderInfoLayout(Context context) {
        this(context, null);
    }

    public SkuHeaderInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuHeaderInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_sku_header_info, this);
        ViewInjector.bind(this);
        // Injection runs after binding, so the bound views exist by the time injected members are
        // used.
        ViewInjector.inject((Object) this);
    }

    public void update(Food food, FoodItem2 specFood) {
        updateSelectedInfo(food.getSelectedInfo());
        updateLogo(food);
        updatePrice(food, specFood);
        updateName(food, specFood);
        updateSkuInfo(food, specFood);
    }

    private void updateLogo(Food food) {
        String logo = food.getSelectedFoodLogo();
        // The general food image is used when no option-specific logo is set.
        if (StringUtils2.isEmpty(logo)) {
            logo = food.getImageUrl();
        }
        vLogo.setImageUrl(ImageRequest.of(logo).size(FOOD_LOGO_SLIDE_LENGTH));
    }

    private void updateName(final Food food, FoodItem2 specFood) {
        if (specFood != null) {
            vName.setText(specFood.getName());
        } else {
            vName.setText(food.getName());
        }
    }

    private void updatePrice(final Food food, FoodItem2 specFood) {
        if (specFood != null) {
            // The spec's own price is formatted together with the extra price of the selected
            // ingredients.
            vPrice.setText(PriceFormatter.formatSpecPrice(specFood, food.getSelectedIngredientsPrice()));
        } else {
            vPrice.setText(PriceFormatter.formatFoodPrice(food, 17, 23));
        }
    }

    private void updateSelectedInfo(String choose) {
        if (StringUtils2.isEmpty(choose)) {
            vChooseInfo.setVisibility(GONE);
        } else {
            // Grey out and shrink every "/" separator
            Spannable chooseText = new SpannableString(choose);
            int chooseSumCategory = 0xFFdddddd;
            // Each "/" gets two one-character spans, and the search resumes after it. For
            // "Large/Spicy/Rice" spans go at indexes 5 and 11, and the loop ends when indexOf
            // returns -1.
            int index = TextUtils.indexOf(chooseText, "/");
            while (index >= 0) {
                chooseText.setSpan(new ForegroundColorSpan(chooseSumCategory), index, index + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The true flag makes the size 8 dip rather than 8 pixels.
                chooseText.setSpan(new AbsoluteSizeSpan(8, true), index, index + 1, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                index = TextUtils.indexOf(chooseText, "/", index + 1);
            }
            vChooseInfo.setText(chooseText);
        }
    }

    private void updateSkuInfo(Food food, FoodItem2 specFood) {
        // The badge is hidden first, so it shows only when the checks below pass for this update.
        vStock.setVisibility(View.GONE);
        if (specFood != null) {
            int stock;
            // For promotion items, a positive promotion stock is used as is, -1 falls back to the
            // regular stock, and any other value of zero or less becomes 0. For example, promotion
            // -1 with regular stock 5 gives 5.
            if (food.isInPromotionCategory()) {
                stock = specFood.getPromotionStock();
                if (stock <= 0) {
                    stock = (stock == -1) ? specFood.getStock() : 0;
                }
            } else {
                stock = specFood.getStock();
            }

            // Only stock from 1 to 9 shows the badge, so 0, 10 or more leave it hidden.
            if (stock > 0 && stock < 10) {
                vStock.setText(ResourceUtils.getString(R.string.sf_format_stock, stock));
                vStock.setVisibility(View.VISIBLE);
            }
        }
    }

    @Size(2)
    public int[] foodLogoLocation() {
        // Index 0 receives x and index 1 receives y, in window coordinates.
        int[] foodLogoLocation = new int[2];
        vLogo.getLocationInWindow(foodLogoLocation);
        return foodLogoLocation;
    }
}
