/*
 * Shows an order's restaurant as a horizontal row of logo and name. All four constructors run the
 * same init, which pads the row and inflates its children. bind then fills them from the
 * OrderDetail's restaurant and attaches a RestaurantClickListener built from it.
 */
package me.ele.order.ui.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.order.biz.model.OrderDetail;
import me.ele.Restaurant;
import me.ele.ImageLoader;
import me.ele.DisplayUtils;

public class OrderRestaurantView extends LinearLayout {


    private ImageView logoView;

    private TextView titleView;

    public OrderRestaurantView(Context context) {
        super(context);
        init(context);
    }

    public OrderRestaurantView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderRestaurantView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Uses the four-argument LinearLayout constructor, which exists only from API 21, so only
     * callers on Lollipop or later may use it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OrderRestaurantView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // 15dp is converted to pixels for the current density and applied on every side.
        int padding = DisplayUtils.dp2px(context, 15.0F);
        setPadding(padding, padding, padding, padding);

        inflate(context, R.layout.order_restaurant, this);

        logoView = (ImageView) findViewById(R.id.restaurant_logo);
        titleView = (TextView) findViewById(R.id.restaurant_title);
    }

    /**
     * Requires a non-null order and restaurant. Each call reloads the logo at size 22 with a
     * placeholder, resets the title and replaces the click listener.
     */
    public void bind(OrderDetail detail) {
        Restaurant restaurant = detail.getOrder().getRestaurant();

        ImageLoader.create().url(restaurant.getImageUrl())
                .size(22).placeholder(R.drawable.restaurant_brand_logo_eleme)
                .into(logoView);
        titleView.setText(restaurant.getName());

        setOnClickListener(new RestaurantClickListener(this, restaurant));
    }
}
