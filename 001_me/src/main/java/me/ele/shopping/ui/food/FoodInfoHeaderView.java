/*
 * A vertical header that shows one dish: its name with the low-stock message, its rating, its tips
 * text and a promotion and limitation badge. The constructor inflates the food_info layout into
 * this view and binds the annotated subviews, so they can only be used once construction has
 * finished. setFood stores the dish and fills every subview. updateTipsSelected reads the stored
 * dish and can be called again later to refresh the tips highlight when the quantity changes.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.Dish;
import me.ele.R;
import me.ele.omniknight.ViewBinder;
import me.ele.shopping.widget.FoodNameView;

public class FoodInfoHeaderView extends LinearLayout {

    @InjectView(R.id.food_name)
    protected FoodNameView foodName;

    @InjectView(R.id.food_rate)
    protected RatingBar ratingBar;

    @InjectView(R.id.food_tips)
    protected TextView tips;

    @InjectView(R.id.food_promotion_and_limitation)
    protected FoodPromotionAndLimitationView promotionAndLimitationIcon;

    private Dish food;

    public FoodInfoHeaderView(Context context) {
        this(context, null);
    }

    public FoodInfoHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.food_info, this, true);
        ViewBinder.bind(this, this);
        setOrientation(VERTICAL);
    }

    public void setFood(Dish food) {
        this.food = food;
        this.foodName.setContent(food.getName(), food.getLowStockMsg());
        this.ratingBar.setRating(food.getRating());
        // This must run after this.food is assigned, because the selection state is computed from
        // the stored dish.
        updateTipsSelected();
        this.tips.setText(food.getTips());
        this.promotionAndLimitationIcon.bind(food.getPromotion(), food.getLimitationText());
    }

    public void updateTipsSelected() {
        // Tips stay selected only while the quantity for the stored dish is above zero; for
        // example, a quantity of 0 leaves them unselected and 2 selects them.
        this.tips.setSelected(QuantityController.getQuantity(food) > 0);
    }

    /**
     * Returns a new two-element array holding the x and y of the name view's top-left corner, in
     * screen pixels.
     */
    public int[] getFoodNameLocationOnScreen() {
        int[] location = new int[2];
        foodName.getLocationOnScreen(location);
        return location;
    }
}
