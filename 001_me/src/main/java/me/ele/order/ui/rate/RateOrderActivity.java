/*
 * Screen for rating an order. onCreate builds a RateOrderPresenter over the whole window and
 * requests the order's rate info, and bindRateInfo fills the restaurant header from the first
 * restaurant in that info. Back and up navigation both ask the presenter whether comment text was
 * entered. If so, they show a confirm-to-leave dialog, and otherwise they close. The presenter
 * reports completion through onRateFinished, which also closes the screen.
 */
package me.ele.order.ui.rate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.List;

import javax.inject.Inject;

import me.ele.Callback;
import me.ele.ExtraKey;
import me.ele.ImageLoader2;
import me.ele.ImageShape;
import me.ele.order.biz.OrderService;
import me.ele.R;
import me.ele.RateInfo;
import me.ele.Restaurant;
import me.ele.StringUtils;
import me.ele.UserSession;
import me.ele.base.ui.BaseActivity2;
import me.ele.base.ui.DialogBuilder;
import me.ele.order.ui.rate.presenters.RateOrderPresenter;
import me.ele.order.ui.rate.presenters.RateOrderView;

public class RateOrderActivity extends BaseActivity2 implements RateOrderView {

    @InjectView(R.id.restaurant_logo)
    protected ImageView restaurantLogo;

    @InjectView(R.id.restaurant_title)
    protected TextView restaurantTitle;

    @InjectView(R.id.restaurant_desc)
    protected TextView restaurantDesc;

    @Inject
    @ExtraKey("order_id")
    protected String orderId;

    @Inject
    @ExtraKey("restaurant_id")
    protected String restaurantId;

    @Inject
    protected OrderService orderService;

    @Inject
    protected UserSession userSession;

    RateOrderPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.rate_order_title);
        setContentView(R.layout.activity_rate_order);

        // The presenter works on the decor view, so it can reach any view in the activity layout
        // set just above; setContentView must therefore come first.
        presenter = new RateOrderPresenter(this, getWindow().getDecorView());
        // Registering the activity lets the presenter call onRateFinished when rating completes.
        presenter.setRateResultListener(this);

        loadRateInfo();
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (presenter.hasCommentInput()) {
            showLeaveDialog();
        } else {
            finish();
        }

        // Returning true marks up navigation as handled even when the leave dialog is shown
        // instead of finishing.
        return true;
    }

    @Override
    public void onBackPressed() {
        if (presenter.hasCommentInput()) {
            showLeaveDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onRateFinished() {
        finish();
    }

    private void loadRateInfo() {
        // The callback is bound to this activity before the request goes out, so the response is
        // delivered in the context of this screen.
        final Callback<RateInfo> callback = new RateInfoCallback(this);
        callback.bindActivity(this);
        orderService.getRateInfo(userSession.getUserId(), orderId, restaurantId, callback);
    }

    private void bindRateInfo(RateInfo rateInfo) {

        // Only the first restaurant is shown; an empty list leaves the header views unchanged.
        Restaurant restaurant = null;
        final List<Restaurant> restaurantList = rateInfo.getRestaurants();
        if (restaurantList.size() > 0) {
            restaurant = restaurantList.get(0);
        }

        if (restaurant != null) {
            boolean brand = restaurant.isBrand();

            // Brand restaurants get a circular placeholder and oval shape, and others get a square
            // placeholder and rectangle, both at size 48.
            ImageLoader2.getInstance()
                    .load(restaurant.getImageUrl())
                    .size(48)
                    .placeholder(brand ? R.drawable.logo_default_circle : R.drawable.logo_default_square)
                    .shape(brand ? ImageShape.OVAL : ImageShape.RECT)
                    .into(restaurantLogo);
            restaurantTitle.setText(restaurant.getName());

            final String flavorText = getFlavorText(restaurant);
            if (StringUtils.isNotEmpty(flavorText)) {
                restaurantDesc.setText(flavorText);
            } else {
                // The description is hidden when there are no flavors, since getFlavorText then
                // returns null.
                restaurantDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Joins the restaurant's flavors with a full-width comma. For example, [a, b, c] gives
     * "a，b，c", and [a] gives "a". A null or empty list gives null, not an empty string.
     */
    private String getFlavorText(Restaurant restaurant) {
        String flavorText;

        final List<String> flavors = restaurant.getFlavors();
        if (flavors == null || flavors.size() == 0) {
            flavorText = null;
        } else {
            flavorText = flavors.get(0);
            int n = flavors.size();
            for (int i = 1; i < n; i++) {
                flavorText += ("，" + flavors.get(i));
            }
        }

        return flavorText;
    }

    /**
     * Confirm dialog with OK and Cancel, whose button handling is delegated to
     * LeaveConfirmListener.
     */
    private void showLeaveDialog() {
        new DialogBuilder(this)
                .title(R.string.alert_common_title)
                .message("目前尚未完成评价哦，确定要离开吗？")
                .positiveText(R.string.ok).negativeText(R.string.cancel).callback(new LeaveConfirmListener(this))
                .show();
    }

}
