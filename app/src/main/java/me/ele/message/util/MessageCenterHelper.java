/*
 * Provides null-tolerant helpers for the message center. They register, unregister and send
 * in-process broadcasts through LocalBroadcastManager, forward actions to an LMagex view's mist
 * item, decide conversation visibility from Orange remote config, and clean or bound lists.
 * Invalid arguments make each method do nothing or return a default instead of throwing, and the
 * register methods swallow any throwable. A receiver registered here is released with
 * unregisterReceiver using the same instance.
 */
package me.ele.message.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.container.LMagexView;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.message.entity.MistMessage;

public class MessageCenterHelper {
    /**
     * As in ImTracker, each method first offers its arguments to ipc$dispatch under its id string
     * and runs its own body only when that is not supported.
     */
    private static transient IpChange $ipChange;

    public static void registerActionsReceiver(Context context, String[] actions, BroadcastReceiver receiver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32399")) {
            ipChange.ipc$dispatch("32399", new Object[]{context, actions, receiver});
            return;
        }
        try {
            if (context != null && actions != null && actions.length > 0 && receiver != null) {
                IntentFilter intentFilter = new IntentFilter();

                // Null or empty entries are skipped, so an array like {"a", "", null} registers
                // the receiver for "a" only.
                for (String action : actions) {
                    if (!TextUtils.isEmpty(action)) {
                        intentFilter.addAction(action);
                    }
                }

                // LocalBroadcastManager delivers only within this app process, so these receivers
                // never see system or cross-app broadcasts.
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
            }
        } catch (Throwable e) {
        }

    }

    public static void registerActionReceiver(Context context, String action, BroadcastReceiver receiver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32435")) {
            ipChange.ipc$dispatch("32435", new Object[]{context, action, receiver});
            return;
        }
        try {
            if (context != null && !TextUtils.isEmpty(action) && receiver != null) {
                IntentFilter intentFilter = new IntentFilter(action);
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
            }
        } catch (Throwable e) {
        }
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32459")) {
            ipChange.ipc$dispatch("32459", new Object[]{context, receiver});
        } else {
            if (context != null && receiver != null) {
                try {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                } catch (Throwable e) {
                }
            }

        }
    }

    public static void sendLocalBroadcast(Context context, String action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32453")) {
            ipChange.ipc$dispatch("32453", new Object[]{context, action});
        } else {
            if (context != null && !TextUtils.isEmpty(action)) {
                Intent intent = new Intent(action);
                // The intent carries only the action and no extras, so receivers can tell events
                // apart solely by action name.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

        }
    }

    public static void runLMagexAction(LMagexView lmagexView, String action, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32444")) {
            ipChange.ipc$dispatch("32444", new Object[]{lmagexView, action, params});
        } else {
            // Each link of the context, controller and mist-item chain is checked, so a view not
            // yet bound to a mist item silently ignores the action.
            if (!TextUtils.isEmpty(action) && lmagexView != null && lmagexView.getLMagexContext() != null && lmagexView.getLMagexContext().getMistController() != null && lmagexView.getLMagexContext().getMistController().getMistItem() != null) {
                lmagexView.getLMagexContext().getMistController().getMistItem().runAction(action, params);
            }

        }
    }

    public static boolean isConversationVisible(EIMConversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32374")) {
            return (Boolean) ipChange.ipc$dispatch("32374", new Object[]{conversation});
        } else {
            // Medical conversations show only when im_medical_show is "1"; other conversations
            // show unless they are fans groups, which need im_fans_group_show "1". A null
            // conversation is not medical and passes the null check, so it counts as visible. With
            // the default "1", both kinds show when the config holds no value.
            return isMedicalConversation(conversation) ? isOrangeConfigOn("android_ele_message_center_config", "im_medical_show", "1") : conversation == null || !conversation.isFansGroup() || isOrangeConfigOn("android_ele_message_center_config", "im_fans_group_show", "1");
        }
    }

    private static boolean isMedicalConversation(EIMConversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32387")) {
            return (Boolean) ipChange.ipc$dispatch("32387", new Object[]{conversation});
        } else {
            // Medical is decided solely by the remote ext "industryType" equalling "MEDICAL"; a
            // missing ext yields "" and so false.
            return conversation == null ? false : "MEDICAL".equals(conversation.getRemoteExt("industryType", ""));
        }
    }

    public static boolean isOrangeConfigOn(String group, String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32393")) {
            return (Boolean) ipChange.ipc$dispatch("32393", new Object[]{group, key, defaultValue});
        } else {
            // Only the exact string "1" counts as on, so "true" or " 1" read as off; an empty
            // group or key returns false without querying OrangeConfig.
            return !TextUtils.isEmpty(group) && !TextUtils.isEmpty(key) ? "1".equals(OrangeConfig.getInstance().getConfig(group, key, defaultValue)) : false;
        }
    }

    public static List<EIMConversation> filterNullConversations(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32324")) {
            return (List) ipChange.ipc$dispatch("32324", new Object[]{conversations});
        } else if (conversations != null && conversations.size() != 0) {
            List<EIMConversation> result = new ArrayList<>();

            for (EIMConversation c : conversations) {
                if (c != null) {
                    result.add(c);
                }
            }

            return result;
        } else {
            return conversations;
        }
    }

    public static int getIntOrDefault(Map<String, Object> params, String key, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32357")) {
            return (Integer) ipChange.ipc$dispatch("32357", new Object[]{params, key, defaultValue});
        } else if (params != null && !TextUtils.isEmpty(key) && params.containsKey(key)) {
            Object value = params.get(key);
            // Only a boxed Integer is accepted: a Long 5, the String "5" or a key mapped to null
            // all yield defaultValue.
            return value instanceof Integer ? (Integer) value : defaultValue;
        } else {
            return defaultValue;
        }
    }

    public static List<MistMessage> truncateMessages(ArrayList<MistMessage> messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32345")) {
            return (List) ipChange.ipc$dispatch("32345", new Object[]{messages});
        } else {
            List<MistMessage> result = messages;
            // Lists of at most 100 are returned as the same instance; longer ones become
            // subList(0, 100), a view backed by the original list, so later changes to messages
            // show through the result. For example, 150 messages keep indices 0 to 99.
            if (messages != null && messages.size() > 100) {
                result = messages.subList(0, 100);
            }

            return (List) result;
        }
    }
}
