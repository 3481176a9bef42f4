/*
 * A grey reorder button that sends the user back to shopping with a previous order's cart. The
 * private constructor injects OrderBiz and AddressService through ViewInjector, and create sets
 * the label and grey styling, so every instance comes from create. updateView captures the cart
 * data, url, ids and list index in a click listener; on click it may post a RebuyEvent, then
 * navigates, then tracks. goShopping prefers the url when it is non-empty and otherwise opens the
 * catering route with the cart operations as a parameter.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.ViewInjector;
import me.ele.base.utils.NavigationUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTracker;
import me.ele.order.biz.OrderBiz;
import me.ele.order.event.RebuyEvent;
import me.ele.order.listener.OnViewClickListener;
import me.ele.order.ui.detail.adapter.OrderActionButton;
import me.ele.router.UrlRouter;
import me.ele.service.address.AddressService;
import me.ele.service.shopping.CartOperations;

public class RebuyButton extends OrderActionButton {
    private static transient IpChange $ipChange;

    /**
     * Index threshold for posting a RebuyEvent: an index of 10 or more posts it, so 12 posts and 9
     * does not.
     */
    static final int PER_PAGE_SIZE = 10;
    /**
     * Filled by ViewInjector.inject in the constructor.
     */
    @Inject
    protected OrderBiz orderBiz;
    @Inject
    protected AddressService addressService;

    static {
        ReportUtil.addClassCallTime(1132151572);
    }

    private RebuyButton(Context context) {
        super(context);
        // Injection runs in the constructor, so the fields are set before create returns the
        // button.
        ViewInjector.inject((Object) this);
    }

    public static RebuyButton create(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40488")) {
            return (RebuyButton) change.ipc$dispatch("40488", new Object[]{context});
        }
        RebuyButton button = new RebuyButton(context);
        button.setText(ResourceUtils.getString(R.string.od_rebuy));
        button.setTextColor(ResourceUtils.getColor(R.color.od_action_button_text_gray));
        button.setBackgroundResource(R.drawable.od_shape_grey_button);
        return button;
    }

    /**
     * Each call replaces the click listener. All five arguments are captured and only read when
     * the button is tapped.
     */
    public void updateView(final CartOperations cartOps,
                           final String url,
                           final String orderId,
                           final String restaurantId,
                           final int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40514")) {
            change.ipc$dispatch("40514", new Object[]{this, cartOps, url, orderId, restaurantId, index});
            return;
        }
        setOnClickListener(new OnViewClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1370935969);
            }

            @Override
            public void onViewClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40531")) {
                    change1.ipc$dispatch("40531", new Object[]{this, v});
                    return;
                }
                // The event is posted before navigation starts; indexes below PER_PAGE_SIZE skip
                // it.
                if (index >= PER_PAGE_SIZE) {
                    EventBus.getInstance().post(new RebuyEvent());
                }
                goShopping(cartOps, url, restaurantId);
                trackRebuyClick(orderId, restaurantId, index);
            }
        });
    }

    /**
     * The second argument is the url passed to updateView; it decides which of the two navigation
     * paths is taken.
     */
    private void goShopping(CartOperations cartOperations,
                            String cartOperationsStr,
                            String restaurantId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40498")) {
            change.ipc$dispatch("40498", new Object[]{this, cartOperations, cartOperationsStr, restaurantId});
            return;
        }
        // A non-empty url wins: it is opened as is and cartOperations is ignored. A null or empty
        // url falls through to the catering route.
        if (StringUtils2.isNotEmpty(cartOperationsStr)) {
            NavigationUtils.open(getContext(), cartOperationsStr);
            return;
        }
        // Opens the catering page for the restaurant with the cart view expanded, marks the source
        // as order_rebuy and passes the CartOperations object as a parameter.
        UrlRouter.from(getContext(), "eleme://catering")
                .putParam("restaurant_id", restaurantId)
                .putParam("auto_expand_cart_view", 1)
                .putParam("shopping_come_from", "order_rebuy")
                .putParam("cart_operations", cartOperations)
                .open();
    }

    private void trackRebuyClick(String orderId, String restaurantId, int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40507")) {
            change.ipc$dispatch("40507", new Object[]{this, orderId, restaurantId, index});
            return;
        }
        // The view-tracker event carries the restaurant id and the list index as sort_index; the
        // click event below carries the order and restaurant ids.
        Map<String, Object> properties = new HashMap<>();
        properties.put("restaurant_id", restaurantId);
        properties.put("sort_index", index);
        ViewTracker.trackEvent(this, 1386, properties);

        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("restaurant_id", restaurantId);
        // The SpmProvider supplies the fixed parts order and rebuy for this click.
        UTTrackerUtil.trackClick(this, "Button_ReBuy", map, new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1370935970);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40242")) {
                    return (String) change.ipc$dispatch("40242", new Object[]{this});
                }
                return "order";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40247")) {
                    return (String) change.ipc$dispatch("40247", new Object[]{this});
                }
                return "rebuy";
            }
        });
    }
}
