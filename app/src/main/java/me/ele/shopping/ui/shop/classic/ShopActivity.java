/*
 * Hosts a shop screen on BaseActivity, where each method first asks the static $ipChange handler
 * whether it supports that method's key and, if so, passes it the receiver and arguments instead
 * of running the local body.
 */
package me.ele.shopping.ui.shop.classic;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ui.BaseActivity;

public class ShopActivity extends BaseActivity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51906")) {
            change.ipc$dispatch("51906", new Object[]{this, savedInstanceState});
            return;
        }

        // The base class receives null rather than savedInstanceState, so no saved state is handed
        // on to it.
        super.onCreate(null);
    }

    public String getShopType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51904")) {
            return (String) change.ipc$dispatch("51904", new Object[]{this});
        }

        return "";
    }

    public void refreshShop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51908")) {
            change.ipc$dispatch("51908", new Object[]{this});
        }
    }
}
