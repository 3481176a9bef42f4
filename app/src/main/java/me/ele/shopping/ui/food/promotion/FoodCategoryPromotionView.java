/*
 * Shows one shop activity as a coloured round-button label followed by a tip text in a horizontal
 * row, or hides itself when there is no activity.
 */
package me.ele.shopping.ui.food.promotion;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewBinder;
import me.ele.component.widget.RoundButton;
import me.ele.ColorUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopActivity2;

public class FoodCategoryPromotionView extends LinearLayout {

    @BindView(R.id.select_dialog_listview)
    RoundButton vIcon;
    @BindView(R.id.item_running_feet)
    TextView vActivityText;

    public FoodCategoryPromotionView(Context context) {
        this(context, null);
    }

    public FoodCategoryPromotionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodCategoryPromotionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before binding, so the child views exist when they
        // are looked up.
        inflate(context, R.layout.sp_view_food_category_promotion, this);
        ViewBinder.bind(this);
        setOrientation(HORIZONTAL);
    }

    public void setPromotion(ShopActivity2 promotion) {
        // A null activity hides the whole row; the children keep the old activity's text, but it
        // is not shown.
        if (promotion == null){
            setVisibility(GONE);
        } else {
            vIcon.setText(promotion.getIconName());
            // The icon colour arrives as a string and is turned into a colour value here before it
            // is applied.
            vIcon.setBackgroundColor(ColorUtils.parseColor(promotion.getIconColor()));
            vActivityText.setText(promotion.getTips());

            setVisibility(VISIBLE);
        }
    }
}
