/*
 * Shows scheme pushes through the base NotificationMessageHandler. Then, on the UI thread, it
 * calls notifyTab(2) on the TabActionListener and posts an EmptyHolder event on the default event
 * bus. AgooPushRegistrar.init creates the instance with the application context.
 */
package me.ele.base.agoo;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.MainHandler2;
import me.ele.push.NotificationMessageHandler;
import me.ele.push.PushMessage;
import me.ele.push.PushNotification;
import me.ele.service.delivery.model.EmptyHolder;
import me.ele.service.tabcontainer.TabActionListener;

public class SchemeMessageHandler extends NotificationMessageHandler {

    private static transient IpChange $ipChange;

    public SchemeMessageHandler(Context context) {
        super(context);
        LeakWatcher.watchObject(this);
    }

    @Override
    public void show(PushMessage<PushNotification> message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70287")) {
            ipChange.ipc$dispatch("70287", new Object[]{this, message});
            return;
        }
        // The base class shows the notification before the action is parsed, so content that fails
        // to parse still produces a notification, and the exception is only printed.
        super.show(message);
        try {
            DispatchSchemeAction action = (DispatchSchemeAction) message.getContent().parseContent(DispatchSchemeAction.class);
            if (action.getUrl().startsWith("")) {
                // TabActionListener is looked up and called on the main thread. A failure there is
                // printed and does not affect the notification already shown.
                MainHandler2.UiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "70258")) {
                            ipChange.ipc$dispatch("70258", new Object[]{this});
                            return;
                        }
                        try {
                            ((TabActionListener) BaseApplication.getInstance(TabActionListener.class)).notifyTab(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the EmptyHolder event is posted even when parsing the
        // action failed.
        createChannel();
    }

    /**
     * Posts an EmptyHolder event to the default EventBusWrapper from the UI thread, leaving any
     * reaction to its subscribers.
     */
    private void createChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70282")) {
            ipChange.ipc$dispatch("70282", new Object[]{this});
        } else {
            MainHandler2.UiHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "70294")) {
                        ipChange.ipc$dispatch("70294", new Object[]{this});
                        return;
                    }
                    EventBusWrapper.getDefault().post(new EmptyHolder());
                }
            });
        }
    }
}
