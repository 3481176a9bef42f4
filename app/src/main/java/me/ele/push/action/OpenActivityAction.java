/*
 * Registers a handler for push messages of action "openActivity" whose payload names an activity
 * class and optional extras, and launches that activity when such a message arrives. open does
 * only the registration and never reads its context argument; the handler uses the application
 * context instead. Each method defers to ipc$dispatch when AndroidInstantRuntime reports support
 * for its key.
 */
package me.ele.push.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.foundation.Application;
import me.ele.push.MessageHandler2;
import me.ele.push.PushManager;
import me.ele.push.PushMessage;

public class OpenActivityAction {
    private static transient IpChange $ipChange;

    @SerializedName("activityName")
    public String activityName;

    @SerializedName("extras")
    public Bundle extras;


    public static class OpenActivityHandler implements MessageHandler2<OpenActivityAction> {
        private static transient IpChange $ipChange;

        /**
         * Private constructor, so the only instance shown is the one open creates.
         */
        private OpenActivityHandler() {
        }

        @Override
        public void handle(PushMessage<OpenActivityAction> pushMessage) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85260")) {
                ipChange.ipc$dispatch("85260", new Object[]{this, pushMessage});
                return;
            }

            Context context = Application.getApplicationContext();
            OpenActivityAction action = pushMessage.getContent();
            try {
                // Class.forName resolves activityName through reflection, so it must be a fully
                // qualified class name visible to this class loader; NEW_TASK is needed because
                // the start comes from the application context, not an activity.
                Intent intent = new Intent(context, Class.forName(action.activityName))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Extras are optional; a null bundle is skipped rather than passed to putExtras.
                if (action.extras != null) {
                    intent.putExtras(action.extras);
                }
                context.startActivity(intent);
            } catch (ClassNotFoundException ignore) {
                // Unknown activity class: the message is dropped.
            }
        }
    }

    public static void open(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85236")) {
            ipChange.ipc$dispatch("85236", new Object[]{context});
            return;
        }

        PushManager.registerActionHandler("openActivity", OpenActivityAction.class, new OpenActivityHandler());
    }
}
