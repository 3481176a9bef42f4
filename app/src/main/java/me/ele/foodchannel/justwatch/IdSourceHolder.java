/*
 * Page context that keeps the ShopIdSource passed to its constructor and returns it through
 * IdSourceProvider; the field is only set there, so each call yields that same object unless the
 * runtime dispatch answers instead.
 */
package me.ele.foodchannel.justwatch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.PageContext2;

public class IdSourceHolder extends PageContext2 implements IdSourceProvider {
    private static transient IpChange $ipChange;
    private ShopIdSource idSource;

    public IdSourceHolder(ShopIdSource idSource) {
        this.idSource = idSource;
    }

    @Override
    public ShopIdSource getIdSource() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29265")) {
            return (ShopIdSource) change.ipc$dispatch("29265", new Object[]{this});
        }
        return idSource;
    }
}
