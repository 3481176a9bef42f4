/*
 * Sends app-start and shop-open events as local broadcasts inside the app process. Each public
 * overload reduces its input to one string and passes it to broadcast, which puts it in the
 * "scheme" extra under the matching action. The Intent overloads build that string through
 * IntentUrls.
 */
package me.ele.component.intent;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import me.ele.base.BaseApplication;

public class BroadcastSender {
    /**
     * 启动App的Broadcast Action, 使用String类型的数据,表示那种启动的Scheme
     */
    static final String APP_START_EVENT = "me.ele.event.appStart";
    /**
     * 发起营业的Broadcast Action, 使用String类型的数据
     */
    static final String SHOP_OPEN_EVENT = "me.ele.event.shopOpen";

    /**
     * 通过Intend方式发送APP启动事件
     */
    public static void sendAppStart(Intent intent) {
        // A null intent sends a null extra, and an intent without data sends an empty string.
        broadcast(APP_START_EVENT, IntentUrls.getUrl(intent));
    }

    /**
     * 通过Intent方式发送店铺营业事件
     */
    public static void sendShopOpen(Intent intent) {
        broadcast(SHOP_OPEN_EVENT, IntentUrls.appendExtras("eleme://catering", intent));
    }

    /**
     * 通过Scheme方式发送APP启动事件
     */
    public static void sendAppStart(String scheme) {
        broadcast(APP_START_EVENT, scheme);
    }

    /**
     * 发送店铺营业事件
     */
    public static void sendShopOpen(String data) {
        broadcast(SHOP_OPEN_EVENT, data);
    }

    /**
     * 发广播
     *
     * @param action 广播Action
     * @param data   数据
     */
    private static void broadcast(String action, String data) {
        // Catching Throwable means no failure from building or sending the broadcast reaches the
        // caller; it is only printed.
        try {
            Intent intent = new Intent(action);
            intent.putExtra("scheme", data);
            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
