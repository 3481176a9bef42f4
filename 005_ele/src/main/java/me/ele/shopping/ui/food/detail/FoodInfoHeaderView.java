/*
 * Builds the white information block of a food detail header. It holds the name with tag icons,
 * sale info, promotion and limit text, category promotion, featured and peppery markers, and a
 * cold-box delivery image. bindFood fills all of these from a Food2. bindCategoryPromotion can
 * then hide the featured marker, so calling it after bindFood lets the category promotion win.
 * applyScrollProgress counter-scales and shifts the children as the page scrolls.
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
import java.util.Iterator;

import me.ele.ListUtils;
import me.ele.ScreenUtils;
import me.ele.StringUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.CategoryPromotion;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.biz.model.FoodAttribute;
import me.ele.shopping.ui.food.FoodViewUtils;
import me.ele.shopping.ui.food.promotion.FoodCategoryPromotionView;
import me.ele.shopping.ui.food.promotion.FoodPromotionAndLimitView;

public class FoodInfoHeaderView extends LinearLayout {

    @BindView(R.id.food_name)
    protected TextView nameView;
    @BindView(R.id.sale_info)
    protected TextView saleInfoView;
    @BindView(R.id.tag_container)
    protected View tagContainer;
    @BindView(R.id.promotion_and_limit)
    protected FoodPromotionAndLimitView promotionAndLimitView;
    @BindView(R.id.category_promotion_view)
    protected FoodCategoryPromotionView categoryPromotionView;
    @BindView(R.id.featured)
    protected View featuredView;
    @BindView(R.id.peppery)
    protected View pepperyView;
    @BindView(R.id.cold_box_deliver_view)
    protected ImageView coldBoxDiliverImage;
    @BindView(R.id.container)
    protected ViewGroup nameContainer;

    public FoodInfoHeaderView(Context context) {
        this(context, null);
    }

    public FoodInfoHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation attaches the layout to this view before injection looks up the bound ids. The
        // padding call uses the one-argument overload below, giving 15 dp on the left, top and
        // right and none at the bottom.
        inflate(context, R.layout.sp_header_food_detail_info, this);
        ViewInjector.inject((View) this);
        setOrientation(VERTICAL);
        setBackgroundColor(-1);
        setPadding(ScreenUtils.dp2px(15.0f));
    }

    /**
     * Overload whose single value sets only the left and right sides. The top is always 15 dp and
     * the bottom is 0.
     */
    public void setPadding(int all) {
        setPadding(all, ScreenUtils.dp2px(15.0f), all, 0);
    }

    public void bindFood(Food2 food) {
        FoodViewUtils.bindSaleInfo(food, this.saleInfoView, 4);
        this.promotionAndLimitView.bind(food.getPromotion(), food.getLimitationText(), true, food.getPromotionDiscount(), 4);
        // The featured marker is set only when the promotion view is not VISIBLE (0) after
        // binding; otherwise it keeps its previous visibility.
        if (this.promotionAndLimitView.getVisibility() != 0) {
            this.featuredView.setVisibility(food.isFeatured() ? 0 : 8);
        }
        int tagShowCount = 0;
        // Iterates over a copy of the attributes, or over an empty list when they are null or
        // empty. A food without attributes therefore adds no icons.
        Iterator it = (ListUtils.isEmpty(food.getAttributes()) ? Collections.emptyList() : new ArrayList(food.getAttributes())).iterator();
        while (it.hasNext()) {
            FoodAttribute attribute = (FoodAttribute) it.next();
            ImageView imageView;
            FrameLayout.LayoutParams lp;
            // The first two matched texts each append a wrap-content, vertically centred icon to
            // nameContainer and set tagShowCount to 1. The third text only shows the peppery view,
            // and all other texts are ignored. Each matching attribute appends one more icon.
            if (TextUtils.equals("新", attribute.getText())) {
                imageView = new ImageView(getContext());
                lp = new FrameLayout.LayoutParams(-2, -2, 16);
                imageView.setLayoutParams(lp);
                imageView.setImageResource(R.drawable.sp_food_icon_new);
                this.nameContainer.addView(imageView);
                tagShowCount = 1;
            } else if (TextUtils.equals("招牌", attribute.getText())) {
                imageView = new ImageView(getContext());
                lp = new FrameLayout.LayoutParams(-2, -2, 16);
                imageView.setLayoutParams(lp);
                imageView.setImageResource(R.drawable.sp_food_icon_sign);
                this.nameContainer.addView(imageView);
                tagShowCount = 1;
            } else if (TextUtils.equals("辣", attribute.getText())) {
                this.pepperyView.setVisibility(0);
            }
        }
        // The cold-box image is loaded at 44 by 13 only when its URL is non-empty; otherwise its
        // visibility stays as the layout set it.
        if (StringUtils.isNotEmpty(food.getColdBoxDeliverImage())) {
            this.coldBoxDiliverImage.setVisibility(0);
            ImageLoader.getInstance().load(food.getColdBoxDeliverImage()).resize(44, 13).into(this.coldBoxDiliverImage);
        }
        // Full-width spaces leave room for the tag icon placed in front of the name.
        this.nameView.setText((tagShowCount != 0 ? "　　" : "") + food.getName());
    }

    /**
     * Hides the featured marker whenever the category promotion view ends up VISIBLE after
     * binding.
     */
    public void bindCategoryPromotion(CategoryPromotion categoryPromotion) {
        this.categoryPromotionView.bind(categoryPromotion);
        if (this.categoryPromotionView.getVisibility() == 0) {
            this.featuredView.setVisibility(8);
        }
    }

    public void setTitleStyle(int style) {
        this.nameView.setTypeface(null, style);
    }

    /**
     * Fixes the name to exactly lineCount lines and ends overflowing text with an ellipsis.
     */
    public void setTitleLineCount(int lineCount) {
        this.nameView.setLines(lineCount);
        this.nameView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Counter-scales this view against the parent's stretch: for scaleY 1.25 it gets 1.02 / 1.25 ≈
     * 0.816, and for exactly 1 it stays at 1. It moves up 6 dp times diffY. Each child shifts left
     * by a fraction of its own measured width times diffY. The exception is the peppery view,
     * which moves right 2 dp times diffY.
     */
    public void applyScrollProgress(float scaleY, float diffY) {
        if (scaleY != 1.0f) {
            setScaleY((1.0f / scaleY) * 1.02f);
        } else {
            setScaleY(scaleY);
        }
        setTranslationY(((float) ScreenUtils.dp2px(-6.0f)) * diffY);
        float scaleValue = 1.0f / scaleY;
        this.nameContainer.setScaleX(scaleValue);
        this.saleInfoView.setScaleX(scaleValue);
        this.tagContainer.setScaleX(scaleValue);
        this.pepperyView.setScaleX(scaleValue);
        this.coldBoxDiliverImage.setScaleX(scaleValue);
        this.nameContainer.setTranslationX((((float) this.nameView.getMeasuredWidth()) * diffY) / -13.0f);
        this.tagContainer.setTranslationX((((float) this.tagContainer.getMeasuredWidth()) * diffY) / -12.0f);
        // The width is divided by -12 in integer arithmetic first, so a width of 100 gives -8
        // before it is multiplied by diffY.
        this.saleInfoView.setTranslationX((((float) (this.saleInfoView.getMeasuredWidth() / -12)) * diffY));
        this.pepperyView.setTranslationX(((float) ScreenUtils.dp2px(2.0f)) * diffY);
    }
}
