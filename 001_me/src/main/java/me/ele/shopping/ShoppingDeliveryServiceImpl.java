/*
 * Implements CartPromptHandler. getStatusCode reads a cached cart state by id and reports its
 * delivery way key; showPrompt and dismissPrompt do nothing unless the hook handles them.
 */
package me.ele.shopping;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Singleton;

import me.ele.m.module.ModuleRegistration;
import me.ele.service.shopping.CartPromptHandler;
import me.ele.shopping.utils.ShopCartState;
import me.ele.shopping.utils.StaticCache;

@Singleton
@ModuleRegistration(moduleClass = CartPromptHandler.class)
public final class ShoppingDeliveryServiceImpl implements CartPromptHandler {

    private static transient IpChange $ipChange;

    @Override
    public int getStatusCode(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38280")) {
            return (Integer) ipChange.ipc$dispatch("38280", new Object[]{this, id});
        }
        // Any exception from the cast or the getter chain, such as a null menu or delivery mode,
        // is caught and the method falls through to -1.
        try {
            ShopCartState cartState = (ShopCartState) StaticCache.get(id);
            if (cartState != null) {
                return cartState.getMenu().getDeliveryMode().getDeliveryWayKey();
            }
        } catch (Exception e) {

        }
        // -1 is returned both when no state is cached for the id and when reading it failed, so
        // callers cannot tell these cases apart.
        return -1;
    }

    @Override
    public boolean showPrompt(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38300")) {
            return (Boolean) ipChange.ipc$dispatch("38300", new Object[]{this, activity});
        }
        // Reports that no prompt was shown.
        return false;
    }

    @Override
    public void dismissPrompt(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38321")) {
            ipChange.ipc$dispatch("38321", new Object[]{this, activity});
        }
    }
}
