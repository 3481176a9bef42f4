/*
 * Shows a blue-bordered status button that, when tapped, fetches the foods of a past order and
 * passes them to rebuy. A tap logs the click, may post an order-list event, and starts an
 * OrderBizApi request. The request's callback picks the path: the full food list, a partial list
 * split into enabled and disabled foods, a dialog for an unsupported case, or an error toast.
 * Unsupported cases are tracked under two event ids, one when the dialog is shown and one when the
 * user confirms it.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.FoodsFetchHolder;
import me.ele.order.biz.model.RebuyFood;
import me.ele.TrackUtils;
import me.ele.UserService2;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.ui.DialogBuilder;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.RebuyCallback;
import me.ele.order.event.OrderListEvent;

public class RebuyButton extends StatusButton {

    /**
     * Set by bindRebuyClick and read by the fetch callbacks, so a later bind replaces the id those
     * callbacks pass to rebuy.
     */
    String restaurantId;
    /**
     * Filled by ViewInjector.inject in init and used when a click starts fetchRebuyData.
     */
    @Inject
    protected OrderBizApi orderService;
    /**
     * Supplies the user id sent with the rebuy fetch.
     */
    @Inject
    protected UserService2 cartService;

    public RebuyButton(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setText(R.string.od_rebuy);
        super.init();
        // Injection runs after super.init, so orderService and cartService stay unset until this
        // line.
        ViewInjector.inject((Object) this);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        setMinHeight(DisplayUtils.dp2px(28.0F));
        setMinWidth(DisplayUtils.dp2px(80.0F));
        setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        setStatefulBackground(R.drawable.od_shape_status_blue_border);
    }

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    /**
     * Stores restaurantId and replaces any earlier click listener; DebouncingOnClickListener drops
     * taps that follow too closely.
     */
    public void bindRebuyClick(final String orderId, final String restaurantId, final int sortIndex) {
        this.restaurantId = restaurantId;
        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // With sortIndex 10 or more, an OrderListEvent is posted before the fetch; with 9
                // or less, it is skipped.
                if (sortIndex >= 10) {
                    EventBus2.getDefault().post(new OrderListEvent());
                }
                fetchRebuyData(orderId);
                logRebuyClick(restaurantId, sortIndex);
                // Tracking errors are caught and printed, so they cannot escape the handler once
                // the fetch has started.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends event 1386 with the restaurant id and list position as arguments.
     */
    private void logRebuyClick(final String id, final int sortIndex) {
        Map<String, Object> args = new HashMap<>();
        args.put("restaurant_id", id);
        args.put("sort_index", sortIndex);
        TrackUtils.trackEvent(this, 1386, args);
    }

    /**
     * Sends event 1380 with the failure type's value, and runs as soon as an unsupported-case
     * dialog is shown.
     */
    private void trackRebuyType(RebuyFailureType type) {
        TrackUtils.trackEvent(ActivityUtils.getActivity(this), 1380, "type", type.value);
    }

    /**
     * Sends event 1381 with the same type field, and runs only when the user confirms the dialog.
     */
    final void reportRebuyType(RebuyFailureType type) {
        TrackUtils.trackEvent(ActivityUtils.getActivity(this), 1381, "type", type.value);
    }

    private void fetchRebuyData(final String orderId) {
        RebuyCallback callback = new RebuyCallback() {
            @Override
            protected void onItemsLoaded(List<RebuyFood> orderFoods) {
                // All foods are available, so the full list goes to rebuy with no holder.
                rebuy(RebuyButton.this.getContext(), restaurantId, orderFoods, null);
            }

            @Override
            protected void onPartialItemsLoaded(List<RebuyFood> orderFoods,
                                                List<RebuyFood> enabledFoods,
                                                List<RebuyFood> disabledFoods) {
                // Enabled and disabled foods go to rebuy in a FoodsFetchHolder, alongside the full
                // order list.
                FoodsFetchHolder foodsFetchHolder = new FoodsFetchHolder(enabledFoods, disabledFoods);
                rebuy(RebuyButton.this.getContext(), restaurantId, orderFoods, foodsFetchHolder);
            }

            @Override
            protected void onPindanNotSupported() {
                // The positive button still calls rebuy, but with an empty list, so no foods are
                // carried over.
                showUnsupportedDialog(RebuyButton.this.getResources().getString(R.string.od_rebuy_not_support_pindan), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        reportRebuyType(RebuyFailureType.PINDAN_OR_MULTI_CARTS);
                        rebuy(RebuyButton.this.getContext(), restaurantId, new LinkedList<RebuyFood>(), null);
                    }
                });
                // Tracked before the user makes any choice in the dialog.
                trackRebuyType(RebuyFailureType.PINDAN_OR_MULTI_CARTS);
            }

            @Override
            protected void onMultiCartsNotSupported() {
                // Same flow as the pindan case, with its own title but the same failure type.
                showUnsupportedDialog(RebuyButton.this.getResources().getString(R.string.od_rebuy_not_support_multi_carts), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        reportRebuyType(RebuyFailureType.PINDAN_OR_MULTI_CARTS);
                        rebuy(RebuyButton.this.getContext(), restaurantId, new LinkedList<RebuyFood>(), null);
                    }
                });
                trackRebuyType(RebuyFailureType.PINDAN_OR_MULTI_CARTS);
            }

            @Override
            protected void onServerError() {
                NaiveToast.makeText(RebuyButton.this.getContext(), "服务器返回错误", 2000).show();
            }
        };

        // Binds the hosting activity and the loading text before the request starts; the fetch
        // sends the order id and the user id from cartService.
        callback.bindActivity(ActivityUtils.getActivity(this));
        callback.setLoadingMessage("正在获取数据...");
        orderService.fetchRebuyFoods(orderId, cartService.getUserId(), callback);
    }

    /**
     * The title is the case-specific text; the content and the positive button text are fixed
     * resources.
     */
    public void showUnsupportedDialog(String content, MaterialDialog.ButtonCallback callback) {
        new DialogBuilder(getContext())
                .title(content)
                .content(R.string.od_rebuy_unsupported_content)
                .positiveTextRes(R.string.od_go_on_shopping)
                .callback(callback)
                .show();
    }

    /**
     * Each constant carries the int sent as the type field in tracking; only PINDAN_OR_MULTI_CARTS
     * is used in this class.
     */
    enum RebuyFailureType {
        PRICE_CHANGE(0),
        DISSATISFY_MINIMUM_AMOUNT(1),
        STOCK_NOT_ENOUGH(2),
        PINDAN_OR_MULTI_CARTS(3);
        private final int value;

        RebuyFailureType(int value) {
            this.value = value;
        }
    }
}
