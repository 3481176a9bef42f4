/*
 * Opens the chat-shopping web pages (home, guide and order creation) and changes a checkbox's
 * state without notifying its listener. Each navigation method picks a staging or live address
 * from isOnlineEnv, then hands it to SchemeDispatcher.dispatch. Every method first asks
 * AndroidInstantRuntime whether $ipChange supports its key; if so, it forwards its arguments there
 * and skips its own body.
 */
package me.ele.im.shopbuy;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;

public class ShopWebLauncher {
    private static transient IpChange $ipChange;

    private static boolean isOnlineEnv() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54772")) {
            return ((Boolean) change.ipc$dispatch("54772", new Object[0])).booleanValue();
        }
        // All three navigation methods use this; when it is false they get the staging host.
        return AppUtils2.isProduction();
    }

    public static void openShopWebHome(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54800")) {
            change.ipc$dispatch("54800", new Object[]{context});
            return;
        }
        String str = "https://staging.shop.example/chat-shopping/rm-lite/index.html?pha=true#/home";
        if (isOnlineEnv()) {
            str = "https://live.shop.example/chat-shopping/rm-lite/index.html?pha=true#/home";
        }
        SchemeDispatcher.dispatch(context, str);
    }

    public static void openGuidePage(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54793")) {
            change.ipc$dispatch("54793", new Object[]{context});
            return;
        }
        // This page goes through the app's web scheme, with the page address percent-encoded so
        // its slashes, colon and # stay inside the one url value.
        String str = "eleme://web?navType=3&url=https%3A%2F%2Fstaging.shop.example%2Fchat-shopping%2Frm-lite%2Findex.html%2F%23%2Fguide";
        if (isOnlineEnv()) {
            str = "eleme://web?navType=3&url=https%3A%2F%2Flive.shop.example%2Fchat-shopping%2Frm-lite%2Findex.html%2F%23%2Fguide";
        }
        SchemeDispatcher.dispatch(context, str);
    }

    public static void openCreateOrder(Context context, String str, String str2, String str3, String str4) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54787")) {
            change.ipc$dispatch("54787", new Object[]{context, str, str2, str3, str4});
            return;
        }
        String str5 = "https://staging.shop.example/chat-shopping/rm-lite/index.html#/create_order";
        if (isOnlineEnv()) {
            str5 = "https://live.shop.example/chat-shopping/rm-lite/index.html#/create_order";
        }
        // Arguments go in unencoded, in the order eleId, shopId, sessionId, userId. For example,
        // "e1","s2","x3","u4" gives ".../create_order?eleId=e1&shopId=s2&sessionId=x3&userId=u4".
        SchemeDispatcher.dispatch(context, String.format("%s?eleId=%s&shopId=%s&sessionId=%s&userId=%s", str5, str, str2, str3, str4));
    }

    public static void setCheckedSilently(CheckBox checkBox, boolean z, @NonNull CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54778")) {
            change.ipc$dispatch("54778", new Object[]{checkBox, Boolean.valueOf(z), onCheckedChangeListener});
        } else if (checkBox != null) {
            // Detaching first keeps setChecked from firing a listener. The given listener then
            // replaces whatever was attached before. A null checkBox is ignored.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(z);
            checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }
}
