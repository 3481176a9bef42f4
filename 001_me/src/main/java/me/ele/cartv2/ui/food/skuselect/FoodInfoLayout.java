/*
 * A header for a SKU picker showing the food's logo, name, chosen-option summary, price, price
 * prefix, a low-stock badge and a coupon "hand price" row. Constructors call init, which calls the
 * overridable initLayout to inflate a layout and then binds child views by id, so a subclass may
 * swap the layout as long as the same ids exist. update stores the food and spec pair and
 * refreshes each section in turn; setPriceViewColor later re-renders the price from those stored
 * fields. setTheme and updatePrefixPriceAndColor apply colours separately from update.
 */
package me.ele.cartv2.ui.food.skuselect;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Size;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.cartv2.ui.food.SpecFood;
import me.ele.cartv2.ui.food.SuperFood;
import me.ele.cartv2.ui.food.price.PriceFormatter;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.RoundButton;
import me.ele.performance.core.AppMethodBeat;

public class FoodInfoLayout extends RelativeLayout {
    private static transient IpChange $ipChange;

    /**
     * Logo resize length in pixels, read once from the dimension resources when the class
     * initialises.
     */
    private static final int FOOD_LOGO_SLIDE_LENGTH;
    /**
     * Last food and spec passed to update; both stay null until update runs, and setPriceViewColor
     * reuses them.
     */
    protected SuperFood mFood;
    protected SpecFood mSpecFood;
    protected EleImageView mLogoView;
    protected TextView mNameView;
    protected TextView mChooseInfoView;
    protected NumTextView mPriceView;
    protected TextView mPrefixPriceView;
    protected RoundButton mStockView;
    protected LinearLayout mHandPriceLayout;
    protected TextView mHandPriceTitle;
    protected TextView mHandPricePrice;
    private String TAG = "FoodInfoLayout";

    private CartV2ResponseData.DataPayload.ShopInfo.ThemeInfo theme;

    static {
        AppMethodBeat.i(17946);
        ReportUtil.addClassCallTime(-807130355);
        FOOD_LOGO_SLIDE_LENGTH = ResourceUtils.getDimen(R.dimen.spd2_food_sku_image_size);
        AppMethodBeat.o(17946);
    }

    public FoodInfoLayout(Context context) {
        super(context);
        AppMethodBeat.i(17929);
        init();
        AppMethodBeat.o(17929);
    }

    public FoodInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(17930);
        init();
        AppMethodBeat.o(17930);
    }

    public FoodInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(17931);
        init();
        AppMethodBeat.o(17931);
    }

    public FoodInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(17932);
        init();
        AppMethodBeat.o(17932);
    }

    /**
     * Runs inside the superclass constructor, so an override runs before the subclass's own field
     * initialisers. A subclass field set here must have no initialiser, or that initialiser would
     * overwrite it afterwards.
     */
    protected void init() {
        AppMethodBeat.i(17933);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11305")) {
            change.ipc$dispatch("11305", new Object[]{this});
            AppMethodBeat.o(17933);
            return;
        }
        // Must come before the lookups, because the children only exist once the layout is
        // inflated into this view.
        initLayout();

        mLogoView = this.findViewById(R.id.food_logo);
        mNameView = this.findViewById(R.id.txt_food_name);
        mChooseInfoView = this.findViewById(R.id.choose_info);

        mHandPriceLayout = findViewById(R.id.hand_price_layout);
        mHandPriceTitle = findViewById(R.id.hand_price_title);
        mHandPricePrice = findViewById(R.id.hand_price_price);

        mPrefixPriceView = this.findViewById(R.id.tv_prefix);
        mPriceView = this.findViewById(R.id.txt_price);
        mStockView = this.findViewById(R.id.stock);

        AppMethodBeat.o(17933);
    }

    protected void initLayout() {
        AppMethodBeat.i(17934);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11311")) {
            change.ipc$dispatch("11311", new Object[]{this});
            AppMethodBeat.o(17934);
            return;
        }
        inflate(getContext(), R.layout.spd2_shop_sku_header_info_layout, this);
        AppMethodBeat.o(17934);
    }

    /**
     * food must be non-null, since it is dereferenced right away, but specFood may be null. With
     * no spec, the hand-price row is made invisible, the stock badge stays hidden and the price
     * uses the food-level format.
     */
    public void update(SuperFood food, SpecFood specFood) {
        AppMethodBeat.i(17935);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11332")) {
            change.ipc$dispatch("11332", new Object[]{this, food, specFood});
            AppMethodBeat.o(17935);
            return;
        }
        if (specFood != null) {
            MistHelper.LogD(TAG, "update specFood=" + specFood);
        }
        mFood = food;
        mSpecFood = specFood;

        updateSelectedInfo(food.getSelectedInfo());
        updateLogo(food);
        updateHandPrice(specFood);
        updatePrice(food, specFood);
        updateName(food, specFood);
        updateSkuInfo(food, specFood);

        AppMethodBeat.o(17935);
    }

    public void updateHandPrice(SpecFood specFood) {
        AppMethodBeat.i(17936);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11341")) {
            change.ipc$dispatch("11341", new Object[]{this, specFood});
            AppMethodBeat.o(17936);
            return;
        }
        // The row shows only when there is a spec, it has a coupon price object, and that object's
        // price string is non-empty; any missing link takes the else branch.
        if (specFood != null && specFood.useCouponPrice != null && !TextUtils.isEmpty(specFood.useCouponPrice.useCouponPrice)) {
            MistHelper.LogD(TAG, "updateHandPrice " + specFood.useCouponPrice.toString());

            mHandPriceLayout.setVisibility(VISIBLE);
            mHandPriceTitle.setText(specFood.useCouponPrice.prefixText);
            mHandPricePrice.setText(specFood.useCouponPrice.useCouponPrice);

        } else {
            // INVISIBLE rather than GONE keeps the row's space in the layout, so the surrounding
            // views do not shift as specs change.
            mHandPriceLayout.setVisibility(INVISIBLE);
        }
        AppMethodBeat.o(17936);
    }

    private void updateLogo(SuperFood food) {
        AppMethodBeat.i(17937);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11348")) {
            change.ipc$dispatch("11348", new Object[]{this, food});
            AppMethodBeat.o(17937);
            return;
        }
        // Uses the logo of the current selection when there is one, otherwise the food's general
        // image.
        String foodLogo = food.getSelectedFoodLogo();
        if (StringUtils2.isEmpty(foodLogo)) {
            foodLogo = food.getImageUrl();
        }
        mLogoView.setImageUrl(ImageUrlBuilder.of(foodLogo).resize(FOOD_LOGO_SLIDE_LENGTH));
        AppMethodBeat.o(17937);
    }

    private void updateName(SuperFood food, SpecFood specFood) {
        AppMethodBeat.i(17938);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11357")) {
            change.ipc$dispatch("11357", new Object[]{this, food, specFood});
            AppMethodBeat.o(17938);
            return;
        }
        // specFood is ignored here, so the name is always the food's own name.
        mNameView.setText(food.getName());
        AppMethodBeat.o(17938);
    }

    private void updatePrice(SuperFood food, SpecFood specFood) {
        AppMethodBeat.i(17939);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11369")) {
            change.ipc$dispatch("11369", new Object[]{this, food, specFood});
            AppMethodBeat.o(17939);
            return;
        }
        // With a spec, the price is formatted from that spec plus the price of the selected
        // ingredients; without one, the food-level overload is used with the constants 12 and 21.
        if (specFood != null) {
            mPriceView.setText(PriceFormatter.format(specFood, food.getSelectedIngredientsPrice()));
        } else {
            mPriceView.setText(PriceFormatter.format(food, 12, 21));
        }
        AppMethodBeat.o(17939);
    }


    private void updateSelectedInfo(String selectedInfo) {
        AppMethodBeat.i(17940);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11376")) {
            change.ipc$dispatch("11376", new Object[]{this, selectedInfo});
            AppMethodBeat.o(17940);
            return;
        }
        if (StringUtils2.isEmpty(selectedInfo)) {
            mChooseInfoView.setVisibility(GONE);
        } else {
            SpannableString spannableString = new SpannableString(selectedInfo);
            int color = 0xFFDDDDDD;
            // Each "/" separator gets a light grey colour and an 8dp size. The search resumes at
            // index + 1, so every slash is styled once, and the loop ends when indexOf returns -1.
            // For example, "Large/Hot/Less" gets spans at 5..6 and 9..10.
            for (int index = TextUtils.indexOf(spannableString, "/"); index >= 0; index = TextUtils.indexOf(spannableString, "/", index + 1)) {
                spannableString.setSpan(new ForegroundColorSpan(color), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(8, true), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mChooseInfoView.setText(spannableString);
        }

        AppMethodBeat.o(17940);
    }

    /**
     * The parameters shadow the fields of the same names; only the values passed in are used.
     */
    private void updateSkuInfo(SuperFood mFood, SpecFood mSpecFood) {
        AppMethodBeat.i(17941);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11395")) {
            change.ipc$dispatch("11395", new Object[]{this, mFood, mSpecFood});
            AppMethodBeat.o(17941);
            return;
        }
        // Hidden first, so the badge stays hidden unless a stock between 1 and 9 is found below.
        mStockView.setVisibility(View.GONE);
        if (mSpecFood != null) {
            int mStockNum;
            // Promotion stock is used when positive. -1 falls back to the regular stock, and 0 or
            // any other negative becomes 0, which hides the badge. For example, promo -1 with
            // stock 5 shows a count of 5, while promo 0 shows nothing.
            if (mFood.isInPromotionCategory()) {
                mStockNum = mSpecFood.getPromotionStock();
                if (mStockNum <= 0) {
                    if (mStockNum == -1) {
                        mStockNum = mSpecFood.getStock();
                    } else {
                        mStockNum = 0;
                    }
                }
            } else {
                mStockNum = mSpecFood.getStock();
            }

            // Only stocks from 1 to 9 show the "left" badge; 10 or more and 0 leave it hidden.
            if (mStockNum > 0 && mStockNum < 10) {
                mStockView.setText(ResourceUtils.getString(R.string.spd2_number_count_left, mStockNum));
                mStockView.setVisibility(View.VISIBLE);
            }
        }
        AppMethodBeat.o(17941);
    }

    public void setTheme(CartV2ResponseData.DataPayload.ShopInfo.ThemeInfo theme) {
        AppMethodBeat.i(17942);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11326")) {
            change.ipc$dispatch("11326", new Object[]{this, theme});
            AppMethodBeat.o(17942);
            return;
        }
        this.theme = theme;
        // Color.parseColor throws on a malformed string; the exception is swallowed, so the price
        // keeps its previous colour.
        if (theme != null && theme.priceColor != null) {
            try {
                mPriceView.setTextColor(Color.parseColor(theme.priceColor));
            } catch (Exception e) { }
        }
        AppMethodBeat.o(17942);
    }

    /**
     * Returns a new two-element {x, y} array with the logo's position in window coordinates; the
     * values are only meaningful after layout.
     */
    @Size(2)
    public int[] foodLogoLocation() {
        AppMethodBeat.i(17943);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11298")) {
            int[] result = (int[]) change.ipc$dispatch("11298", new Object[]{this});
            AppMethodBeat.o(17943);
            return result;
        }
        int[] location = new int[2];
        mLogoView.getLocationInWindow(location);
        AppMethodBeat.o(17943);
        return location;
    }

    /**
     * Writes the colour into the theme objects of the stored spec and food, then re-renders the
     * price from them. This needs update to have stored a food first, because updatePrice
     * dereferences the food when there is no spec.
     */
    public void setPriceViewColor(String startColor) {
        AppMethodBeat.i(17944);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11318")) {
            change.ipc$dispatch("11318", new Object[]{this, startColor});
            AppMethodBeat.o(17944);
            return;
        }
        if (mSpecFood != null) {
            mSpecFood.getTheme().setPriceColor(startColor);
        }
        if (mFood != null) {
            mFood.getTheme().setPriceColor(startColor);
        }
        updatePrice(mFood, mSpecFood);
        AppMethodBeat.o(17944);
    }

    public void updatePrefixPriceAndColor(SuperFood food, String color) {
        AppMethodBeat.i(17945);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11363")) {
            change.ipc$dispatch("11363", new Object[]{this, food, color});
            AppMethodBeat.o(17945);
            return;
        }
        if (food == null) {
            AppMethodBeat.o(17945);
            return;
        }
        // The prefix comes from the food's own spec when it has one, otherwise from the food. A
        // null prefix hides the view, while an empty string still shows it.
        String prefix = null;
        SpecFood specFood = food.getSpecFood();
        if (specFood != null) {
            prefix = specFood.prefixText;
        } else {
            prefix = food.prefixText;
        }
        if (prefix != null) {
            mPrefixPriceView.setVisibility(VISIBLE);
            mPrefixPriceView.setTextColor(ColorUtils.parseColor(color));
            mPrefixPriceView.setText(prefix);
        } else {
            mPrefixPriceView.setVisibility(GONE);
        }
        AppMethodBeat.o(17945);
    }
}
