/*
 * Builds a sticky header that shows a dish's price next to a count control made from its add,
 * quantity and minus views. The constructor inflates the layout into this view, binds the
 * annotated fields, wraps them in a CountController and hides that controller. bind later fills in
 * the price, shows the controller, and gives it the dish, the restaurant and a CountListener.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.DisplayUtils;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.PriceFormatter;
import me.ele.R;
import me.ele.Dish;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.omniknight.ViewBinder;

public class FoodOperationHeaderView extends LinearLayout {

    protected CountController countController;

    //@formatter:off
    @InjectView(R.id.food_price_text_view) protected TextView priceView;
    @InjectView(R.id.food_add_view) protected TextView addView;
    @InjectView(R.id.food_reserved_quantity_view) protected TextView sizeView;
    @InjectView(R.id.food_minus_view) protected View minusView;
    //@formatter:on

    FoodItem food;

    public FoodOperationHeaderView(Context context) {
        this(context, null);
    }

    public FoodOperationHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodOperationHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.food_operation_sticky, this, true);

        // Must come before the CountController is built, because the three views passed to it are
        // set only by this binding step.
        ViewBinder.bind(this, this);

        countController = new CountController(addView, sizeView, minusView);

        // The controller's view must already carry MarginLayoutParams from its parent layout, or
        // this cast fails. The 5 dp margins on both sides are written back through setLayoutParams
        // so they take effect.
        MarginLayoutParams params = (MarginLayoutParams) countController.getView().getLayoutParams();

        params.leftMargin = DisplayUtils.dpToPx(getContext(), 5.0F);
        params.rightMargin = DisplayUtils.dpToPx(getContext(), 5.0F);

        countController.getView().setLayoutParams(params);

        // Stays hidden until bind supplies a dish, so an unbound header shows no count control.
        countController.setVisible(false);
    }

    public void bind(Restaurant restaurant, Dish food) {
        priceView.setText(PriceFormatter.format(getContext(), food));
        countController.setVisible(true);
        countController.bind(food, restaurant);
        countController.setListener(new CountListener(this, restaurant));
    }
}
