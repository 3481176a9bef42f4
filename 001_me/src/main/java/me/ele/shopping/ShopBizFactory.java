/*
 * Dagger factory that hands out ShopBiz instances by delegating every request to the held
 * ShoppingModule. create builds the factory, and get forwards to createBiz.
 */
package me.ele.shopping;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopBiz;

public final class ShopBizFactory implements Factory<ShopBiz> {

    /**
     * Same IpChange hook as in the other classes; when it accepts a method's key, it takes over
     * that method.
     */
    private static transient IpChange $ipChange;
    private final ShoppingModule module;

    public ShopBizFactory(ShoppingModule module) {
        // This null check runs only when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    /**
     * Calls provideShopBiz on every request, so whether instances are shared is decided by that
     * module method.
     */
    public ShopBiz createBiz() {
        IpChange ipChange = $ipChange;
        boolean bSwitch = AndroidInstantRuntime.support(ipChange, "38978");
        if (bSwitch) {
            return (ShopBiz)ipChange.ipc$dispatch("38978", new Object[] {
                    this
            });
        } else {
            return this.module.provideShopBiz();
        }
    }

    public static Factory<ShopBiz> create(ShoppingModule module) {
        IpChange ipChange = $ipChange;
        boolean bSwitch = AndroidInstantRuntime.support(ipChange, "38967");
        if (bSwitch) {
            return (Factory)ipChange.ipc$dispatch("38967", new Object[] {
                    module
            });
        } else {
            return new ShopBizFactory(module);
        }
    }

    @Override
    public ShopBiz get() {
        return this.createBiz();
    }
}
