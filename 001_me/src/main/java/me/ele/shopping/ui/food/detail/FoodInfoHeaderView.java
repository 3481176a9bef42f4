/*
 * Shows a food's name, sales line, promotion and limit text, attribute icons, a spicy marker and a
 * cold-box delivery image in a white vertical block. bindFood fills all of these from a Food.
 * bindCategoryPromotion then binds a category promotion and hides the featured mark when that
 * promotion is visible. setTitleStyle and setTitleLineCount adjust the name text.
 * applyScrollProgress shifts and counter-scales the children while the page scrolls.
 */
package me.ele.shopping.ui.food.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.FoodAttribute;
import me.ele.shopping.biz.model.Food;
import me.ele.Promotion2;
import me.ele.R;
import me.ele.StringUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.ui.food.FoodLabelUtils;
import me.ele.shopping.ui.food.promotion.FoodCategoryPromotionView;
import me.ele.shopping.ui.food.promotion.FoodPromotionAndLimitView;

public class FoodInfoHeaderView extends LinearLayout {
    @BindView(R.id.email_setting)
    protected ImageView coldBoxDiliverImage;
    @BindView(R.id.weixin_setting)
    protected FoodCategoryPromotionView categoryPromotionView;
    @BindView(R.id.pay_alipay_nopass_enabled)
    protected View featuredView;
    @BindView(R.id.v_translucence_background)
    protected ViewGroup nameContainer;
    @BindView(R.id.bfViewPager)
    protected TextView nameView;
    @BindView(R.id.check_upgrade)
    protected View pepperyView;
    @BindView(R.id.pay_alipay_nopass_title)
    protected FoodPromotionAndLimitView promotionAndLimitView;
    @BindView(R.id.third_party_renren)
    protected TextView saleInfoView;
    @BindView(R.id.email_toggle)
    protected View tagContainer;

    public FoodInfoHeaderView(Context context) {
        this(context, null);
    }

    public FoodInfoHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are attached to this view before injection looks them up.
        inflate(context, me.ele.shopping.R.layout.sp_header_food_detail_info, this);
        ViewInjector.inject(this);
        setOrientation(VERTICAL);
        // -1 is opaque white (0xFFFFFFFF).
        setBackgroundColor(-1);
        setPadding(DisplayUtils.dp2px(15.0f));
    }

    /**
     * Not the four-argument View.setPadding: pad sets only left and right, top is always 15 dp and
     * bottom 0. For example, the constructor passes 15 dp, so every side except the bottom gets 15
     * dp.
     */
    public void setPadding(int pad) {
        setPadding(pad, DisplayUtils.dp2px(15.0f), pad, 0);
    }

    public void bindFood(Food food) {
        FoodLabelUtils.bindSaleInfo(food, this.saleInfoView, 4);
        this.promotionAndLimitView.bind(food.getPromotion(), food.getLimitationText(), true, food.getPromotionDiscount(), 4);
        // The featured mark is only touched when the promotion and limit view is not VISIBLE after
        // binding; otherwise it keeps its earlier state.
        if (this.promotionAndLimitView.getVisibility() != 0) {
            this.featuredView.setVisibility(food.isFeatured() ? 0 : 8);
        }
        boolean hasIcon = false;
        // A null or empty attribute list gives an empty loop; otherwise a copy of the list is
        // iterated.
        for (FoodAttribute name : CollectionUtils.isEmpty(food.getAttributes()) ? Collections.<FoodAttribute>emptyList() : new ArrayList<FoodAttribute>(food.getAttributes())) {
            ImageView imageView;
            // Two of the literal texts each add an icon to nameContainer, wrap_content (-2) and
            // vertically centred (gravity 16). The third literal shows pepperyView, and any other
            // text is ignored.
            if (TextUtils.equals("新", name.getText())) {
                imageView = new ImageView(getContext());
                imageView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 16));
                imageView.setImageResource(me.ele.shopping.R.drawable.sp_food_icon_new);
                this.nameContainer.addView(imageView);
                hasIcon = true;
            } else if (TextUtils.equals("招牌", name.getText())) {
                imageView = new ImageView(getContext());
                imageView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 16));
                imageView.setImageResource(me.ele.shopping.R.drawable.sp_food_icon_sign);
                this.nameContainer.addView(imageView);
                hasIcon = true;
            } else if (TextUtils.equals("辣", name.getText())) {
                this.pepperyView.setVisibility(0);
            }
        }
        // The cold-box image is shown and loaded at 44×13 only when its URL is non-empty;
        // otherwise the view is left as it was.
        if (StringUtils.isNotEmpty(food.getColdBoxDeliverImage())) {
            this.coldBoxDiliverImage.setVisibility(0);
            ImageLoader.getInstance().load(food.getColdBoxDeliverImage()).resize(44, 13).into(this.coldBoxDiliverImage);
        }
        // Leading full-width spaces leave room for the icons placed over the name
        this.nameView.setText((hasIcon ? "　　" : "") + food.getName());
    }

    /**
     * Call this after bindFood, because bindFood can show featuredView again while the promotion
     * and limit view is hidden.
     */
    public void bindCategoryPromotion(Promotion2 promotion2) {
        this.categoryPromotionView.bind(promotion2);
        if (this.categoryPromotionView.getVisibility() == 0) {
            this.featuredView.setVisibility(8);
        }
    }

    /**
     * style is a Typeface style such as Typeface.BOLD; with a null typeface the default family in
     * that style is used.
     */
    public void setTitleStyle(int style) {
        this.nameView.setTypeface(null, style);
    }

    /**
     * Fixes the name to count lines and ends overflowing text with an ellipsis.
     */
    public void setTitleLineCount(int count) {
        this.nameView.setLines(count);
        this.nameView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * At scaleProgress 1 the vertical scale is exactly 1; otherwise it is the inverse times 1.02,
     * for example 1.25 gives 0.8 × 1.02 = 0.816. The block also rises by 6 dp × translateProgress,
     * and scaleProgress must not be 0.
     */
    public void applyScrollProgress(float scaleProgress, float translateProgress) {
        if (scaleProgress != 1.0f) {
            setScaleY((1.0f / scaleProgress) * 1.02f);
        } else {
            setScaleY(scaleProgress);
        }
        setTranslationY(((float) DisplayUtils.dp2px(-6.0f)) * translateProgress);
        float phoneScale = 1.0f / scaleProgress;
        this.nameContainer.setScaleX(phoneScale);
        this.saleInfoView.setScaleX(phoneScale);
        this.tagContainer.setScaleX(phoneScale);
        this.pepperyView.setScaleX(phoneScale);
        this.coldBoxDiliverImage.setScaleX(phoneScale);
        // The shift is based on nameView's measured width, not nameContainer's, divided by 13.
        this.nameContainer.setTranslationX(((float) this.nameView.getMeasuredWidth()) * translateProgress / -13.0f);
        this.tagContainer.setTranslationX((((float) this.tagContainer.getMeasuredWidth()) * translateProgress) / -12.0f);
        // The division is in integers before the multiply: a 100 px width gives -8 rather than
        // -8.33, so translateProgress 0.5 moves the view -4 px.
        this.saleInfoView.setTranslationX((this.saleInfoView.getMeasuredWidth() / -12) * translateProgress);
        this.pepperyView.setTranslationX(((float) DisplayUtils.dp2px(2.0f)) * translateProgress);
    }
}
