/*
 * Handles actions from the chat screen. It reads rider and order details from the Bundle, then
 * opens a chat through OrderContactHelper, dials the rider's phone, or opens a help web page
 * through UrlRouter. Each handled action also sends a tracking event tagged with the session's
 * user id and the order id. ViewInjector fills the injected fields in the constructor, which must
 * happen before handleAction reads session.
 */
package me.ele.order.ui.im;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.base.utils.PhoneDialer;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.im.ImActionListener;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.utils.OrderContactHelper;
import me.ele.order.utils.OrderUrls;

public class ImActionHandler implements ImActionListener {
    @Inject
    public OrderBizApi orderService;
    @Inject
    public UserService session;

    public ImActionHandler() {
        ViewInjector.inject(this);
    }

    public void handleAction(Context context, int action, Bundle params) {
        String riderPhone = params.getString("riderPhone");
        String orderId = params.getString("orderId");
        // Missing boolean keys read as false, so a Bundle with no flags sends action 0 to dialing.
        boolean isAnonymousOrder = params.getBoolean("isAnonymousOrder");
        boolean isOldOrder = params.getBoolean("isOldOrder");
        boolean isZhuanSong = params.getBoolean("isZhuanSong");
        Map<String, Object> customParams = new HashMap<>();
        // The map is built before the switch, so session is read even for unknown actions.
        customParams.put("user_id", this.session.getUserId());
        customParams.put("order_id", orderId);
        switch (action) {
            case 0:
                // Either flag routes to chat instead of a direct call; for example,
                // isAnonymousOrder=true and isZhuanSong=false opens chat with riderPhone.
                if (isZhuanSong || isAnonymousOrder) {
                    openChat(context, orderId, riderPhone, isOldOrder);
                } else {
                    PhoneDialer.dial(context, riderPhone);
                }
                TrackUtils.track(ActivityUtils.getActivity(context), 103233, customParams);
                return;
            case 1:
                openHelpPage(context);
                TrackUtils.track(ActivityUtils.getActivity(context), 103235, customParams);
                return;
            // Unknown actions do nothing and send no tracking event.
            default:
                return;
        }
    }

    public void openChat(Context context, String orderId, String riderPhone, boolean isOldOrder) {
        OrderContactHelper.getInstance().contactMerchant(context, orderId, riderPhone, isOldOrder);
    }

    public void openHelpPage(Context context) {
        UrlRouter.create(context, "eleme://web").with("url", OrderUrls.getHelpUrl()).go();
    }
}
