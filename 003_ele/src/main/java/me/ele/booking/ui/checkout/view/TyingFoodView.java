/*
 * Shows one add-on food offered at checkout and lets the user change how many they take, with a
 * buy button when none are chosen and plus and minus controls otherwise. bind stores the
 * CartFoodItem and draws its name, image, sales, quantity, price and button states; the click
 * handlers then change that same item's quantity in place. Each change sends the selected add-on
 * foods through CheckoutManager, updates the local cart and logs a tracking event. As a
 * CheckoutSelectionListener, the view also logs a single exposure event once its bottom edge
 * scrolls within the given y.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.CartService;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ViewUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.CheckoutSelectionListener;
import me.ele.component.widget.NumTextView;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.cart.CartResultCallback;
import me.ele.service.cart.ServerCartService;
import me.ele.service.shopping.model.ServerCartExtras;

public class TyingFoodView extends RelativeLayout implements CheckoutSelectionListener {

    @BindView(R.id.multiply)
    TextView addView;
    @BindView(R.id.status_and_rating_parent)
    TextView minusView;
    @BindView(R.id.rate)
    TextView qtyView;
    @BindView(R.id.food_name)
    TextView nameView;
    @BindView(R.id.sale_desc)
    TextView salesView;
    @BindView(R.id.brand_indicator)
    NumTextView descView;
    @BindView(R.id.shop_name)
    TextView buyButtonView;
    @BindView(R.id.error_notice_button2)
    ImageView imageView;
    @BindView(R.id.btn_dismiss)
    ViewGroup operationLayout;

    @Inject
    protected ServerCartService orderRepository;
    @Inject
    protected CartService cartRepository;

    @Inject
    protected CheckoutManager checkoutService;
    /**
     * Set only by bind and changed in place by the click handlers, so bind must run before any
     * click or scroll callback.
     */
    private CartFoodItem tyingFood;

    /**
     * Keeps the exposure event in onIndexSelected to once per view instance.
     */
    private boolean exposed = false;

    public TyingFoodView(Context context) {
        this(context, null);
    }

    public TyingFoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TyingFoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before binding, and dependencies are injected
        // before initListeners, because the handlers use both the bound views and checkoutService.
        ViewInjector.bindViews(LayoutInflater.from(getContext()).inflate(R.layout.bk_checkout_tying_food, this));

        ViewInjector.inject(this);

        initListeners();
    }

    private void initListeners() {
        setBackgroundResource(R.color.white);
        // Enlarges the tap area of the small plus and minus controls by 10, in units set by
        // ViewUtils.
        ViewUtils.expandTouchArea(addView, 10);
        ViewUtils.expandTouchArea(minusView, 10);

        // The buy button and the plus control share increaseQuantity. The debouncing listener
        // drops quick repeat taps, so one tap adds one item.
        buyButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                increaseQuantity();

                // The quantity change has already been sent, so a tracking failure is caught and
                // printed and does not undo it.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                increaseQuantity();

                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        minusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Decreasing stops at zero: a tap at quantity 0 changes nothing and sends no
                // event, but the click is still tracked.
                final int qty = tyingFood.getQuantity();
                if (qty != 0) {
                    tyingFood.setQuantity(qty - 1);
                    updateCart();

                    Map<String, Object> params = new HashMap<>();
                    params.put("restaurant_id", checkoutService.getCheckoutInfo().getShopId());
                    params.put("dish_id", tyingFood.getId());
                    // Status 0 marks a decrease here; increaseQuantity sends the same fields with
                    // status 1.
                    params.put("status", 0);
                    params.put("activity_ids", getActivityIds());
                    params.put("tying_food_rank_id", checkoutService.getCheckoutInfo().getTyingFoodRankId());
                    TrackUtils.trackViewEvent(addView, 103139, params);
                }

                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void increaseQuantity() {
        // With no checkout info there is no shop id to report, so the tap is ignored.
        if (checkoutService.getCheckoutInfo() == null) {
            return;
        }

        final int qty = tyingFood.getQuantity();
        // Stock is the upper limit: with quantity 2 and stock 2 the tap does nothing.
        if (qty < tyingFood.getStock()) {
            tyingFood.setQuantity(qty + 1);
            updateCart();

            Map<String, Object> params = new HashMap<>();
            params.put("restaurant_id", checkoutService.getCheckoutInfo().getShopId());
            params.put("dish_id", tyingFood.getId());
            params.put("status", 1);
            params.put("activity_ids", getActivityIds());
            params.put("tying_food_rank_id", checkoutService.getCheckoutInfo().getTyingFoodRankId());
            TrackUtils.trackViewEvent(addView, 103139, params);
        }
    }

    /**
     * Returns the activity ids joined by commas, such as "a1,a2", or null when the item has no
     * activities.
     */
    private String getActivityIds() {
        List<String> ids = new ArrayList<>();
        List<ServerCartExtras.Extra> activities = tyingFood.getActivities();
        if (CollectionUtils.isEmpty(activities)) {
            return null;
        }

        for (ServerCartExtras.Extra activity : activities) {
            ids.add(activity.getId());
        }
        return TextUtils.join(",", ids);
    }

    public void bind(CartFoodItem tyingFood) {
        this.tyingFood = tyingFood;

        // Quantity 0 shows only the buy button; any higher quantity shows only the plus and minus
        // layout.
        if (tyingFood.getQuantity() == 0) {
            operationLayout.setVisibility(GONE);
            buyButtonView.setVisibility(VISIBLE);
        } else {
            operationLayout.setVisibility(VISIBLE);
            buyButtonView.setVisibility(GONE);
        }

        int monthSales = tyingFood.getMonthSales();
        // The sales label is hidden when monthly sales are zero or less.
        if (monthSales > 0) {
            salesView.setText(String.format(" %d人换购", tyingFood.getMonthSales()));
            salesView.setVisibility(View.VISIBLE);
        } else {
            salesView.setVisibility(View.GONE);
        }

        nameView.setText(tyingFood.getName());

        qtyView.setText(String.valueOf(tyingFood.getQuantity()));

        updateImage();

        updatePrice();

        updateButtons();
    }

    private void updateImage() {
        String imageHash = tyingFood.getImageHash();
        // An item with no image hash hides the image instead of loading one.
        if (StringUtils2.isEmpty(imageHash)) {
            imageView.setVisibility(GONE);
        } else {
            ImageLoader.getInstance()
                    .load(imageHash)
                    .size(60)
                    .into(imageView);
            imageView.setVisibility(VISIBLE);
        }
    }


    private void updateButtons() {
        final int qty = tyingFood.getQuantity();
        final int stock = tyingFood.getStock();

        // Plus is enabled only below stock and minus only above zero. For example, quantity 0 with
        // stock 3 enables plus and disables minus.
        addView.setEnabled(qty < stock);
        minusView.setEnabled(qty > 0);
    }

    private void updatePrice() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // the first activity adjusts the price, never below zero
        double originalPrice = tyingFood.getPrice();
        double displayPrice = originalPrice;
        // The first activity's price is added to the item price. For example, 10 plus -3 shows 7
        // in red with 10 struck through, and 10 plus -12 is clamped to 0.
        if (CollectionUtils.isNotEmpty(tyingFood.getActivities())) {
            displayPrice = Math.max(originalPrice + tyingFood.getActivities().get(0).getPrice(), 0);
        }

        SpannableString display = buildPriceSpan(StringUtils2.formatPrice(displayPrice), 12, 16);
        display.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.bk_color_red)), 0, display.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(display);

        // The struck-through original price appears only when the shown price is lower. A positive
        // activity price raises the shown price and adds no original price.
        if (displayPrice < originalPrice) {
            SpannableString origin = buildPriceSpan(StringUtils2.formatPrice(originalPrice), 11, 12);
            origin.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_9)), 0, origin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            origin.setSpan(new StrikethroughSpan(), 0, origin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ").append(origin);
        }
        descView.setText(builder);
    }

    /**
     * Gives the first character size1 and the rest size2, both in dip because the second argument
     * of AbsoluteSizeSpan is true.
     */
    private SpannableString buildPriceSpan(CharSequence priceText, int size1, int size2) {
        SpannableString price = new SpannableString(priceText);
        price.setSpan(new AbsoluteSizeSpan(size1, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        price.setSpan(new AbsoluteSizeSpan(size2, true), 1, priceText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return price;
    }


    private void updateCart() {
        final Activity activity = ActivityUtils.getActivity(getContext());
        // Once checkout is ready, the changed item is written to the local cart for that shop and
        // the server cart for the shop is cleared. Both result callbacks of the clear are left
        // empty.
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(activity) {
            @Override
            public void onCheckoutReady(final CheckoutInfo info) {
                cartRepository.updateFood(info.getShopId(), tyingFood);
                orderRepository.clearCart(info.getShopId(), new CartResultCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        };
        // The loading text is shown through the callback bound to the host activity while the
        // checkout submits.
        callback.bind(activity).showLoading("正在设置...", false);
        try {
            // The selected add-on foods come from the current checkout info, or null when there is
            // none.
            final List<CartFoodItem> tyingFoods = checkoutService.getCheckoutInfo() == null ? null : checkoutService
                    .getCheckoutInfo().getSelectedTyingFoods();
            CheckoutManager.getInstance().submitWithTyingFoods(tyingFoods, callback);
        } catch (CheckoutRequiredException e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public void onIndexSelected(int y) {
        CheckoutInfo info = checkoutService.getCheckoutInfo();
        if (info == null) {
            return;
        }

        Rect rect = new Rect();
        // A zero bottom, which a fresh Rect keeps, is treated as not yet laid out or not visible.
        getGlobalVisibleRect(rect);
        int bottom = rect.bottom;

        // The event fires once, when the view's bottom is on or above y. For example, bottom 900
        // with y 1200 fires it, and bottom 1300 does not.
        if (bottom != 0 && !exposed && bottom <= y) {
            exposed = true;

            Map<String, Object> params = new HashMap<>();
            params.put("restaurant_id", info.getShopId());
            params.put("dish_id", tyingFood.getId());
            params.put("tying_food_rank_id", info.getTyingFoodRankId());
            TrackUtils.trackPageEvent(ActivityUtils.getActivity(getContext()), 103138, params);
        }
    }
}
