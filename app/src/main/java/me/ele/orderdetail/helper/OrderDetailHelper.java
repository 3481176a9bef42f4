/*
 * Static helpers for the order detail screen: one posts a sticky "refresh" event on the shared
 * bus, the other shows a short toast.
 */
package me.ele.orderdetail.helper;

import me.ele.base.BaseApplication;
import me.ele.base.StickyBus;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.orderdetail.model.RefreshEvent;

public class OrderDetailHelper {

    public static void refreshOrderDetail() {
        RefreshEvent event = new RefreshEvent("refresh");
        StickyBus.getDefault().post(event);
    }


    public static void showToast(String message) {
        // Null or empty messages show nothing.
        if (StringUtils2.isNotEmpty(message)) {
            NaiveToast.makeText(BaseApplication.get(), message, 1500).enqueue();
        }
    }
}
