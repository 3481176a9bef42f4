/*
 * Registers a handler under action "openUrl" whose payload is a bare String, and opens that string
 * as a URI with a VIEW intent started from the application context. open performs only the
 * registration and never reads its context parameter. Both methods defer to ipc$dispatch when the
 * runtime supports their key.
 */
package me.ele.push.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.foundation.Application;
import me.ele.push.MessageHandler2;
import me.ele.push.PushManager;
import me.ele.push.PushMessage;

public class OpenUrlAction {
    private static transient IpChange $ipChange;

    public static class OpenUrlHandler implements MessageHandler2<String> {
        private static transient IpChange $ipChange;

        private OpenUrlHandler() {
        }

        @Override
        public void handle(PushMessage<String> pushMessage) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "85261")) {
                ipChange.ipc$dispatch("85261", new Object[]{this, pushMessage});
                return;
            }
            String url = pushMessage.getContent();
            // Uri.parse does not check the string, so whichever activity resolves the VIEW intent
            // decides what to do with it; NEW_TASK lets a non-activity context start it.
            Application.getApplicationContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void open(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85248")) {
            ipChange.ipc$dispatch("85248", new Object[]{context});
            return;
        }
        PushManager.registerActionHandler("openUrl", String.class, new OpenUrlHandler());
    }
}
