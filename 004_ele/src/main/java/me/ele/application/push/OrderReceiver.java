/*
 * Receives pushes registered under "me.ele.order" and shows them through NotificationHandler only
 * when the payload parses into an OrderDetailMessage whose order id differs from the account id.
 * After showing, it posts a badge update for the orders tab onto the main handler. The account and
 * badge services are injected from the constructor.
 */
package me.ele.application.push;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;

import me.ele.AccountService;
import me.ele.MainHandler;
import me.ele.TabType;
import me.ele.base.BadgeManager;
import me.ele.base.ViewInjector;
import me.ele.push.NotificationHandler;
import me.ele.push.PushEvent;
import me.ele.push.PushMessage;

public class OrderReceiver extends NotificationHandler {

    @Inject
    protected AccountService accountService;
    @Inject
    protected BadgeManager baseService;

    public OrderReceiver(Context context) {
        super(context);
        ViewInjector.inject(this);
    }

    @Override
    public void onReceive(PushEvent<PushMessage> event) {
        String orderId;
        try {
            OrderDetailMessage data = event.getPayload().parse(OrderDetailMessage.class);
            orderId = data.getOrderId();
        } catch (PushMessage.ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(new RuntimeException(e));
            return;
        }
        // A missing order id, or one equal to accountService.getId(), skips both the notification
        // and the badge.
        if (orderId != null && !orderId.equals(this.accountService.getId())) {
            super.onReceive(event);
            // The badge update is queued on MainHandler instead of running on the calling thread.
            MainHandler.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // update a red dot.
                    baseService.update(TabType.orders);
                }
            });
        }
    }
}
