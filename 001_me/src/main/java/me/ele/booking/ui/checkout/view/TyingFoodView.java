/*
 * Shows one add-on ("tying") food row on the checkout page and lets the user change its quantity
 * one step at a time. update() stores the CartFoodItem and redraws the labels, image, price and
 * button state. The buy, add and minus clicks change that item's quantity in place, then call
 * postCheckoutInStep, which asks CheckoutManager to recompute checkout and, on success, sends the
 * same step to the server cart. Each click sends a tracking event, and onScrollCheckout sends an
 * exposure event once. update() must run before any click or scroll callback, because they all
 * read tyingFood.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TextViewUtils;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.CheckoutScrollListener;
import me.ele.component.widget.NumTextView;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.cart.CartResultCallbackAdapter;
import me.ele.service.cart.LocalCartService;
import me.ele.service.cart.ServerCartService;
import me.ele.service.shopping.model.CartItem;
import me.ele.service.shopping.model.ServerCartExtras;

public class TyingFoodView extends LinearLayout implements CheckoutScrollListener {

    @BindView(R.id.add)
    public TextView addView;

    @BindView(R.id.minus)
    public TextView minusView;

    @BindView(R.id.quantity)
    public TextView qtyView;

    @BindView(R.id.food_name)
    public TextView nameView;

    @BindView(R.id.sale_desc)
    public TextView salesView;

    @BindView(R.id.buy_btn)
    public TextView buyButtonView;

    @BindView(R.id.food_image)
    public ImageView imageView;

    @BindView(R.id.food_desc)
    public NumTextView descView;

    @BindView(R.id.operation_layout)
    public ViewGroup operationLayout;

    @BindView(R.id.tying_food_divider)
    public View foodItemDivider;

    /**
     * Set by update() and changed in place by the quantity clicks, so it stays null until the
     * first update() call.
     */
    public CartFoodItem tyingFood;

    /**
     * One-way flag so the exposure event fires at most once per view instance; update() does not
     * reset it.
     */
    public boolean exposed = false;

    @Inject
    public LocalCartService localCartService;

    @Inject
    public ServerCartService serverCartService;

    @Inject
    public CheckoutManager checkoutManager;

    public TyingFoodView(Context context) {
        this(context, null);
    }

    public TyingFoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TyingFoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root adds the layout's children to this LinearLayout; views must
        // be bound before init(), which sets listeners on them.
        ViewInjector.bindViews(LayoutInflater.from(getContext()).inflate(R.layout.bk_checkout_tying_food, this));
        // Fills the @Inject service and manager fields, which the click handlers and callbacks use
        // later.
        ViewInjector.inject(this);
        init();
    }

    private void init() {
        setBackgroundResource(R.color.white);
        // Enlarges the hit area of the small plus and minus labels by 10 without changing their
        // drawn size.
        TextViewUtils.expandTouchArea(addView, 10);
        TextViewUtils.expandTouchArea(minusView, 10);
        setPadding(DensityUtils.dp2px(15f), 0, 0, 0);

        // Buy and add run the same logic; buy is the control shown while the quantity is 0.
        buyButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                doSelectItem();
           }
        });
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                doSelectItem();
            }
        });
        minusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                int qty = tyingFood.getQuantity();
                // A quantity of 0 cannot go lower, so the click does nothing and sends no event.
                if (qty == 0) {
                    return;
                }
                // The item is changed in place before the network step, so the checkout request
                // sees the new count.
                tyingFood.setQuantity(--qty);
                postCheckoutInStep(-1);

                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("restaurant_id", checkoutManager.getCheckoutInfo().getShopId());
                paramMap.put("dish_id", tyingFood.getId());
                // Status 0 marks a removal; the add path sends 1 under the same event id, so the
                // two share one report.
                paramMap.put("status", 0);
                paramMap.put("activity_ids", getActivityIds());
                paramMap.put("tying_food_rank_id", checkoutManager.getCheckoutInfo().getTyingFoodRankId());
                // The business type is sent shifted by one, e.g. type 0 is reported as 1.
                paramMap.put("biz_type", checkoutManager.getCheckoutInfo().getBusinessType() + 1);
                TrackUtils2.trackEvent(addView, 103139, paramMap);
                //SPM ,Button_TyingCommodity
                Map<String, String> spmParams = new HashMap<>(7);
                spmParams.put("restaurant_id", checkoutManager.getCheckoutInfo().getShopId());
                spmParams.put("biz_type", String.valueOf(checkoutManager.getCheckoutInfo().getBusinessType() + 1));
                spmParams.put("dish_id", String.valueOf(tyingFood.getId()));
                spmParams.put("status", "0");
                spmParams.put("activity_ids", getActivityIds());
                spmParams.put("tying_food_rank_id", checkoutManager.getCheckoutInfo().getTyingFoodRankId());
                SpmTracker.trackClick("Button-tyingcommodity", spmParams,
                    new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "tyingcommodity";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    }
                );
            }
        });
    }

    /**
     * Adds one unit if checkout info exists and stock allows. With stock 2, a quantity of 1
     * becomes 2 and posts step +1, while a quantity of 2 returns at once. It does not refresh the
     * quantity label or button state itself.
     */
    final void doSelectItem() {
        CheckoutInfo checkoutInfo = checkoutManager.getCheckoutInfo();
        if (checkoutInfo == null) {
            return;
        }

        int qty = tyingFood.getQuantity();
        if (qty >= tyingFood.getStock()) {
            return;
        }
        tyingFood.setQuantity(++qty);
        postCheckoutInStep(1);

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("restaurant_id", checkoutInfo.getShopId());
        paramMap.put("dish_id", tyingFood.getId());
        paramMap.put("status", 1);
        paramMap.put("activity_ids", getActivityIds());
        paramMap.put("tying_food_rank_id", checkoutInfo.getTyingFoodRankId());
        paramMap.put("biz_type", checkoutInfo.getBusinessType() + 1);
        TrackUtils2.trackEvent(addView, 103139, paramMap);
        //SPM ,Button_TyingCommodity
        Map<String, String> spmParams = new HashMap<>(7);
        spmParams.put("restaurant_id", checkoutInfo.getShopId());
        spmParams.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
        spmParams.put("dish_id", String.valueOf(tyingFood.getId()));
        spmParams.put("status", "1");
        spmParams.put("activity_ids", getActivityIds());
        spmParams.put("tying_food_rank_id", checkoutInfo.getTyingFoodRankId());
        SpmTracker.trackClick("Button-tyingcommodity", spmParams,
            new SpmTracker.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "tyingcommodity";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            }
        );
    }

    /**
     * Joins the ids of the item's activities with commas, e.g. ids "a" and "b" give "a,b". It
     * returns null rather than an empty string when there are no activities, and that null goes
     * into the tracking maps.
     */
    final String getActivityIds() {
        List<String> activityIds = new ArrayList<>();
        List<ServerCartExtras.Extra> extras = tyingFood.getActivities();
        if (ListUtils.isEmpty(extras)) {
            return null;
        }
        for (ServerCartExtras.Extra extra : extras) {
            activityIds.add(extra.getId());
        }
        return TextUtils.join(",", activityIds);
    }

    public void update(CartFoodItem tyingFood, boolean hideDivider) {
        this.tyingFood = tyingFood;

        // A zero quantity shows only the buy button; any other count shows the plus/minus controls
        // instead.
        if (tyingFood.getQuantity() == 0) {
            operationLayout.setVisibility(View.GONE);
            buyButtonView.setVisibility(View.VISIBLE);
        } else {
            operationLayout.setVisibility(View.VISIBLE);
            buyButtonView.setVisibility(View.GONE);
        }

        // The sales line appears only when the monthly count is positive.
        if (tyingFood.getMonthSales() > 0) {
            salesView.setText(String.format(" %d人换购", tyingFood.getMonthSales()));
            salesView.setVisibility(View.VISIBLE);
        } else {
            salesView.setVisibility(View.GONE);
        }

        nameView.setText(tyingFood.getName());
        qtyView.setText(String.valueOf(tyingFood.getQuantity()));

        updateImageView();
        updateDescView();
        updateOperationView();

        // INVISIBLE keeps the divider's space in the layout, so rows keep the same height whether
        // or not the line is drawn.
        if (hideDivider) {
            foodItemDivider.setVisibility(View.INVISIBLE);
        } else {
            foodItemDivider.setVisibility(View.VISIBLE);
        }
    }

    private void updateImageView() {
        String imageHash = tyingFood.getImageHash();
        // With no image hash the image is removed from layout instead of showing an empty box.
        if (StringUtils2.isEmpty(imageHash)) {
            imageView.setVisibility(View.GONE);
        } else {
            ImageUrlBuilder imageBuilder = ImageUrlBuilder.fromHash(imageHash).size(60);
            ImageLoader2.load(imageBuilder).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private void updateOperationView() {
        int quantity = tyingFood.getQuantity();
        int stock = tyingFood.getStock();
        // With stock 3 and quantity 3, add is disabled and minus stays enabled; at quantity 0,
        // minus is disabled.
        addView.setEnabled(quantity < stock);
        minusView.setEnabled(quantity > 0);
    }

    private void updateDescView() {
        SpannableStringBuilder descBuilder = new SpannableStringBuilder();
        double price = tyingFood.getPrice();
        // apply the first activity's price offset, never going below zero
        if (ListUtils.isNotEmpty(tyingFood.getActivities())) {
            // For example, a price of 10 with an offset of -8 gives 2, and an offset of -12 gives
            // 0.
            price = Math.max(price + tyingFood.getActivities().get(0).getPrice(), 0);
        }
        SpannableString priceSS = getMoneyString(StringUtils2.formatPrice(price), 12, 16);
        priceSS.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.bk_color_red)), 0, priceSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descBuilder.append(priceSS);

        // The struck-through original price appears only when the shown price is lower. A positive
        // offset shows just the raised price.
        if (price < tyingFood.getPrice()) {
            SpannableString originPriceSS = getMoneyString(StringUtils2.formatPrice(tyingFood.getPrice()), 11, 12);
            originPriceSS.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_9)), 0, originPriceSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            originPriceSS.setSpan(new StrikethroughSpan(), 0, originPriceSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descBuilder.append(" ").append(originPriceSS);
        }

        descView.setText(descBuilder);
    }

    /**
     * Draws the first character at firstTextSize dp and the rest at lastTextSize dp. priceText
     * must be at least one character long, because the first span covers index 0 to 1.
     */
    private SpannableString getMoneyString(CharSequence priceText, int firstTextSize, int lastTextSize) {
        SpannableString ss = new SpannableString(priceText);
        ss.setSpan(new AbsoluteSizeSpan(firstTextSize, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(lastTextSize, true), 1, priceText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Shows a "setting" loading message on the host activity, then asks the shared CheckoutManager
     * to recompute with the currently selected add-on foods. Only after that succeeds is the
     * server cart told to move this item by step, marked as a tying food. If checkout cannot
     * proceed, the activity is closed.
     */
    final void postCheckoutInStep(int step) {
        final Activity activity = ContextUtils.getActivity(getContext());
        CheckoutManager.CheckoutCallback checkoutCallback =
                new CheckoutManager.CheckoutCallback(activity) {
                    @Override
                    public void onSuccess(CheckoutInfo checkoutInfo) {
                        // step is captured by the callback, so a +1 or -1 reaches the cart exactly
                        // as the click passed it.
                        serverCartService.updateItem(checkoutInfo.getShopId(), CartItem.newItem(
                                tyingFood.getId(), tyingFood.getSkuId()).setStep(step).setAttrs(
                                tyingFood.getAttrs()).setSpecs(tyingFood.getSpecs()).setIsTyingFood(true),
                                new CartResultCallbackAdapter());
                    }
                };
        checkoutCallback.bind(activity)
            .withLoading("正在设置...", false);
        try {
            // Null checkout info is passed on as a null selection rather than stopping here.
            CheckoutManager.getInstance().updateTyingFoods(checkoutManager.getCheckoutInfo() == null ? null :
                checkoutManager.getCheckoutInfo().getSelectedTyingFoods(), checkoutCallback);
        } catch (CheckoutRequiredException e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public void onScrollCheckout(int padding) {
        CheckoutInfo checkoutInfo = checkoutManager.getCheckoutInfo();
        if (checkoutInfo == null) {
            return;
        }

        Rect localRect = new Rect();
        getGlobalVisibleRect(localRect);
        int bottom = localRect.bottom;
        // The event fires only after the row has scrolled to or above padding. For example, with
        // padding 1500, a visible bottom of 1200 fires it and 1600 does not. A bottom of 0 is
        // treated as not on screen.
        if (bottom == 0 || exposed || bottom > padding) {
            return;
        }

        exposed = true;
        Map<String, Object> params = new HashMap<>();
        params.put("restaurant_id", checkoutInfo.getShopId());
        params.put("dish_id", tyingFood.getId());
        params.put("tying_food_rank_id", checkoutInfo.getTyingFoodRankId());
        params.put("biz_type", checkoutInfo.getBusinessType() + 1);
        TrackUtils2.trackEvent(ContextUtils.getActivity(getContext()), 103138, params);
        //SPM exposure, tyingcommodity
        Map<String, String> spmParams = new HashMap<>(4);
        spmParams.put("restaurant_id", checkoutInfo.getShopId());
        spmParams.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
        // The exposure map uses the key dish_ids, while the click maps use dish_id.
        spmParams.put("dish_ids", String.valueOf(tyingFood.getId()));
        SpmTracker.trackExposure("Page_Check_Exposure-tyingcommodity", spmParams);
    }
}
