/*
 * Handles pushes registered under "me.ele.scheme": it shows the notification through
 * NotificationHandler, then posts a DeliveryStatusEvent on EventBus2 and queues an account refresh
 * on the main handler. The AccountService is injected from the constructor.
 */
package me.ele.application.push;

import android.content.Context;

import javax.inject.Inject;

import me.ele.AccountService;
import me.ele.DeliveryStatusEvent;
import me.ele.MainHandler;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.push.NotificationHandler;
import me.ele.push.PushEvent;
import me.ele.push.PushMessage;

public class SchemeReceiver2 extends NotificationHandler {

    @Inject
    protected AccountService accountService;

    public SchemeReceiver2(Context context) {
        super(context);
        ViewInjector.inject(this);
    }

    @Override
    public void onReceive(PushEvent<PushMessage> event) {
        super.onReceive(event);
        notifyUserChanged();
    }

    private void notifyUserChanged() {
        EventBus2.getDefault().post(new DeliveryStatusEvent());
        // The event is posted on the calling thread first; the refresh runs later on MainHandler.
        MainHandler.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                accountService.refresh();
            }
        });
    }
}
