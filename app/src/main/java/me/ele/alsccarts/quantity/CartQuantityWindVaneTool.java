/*
 * Bridge plugin that lets web pages reset the shared cart controller. execute handles only the
 * "refreshGlobalCartRecords" action, clearing CartController and reporting it as handled; every
 * other action, including an empty one, returns false.
 */
package me.ele.alsccarts.quantity;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.cart.control.CartController;

public class CartQuantityWindVaneTool extends WVApiPlugin {

    private transient static IpChange $ipChange;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (AndroidInstantRuntime.support($ipChange, "26472")) {
            return (boolean) $ipChange.ipc$dispatch("26472", new Object[]{this, action, params, callback});
        }
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // params and callback are not used; true is returned once the action matches, whether or
        // not a controller exists.
        if (TextUtils.equals(action, "refreshGlobalCartRecords")) {
            CartController controller = BaseApplication.getInstance(CartController.class);
            if (controller != null) {
                controller.clear();
            }
            return true;
        }
        return false;
    }
}
