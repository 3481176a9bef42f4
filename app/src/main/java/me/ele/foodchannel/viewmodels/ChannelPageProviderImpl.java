/*
 * Supplies the ShopIdSource value by reading the title of the Activity that ViewUtils5.getActivity
 * finds for the Context given at construction; shoppingService is injected but not read here.
 */
package me.ele.foodchannel.viewmodels;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Inject;

import me.ele.base.utils.ViewUtils5;
import me.ele.foodchannel.justwatch.ShopIdSource;
import me.ele.shopping.ObjectUuidRegistry;

public class ChannelPageProviderImpl implements ShopIdSource {

    private static transient IpChange $ipChange;
    private final String exposureKey = "Home.nestedExposure";
    private Context context;
    // Set by ChannelPageProviderImpl_MembersInjector from ShoppingModule.
    @Inject
    ObjectUuidRegistry shoppingService;

    public ChannelPageProviderImpl(Context context) {
        this.context = context;
    }

    @Override // me.ele.foodchannel.justwatch.ShopIdSource
    public String getShopId() {
        if (AndroidInstantRuntime.support($ipChange, "29102")) {
            return (String) $ipChange.ipc$dispatch("29102", new Object[]{this});
        }
        Activity activity = ViewUtils5.getActivity(this.context);
        // No Activity yields an empty string, while a null title still goes through
        // String.valueOf(Object) and comes back as the text "null".
        return activity != null ? String.valueOf(activity.getTitle()) : "";
    }
}
