/*
 * Registers a singleton CartChecker that has no behavior of its own: reset does nothing past the
 * AndroidInstantRuntime check, and checkItem reports false unless a handler is registered for it.
 */
package me.ele.booking.ui.pindan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Singleton;

import me.ele.o.registry.ModuleRegistration;
import me.ele.service.shopping.CartChecker;

@Singleton
@ModuleRegistration(type = CartChecker.class)
public class PindanShoppingService implements CartChecker {
    private static transient IpChange $ipChange;

    @Override
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27504")) {
            ipChange.ipc$dispatch("27504", new Object[]{this});
        }
    }

    /**
     * Without a handler the result is false and does not depend on shoppingNodeKey.
     */
    @Override
    public boolean checkItem(String shoppingNodeKey) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "27493") ? false : ((Boolean) ipChange.ipc$dispatch("27493", new Object[]{this, shoppingNodeKey})).booleanValue();
    }
}
