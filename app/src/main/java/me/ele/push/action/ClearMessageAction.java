/*
 * Gson-mapped payload for the push action named by ACTION_NAME, carrying a message id and an
 * extension string exposed through two getters. register hands a caller-built handler to
 * PushManager keyed by that action name and this class, so messages of that action reach the
 * handler's handle method as this type. Each method first asks AndroidInstantRuntime whether its
 * key is supported and, if so, forwards its arguments to ipc$dispatch instead of running its own
 * body.
 */
package me.ele.push.action;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.push.MessageHandler2;
import me.ele.push.PushManager;
import me.ele.push.PushMessage;

public class ClearMessageAction {
    private static transient IpChange $ipChange;

    public static final String ACTION_NAME = "me.ele.message.clear";

    @SerializedName("agooMessageId")
    private String agooMessageId;

    @SerializedName("ext")
    private String extension;

    public String getAgooMessageId() {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "85259")) {
            return (String) ipChange.ipc$dispatch("85259", new Object[]{this});
        } else {
            return this.agooMessageId;
        }
    }

    public String getExtension() {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "85250")) {
            return (String) ipChange.ipc$dispatch("85250", new Object[]{this});
        } else {
            return this.extension;
        }
    }

    public static void register(ClearMessageActionHandler handler) {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "85265")) {
            ipChange.ipc$dispatch("85265", new Object[]{handler});
        } else {
            // The handler is registered against this class, which fixes the content type its
            // handle method receives.
            PushManager.registerActionHandler(ACTION_NAME, ClearMessageAction.class, handler);
        }
    }

    /**
     * Callers construct this with a Context and pass it to register; the context is kept in a
     * protected field.
     */
    public static class ClearMessageActionHandler implements MessageHandler2<ClearMessageAction> {
        protected Context context;
        private static transient IpChange $ipChange;

        public ClearMessageActionHandler(Context c) {
            this.context = c;
        }

        @Override
        public void handle(PushMessage<ClearMessageAction> message) {
            IpChange ipChange = $ipChange;
            // Work happens only on the forwarded path; when the key is not supported the method
            // returns without acting on the message.
            if (AndroidInstantRuntime.support(ipChange, "85241")) {
                ipChange.ipc$dispatch("85241", new Object[]{this, message});
            }
        }
    }
}
