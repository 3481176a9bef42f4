/*
 * Stateless message-center helpers. They include LocalBroadcastManager register, unregister and
 * send wrappers that skip null or empty arguments, and a guarded call into an LMagexView's mist
 * item. They also include conversation visibility checks driven by OrangeConfig switches, plus
 * small list and map helpers.
 */
package me.ele.message.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.container.LMagexView;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.message.entity.MistMessage;

public class MessageUtils2 {

  /**
   * 注册接收一组广播的接收器
   */
  public static void registerReceiverForActions(Context ctx, String[] actions,
      BroadcastReceiver receiver) {
    try {
      // Empty actions are skipped, but registration still happens with whatever actions remain;
      // any throwable is swallowed.
      if (ctx != null && actions != null && actions.length > 0 && receiver != null) {
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
          if (!TextUtils.isEmpty(action)) {
            intentFilter.addAction(action);
          }
        }
        LocalBroadcastManager.getInstance(ctx).registerReceiver(receiver, intentFilter);
      }
    } catch (Throwable t) {
    }
  }

  /**
   * 注册接收单个广播的接收器
   */
  public static void registerActionReceiver(Context ctx, String action,
      BroadcastReceiver receiver) {
    try {
      if (ctx != null && !TextUtils.isEmpty(action) && receiver != null) {
        IntentFilter intentFilter = new IntentFilter(action);
        LocalBroadcastManager.getInstance(ctx).registerReceiver(receiver, intentFilter);
      }
    } catch (Throwable t) {
    }
  }

  public static void unregisterLocalReceiver(Context context, BroadcastReceiver receiver) {
    if (context != null && receiver != null) {
      try {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
      } catch (Throwable e) {
      }
    }
  }

  /**
   * Unlike the register and unregister helpers, this method does not catch exceptions.
   */
  public static void sendLocalBroadcast(Context ctx, String action) {
    if (ctx != null && !TextUtils.isEmpty(action)) {
      LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(action));
    }
  }

  public static void runLMagexAction(LMagexView container, String actionName, Map<String, Object> params) {
    // Each link of the context, controller and mist-item chain is checked, so the action is
    // silently dropped when any link is missing.
    if (!TextUtils.isEmpty(actionName) && container != null
            && container.getLMagexContext() != null
            && container.getLMagexContext().getMistController() != null
            && container.getLMagexContext().getMistController().getMistItem() != null) {
      container.getLMagexContext().getMistController().getMistItem().runAction(actionName, params);
    }
  }


  /**
   * 是否允许在会话列表显示某会话，如果不想显示该会话，这里返回false.
   */
  public static boolean shouldShowConversation(EIMConversation conversation) {
    // The medical check comes first, so a medical fans group follows only the medical switch. Both
    // switches default to "1" (shown); null and every other conversation are shown.
    if (isMedicalConversation(conversation)) {
      return isOrangeSwitchOn("android_ele_message_center_config", "im_medical_show", "1");
    }

    // 粉丝群信息开关
    if (conversation != null && conversation.isFansGroup()) {
      return isOrangeSwitchOn("android_ele_message_center_config", "im_fans_group_show", "1");
    }
    return true;
  }

  private static boolean isMedicalConversation(EIMConversation conversation) {
    if (conversation == null) {
      return false;
    }
    return "MEDICAL".equals(conversation.getRemoteExt("industryType", ""));
  }

  /**
   * Only the exact value "1" counts as on. An empty group or key returns false without reading the
   * config.
   */
  public static boolean isOrangeSwitchOn(String orangeGroup, String orangeKey, String defValue) {
    if (!TextUtils.isEmpty(orangeGroup) && !TextUtils.isEmpty(orangeKey)) {
      String orangeValue = OrangeConfig.getInstance().getConfig(orangeGroup, orangeKey, defValue);
      return "1".equals(orangeValue);
    } else {
      return false;
    }
  }

  public static List<EIMConversation> filterNullConversations(List<EIMConversation> conversations) {
    // A non-empty input always yields a new list, even when it has no nulls. A null or empty input
    // is returned unchanged, so callers may get null back.
    if (conversations != null && conversations.size() != 0) {
      List<EIMConversation> validConversations = new ArrayList<>();
      for (EIMConversation conversation : conversations) {
        if (conversation == null) {
          continue;
        }
        validConversations.add(conversation);
      }
      return validConversations;
    } else {
      return conversations;
    }
  }

  public static int getIntOrDefault(Map<String, Object> map, String key, int def) {
    if (map != null && !TextUtils.isEmpty(key) && map.containsKey(key)) {
      Object val = map.get(key);
      // Only a boxed Integer is accepted; for example, a value of 3L or "3" returns def.
      return val instanceof Integer ? (Integer) val : def;
    } else {
      return def;
    }
  }

  public static List<MistMessage> truncateMessages(ArrayList<MistMessage> messages) {
    int maxSize = 100;
    // Keeps the first 100 entries as a subList view backed by the input list. Null input and lists
    // of 100 or fewer are returned as given.
    return messages != null && messages.size() > maxSize ? messages.subList(0, maxSize) : messages;
  }
}
