package me.ele.order.ui.im;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.BizCallback;
import me.ele.ClickTracker;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.im.OrderCardProvider;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.model.OrderStatusInfo;

/**
 * Adds an order status card to the chat. Tapping the card opens the order; tapping the reward
 * button opens the rider page.
 */
public class ImOrderStatusPresenter implements OrderCardProvider {

    private static final String DELIVERING_ICON_URI = "asset:///base_im_status_delivering.gif";
    private static final String AT_SHOP_ICON_URI = "asset:///base_im_status_at_shop.gif";
    @Inject
    public OrderBizApi orderService;
    @Inject
    public UserService userService;

    /**
     * Injection is requested at construction. The injected services are used by bindOrderStatus
     * and by the click handlers.
     */
    public ImOrderStatusPresenter() {
        ViewInjector.inject(this);
    }

    @Override
    public void onViewAttached(ViewGroup orderInfo) {
    }

    /**
     * Builds a detached card; the caller adds it to the container. Rider states 0 and 1 show
     * animated asset GIFs with arrive info visible. State 2 hides arrive info and loads the
     * restaurant image. Any other state leaves the layout's defaults for both.
     */
    private View createStatusCard(ViewGroup container, OrderStatusInfo statusInfo, final String orderId) {
        View statusContainer = LayoutInflater.from(container.getContext()).inflate(R.layout.od_view_im_order_status_card, container, false);
        SimpleDraweeView statusImage = (SimpleDraweeView) statusContainer.findViewById(R.id.image);
        TextView orderStatus = (TextView) statusContainer.findViewById(R.id.status);
        TextView orderShop = (TextView) statusContainer.findViewById(R.id.shop);
        TextView orderArriveTime = (TextView) statusContainer.findViewById(R.id.time);
        View arriveInfo = statusContainer.findViewById(R.id.arrive_info);
        View arrow = statusContainer.findViewById(R.id.arrow);
        TextView reward = (TextView) statusContainer.findViewById(R.id.reward);

        switch (statusInfo.getRiderState()) {
            case 0:
                arriveInfo.setVisibility(View.VISIBLE);
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(DELIVERING_ICON_URI))
                        .setAutoPlayAnimations(true)//这句不要了就不会动了
                        .build();
                statusImage.setController(controller);
                break;

            case 1:
                arriveInfo.setVisibility(View.VISIBLE);
                DraweeController atShopController = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(AT_SHOP_ICON_URI))
                        .setAutoPlayAnimations(true)
                        .build();
                statusImage.setController(atShopController);
                break;

            case 2:
                arriveInfo.setVisibility(View.GONE);
                ImageLoader.getInstance().load(statusInfo.getRestaurantImage()).size(32).placeholder(R.drawable.od_logo_default_rect_round).into(statusImage);
                break;

            default:
                break;
        }

        // The reward button replaces the arrow only when the rider page URL is non-empty and
        // reward is allowed. Otherwise the arrow shows and the reward button is hidden.
        final String url = statusInfo.getRiderPageUrl();
        if (StringUtils.isNotEmpty(url) && statusInfo.isAllowReward()) {
            arrow.setVisibility(View.GONE);
            reward.setVisibility(View.VISIBLE);
            reward.setOnClickListener(new DebouncingOnClickListener() {
                // Sends the tracking event with user and order id, then opens the rider page
                // through the web route with the URL.
                @Override
                public void doClick(View v) {
                    String userId = userService.getUserId();
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", userId);
                    params.put("order_id", orderId);
                    TrackUtils.track(v, 103598, params);
                    UrlRouter.route(v.getContext(), "eleme://web").with("url", url).open();
                    // Exceptions from ClickTracker are caught and printed, so they never escape
                    // the click handler after navigation has started.
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            arrow.setVisibility(View.VISIBLE);
            reward.setVisibility(View.GONE);
        }

        // These texts are set for every rider state, including unknown ones.
        orderStatus.setText(statusInfo.getTitle());
        orderShop.setText(statusInfo.getRestaurantName());
        orderArriveTime.setText(statusInfo.getPromiseDeliverTimePoint());
        return statusContainer;
    }

    /**
     * Does nothing when orderId is null or empty. Each successful load appends another card, so
     * binding the same container twice adds two cards. A null result adds nothing.
     */
    @Override
    public void bindOrderStatus(final ViewGroup container, final Bundle bundle) {
        final String orderId = bundle.getString("orderId");
        if (StringUtils.isNotEmpty(orderId)) {
            BizCallback<OrderStatusInfo> callback = new BizCallback<OrderStatusInfo>() {
                @Override
                protected void onSuccess(OrderStatusInfo data) {
                    if (data != null) {
                        View view = createStatusCard(container, data, orderId);
                        view.setOnClickListener(new DebouncingOnClickListener() {
                            // Opens the order detail first, then tracks the click with the shop id
                            // taken from the bundle.
                            @Override
                            public void doClick(View view) {
                                UrlRouter.route(container.getContext(), "eleme://order").with("order_id", orderId).open();
                                Map<String, String> m = new HashMap<>();
                                m.put("user_id", userService.getUserId());
                                m.put("restaurant_id", bundle.getString("shopId"));
                                m.put("order_id", orderId);
                                TrackUtils.track(view, 103234, m);
                                try {
                                    ClickTracker.track(view, this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        container.addView(view);
                    }
                }
            };
            // Ties the callback to the activity that hosts the container.
            callback.setContext(ActivityUtils.getActivity(container));
            orderService.loadOrderRemark(orderId, callback);
        }
    }
}
