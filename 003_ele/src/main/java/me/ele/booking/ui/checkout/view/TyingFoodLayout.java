/*
 * Shows the checkout section of add-on foods. bindInfo hides the section when the list is null.
 * Otherwise it sets the header, grows or shrinks one TyingFoodView per food, binds each, refreshes
 * the subtotal line and sends a page event the first time. onIndexSelected forwards the scroll
 * threshold to every item view and sends a one-time exposure event for the whole section. Both
 * events carry the comma-joined dish and activity id strings built from the info saved by
 * bindInfo.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.CheckoutSelectionListener;
import me.ele.component.widget.SpanTextView;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.shopping.model.ServerCartExtras;

public class TyingFoodLayout extends LinearLayout implements CheckoutSelectionListener {

    /**
     * Filled by ViewInjector.bindViews in the constructor, after the layout is inflated into this
     * view.
     */
    @BindView(R.id.score)
    protected SpanTextView headerView;

    @BindView(R.id.fee_info)
    protected TextView feeView;

    @BindView(R.id.sale)
    protected LinearLayout tyingFoodContainer;

    /**
     * Set by bindInfo and read by every later method, so bindInfo must run first.
     */
    private CheckoutInfo info;

    /**
     * Kept in the same order as the children of tyingFoodContainer, so view i shows food i.
     */
    private List<TyingFoodView> tyingFoodViews = new ArrayList<>();

    /**
     * One-shot flags that are never reset: exposed guards the exposure event and reported guards
     * the bind-time event.
     */
    private boolean exposed;
    private boolean reported;

    public TyingFoodLayout(Context context) {
        this(context, null);
    }

    public TyingFoodLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TyingFoodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bk_checkout_tying_food_layout, this);

        ViewInjector.bindViews(this);
    }

    public void bindInfo(CheckoutInfo info) {
        this.info = info;

        // A null list hides the section. An empty list keeps it visible with no item views, and
        // hasTyingFoods then reports false.
        if (info.getTyingFoods() == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            headerView.reset().append(SpanTextView.newPiece("超值换购  ").textStyle(1).textSize(15).textColor(ResourceUtils.getColor(R.color.black))).commit();

            // grow or shrink the item views to match the food count
            int count = info.getTyingFoods().size();
            // Relies on the container holding only the views kept in tyingFoodViews, so the two
            // counts match.
            int existCount = tyingFoodContainer.getChildCount();
            if (count > existCount) {
                for (int i = 0; i < count - existCount; i++) {
                    TyingFoodView tyingFoodView = new TyingFoodView(getContext());
                    tyingFoodContainer.addView(tyingFoodView);
                    tyingFoodViews.add(tyingFoodView);
                }
            } else if (count < existCount) {
                // Removes from the end so lower indices stay valid: with 3 views and 1 food, i
                // runs 2 then 1, leaving view 0.
                for (int i = existCount - 1; i > count - 1; i--) {
                    tyingFoodContainer.removeView(tyingFoodViews.get(i));
                    tyingFoodViews.remove(i);
                }
            }

            // After resizing, both lists have the same size, so get(i) stays in range.
            for (int i = 0; i < tyingFoodViews.size(); i++) {
                CartFoodItem tyingFood = info.getTyingFoods().get(i);
                tyingFoodViews.get(i).bind(tyingFood);
            }

            updateFeeView();

            if (!reported) {
                reported = true;

                Map<String, Object> params = new HashMap<>();
                params.put("restaurant_id", info.getShopId());
                params.put("dish_ids", getDishIds());
                params.put("tying_food_rank_id", info.getTyingFoodRankId());
                params.put("activity_ids", getActivityIds());
                TrackUtils.trackPageEvent(ActivityUtils.getActivity(getContext()), 104067, params);
            }
        }
    }

    /**
     * Counts item views, so this is false before bindInfo and after binding an empty list.
     */
    public boolean hasTyingFoods() {
        return CollectionUtils.isNotEmpty(tyingFoodViews);
    }

    /**
     * The subtotal line is hidden at zero or below, but its text is still rebuilt. The title gets
     * 14dp, the price's first character 17dp and the rest 21dp, so a five-character price has one
     * 17dp character and four 21dp characters.
     */
    private void updateFeeView() {
        double totalFee = info.getTyingFoodTotal();
        feeView.setVisibility(totalFee <= 0 ? View.GONE : View.VISIBLE);
        SpannableString title = new SpannableString("小计");
        title.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString feeStr = new SpannableString(StringUtils2.formatPrice(totalFee));
        feeStr.setSpan(new AbsoluteSizeSpan(17, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        feeStr.setSpan(new AbsoluteSizeSpan(21, true), 1, StringUtils2.formatPrice(totalFee).length(), Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);
        CharSequence s = TextUtils.concat(title, "  ", feeStr);
        feeView.setText(s);
    }

    @Override
    public void onIndexSelected(int y) {
        // Item views exist only after bindInfo, so this check also keeps info from being read
        // before it is set.
        if (CollectionUtils.isEmpty(tyingFoodViews)) {
            return;
        }

        for (TyingFoodView tyingFoodView : tyingFoodViews) {
            tyingFoodView.onIndexSelected(y);
        }

        // report exposure once the bottom of this layout has scrolled into view
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        int bottom = rect.bottom;
        // A zero bottom is taken as off screen. The event fires once the section's bottom edge is
        // at or above y.
        if (bottom != 0 && !exposed && bottom <= y) {
            exposed = true;

            Map<String, Object> params = new HashMap<>();
            params.put("restaurant_id", info.getShopId());
            params.put("dish_ids", getDishIds());
            params.put("tying_food_rank_id", info.getTyingFoodRankId());
            params.put("activity_ids", getActivityIds());
            TrackUtils.trackPageEvent(ActivityUtils.getActivity(getContext()), 103137, params);
        }
    }

    /**
     * A set removes activity ids shared by several foods, so order is not kept. Returns null
     * without foods, and an empty string when no food has activities.
     */
    private String getActivityIds() {
        Set<String> ids = new HashSet<>();
        List<CartFoodItem> tyingFoods = info.getTyingFoods();
        if (CollectionUtils.isEmpty(tyingFoods)) {
            return null;
        }

        for (CartFoodItem tyingFood : tyingFoods) {
            List<ServerCartExtras.Extra> activities = tyingFood.getActivities();
            if (!CollectionUtils.isEmpty(activities)) {
                for (ServerCartExtras.Extra activity : activities) {
                    ids.add(activity.getId());
                }
            }
        }
        return TextUtils.join(",", ids);
    }

    /**
     * Keeps food order and duplicates, e.g. ids 11 and 12 give "11,12". Returns null without
     * foods.
     */
    private String getDishIds() {
        List<String> ids = new ArrayList<>();
        List<CartFoodItem> tyingFoods = info.getTyingFoods();
        if (CollectionUtils.isEmpty(tyingFoods)) {
            return null;
        }
        for (CartFoodItem tyingFood : tyingFoods) {
            ids.add(String.valueOf(tyingFood.getId()));
        }
        return TextUtils.join(",", ids);
    }
}
