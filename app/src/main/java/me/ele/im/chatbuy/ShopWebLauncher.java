package me.ele.im.chatbuy;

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

    private static boolean isProdEnv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15315")) {
            return ((Boolean) ipChange.ipc$dispatch("15315", new Object[0])).booleanValue();
        }
        return AppUtils2.isProduction();
    }

    public static void openRmHome(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15343")) {
            ipChange.ipc$dispatch("15343", new Object[]{context});
            return;
        }
        // The target is a direct https URL; the only difference between environments is the host
        // prefix.
        SchemeDispatcher.dispatchUrl(context,
                isProdEnv() ?
                        "https://nr.shop.example/chat-shopping/rm-lite/index.html?pha=true#/home"
                        :
                        "https://ppe-nr.shop.example/chat-shopping/rm-lite/index.html?pha=true#/home");
    }

    public static void openRmGuide(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15335")) {
            ipChange.ipc$dispatch("15335", new Object[]{context});
            return;
        }
        SchemeDispatcher.dispatchUrl(context,
                isProdEnv() ?
                        "eleme://web?navType=3&url=https%3A%2F%2Fnr.shop.example%2Fchat-shopping%2Frm-lite%2Findex.html%2F%23%2Fguide"
                        :
                        "eleme://web?navType=3&url=https%3A%2F%2Fppe-nr.shop.example%2Fchat-shopping%2Frm-lite%2Findex.html%2F%23%2Fguide");
    }

    public static void openCreateOrder(Context context, String eleId, String shopId, String sessionId, String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15326")) {
            ipChange.ipc$dispatch("15326", new Object[]{context, eleId, shopId, sessionId, userId});
            return;
        }
        SchemeDispatcher.dispatchUrl(context, String.format("%s?eleId=%s&shopId=%s&sessionId=%s&userId=%s",
                isProdEnv() ?
                        "https://nr.shop.example/chat-shopping/rm-lite/index.html#/create_order"
                        :
                        "https://ppe-nr.shop.example/chat-shopping/rm-lite/index.html#/create_order",
                eleId, shopId, sessionId, userId));
    }

    /**
     * Detaches the listener, sets the state, then attaches the given listener, so this change is
     * not reported; the listener present before the call is replaced, and a null checkbox is
     * ignored.
     */
    public static void setCheckedSilently(CheckBox checkbox, boolean z, @NonNull CompoundButton.OnCheckedChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15320")) {
            ipChange.ipc$dispatch("15320", new Object[]{checkbox, Boolean.valueOf(z), listener});
        } else if (checkbox != null) {
            checkbox.setOnCheckedChangeListener(null);
            checkbox.setChecked(z);
            checkbox.setOnCheckedChangeListener(listener);
        }
    }
}
