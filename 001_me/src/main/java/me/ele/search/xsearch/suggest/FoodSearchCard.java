/*
 * Channel search configuration that always reports a compact layout and takes every other setting
 * from ChannelSearchConfig.
 */
package me.ele.search.xsearch.suggest;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.search.xsearch.session.base.ChannelSearchConfig;

public class FoodSearchCard extends ChannelSearchConfig {
    private static transient IpChange $ipChange;

    public FoodSearchCard(int channel, Context context) {
        // The channel and context are passed to the base configuration unchanged.
        super(channel, context);
    }

    @Override
    public boolean isCompactLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3894")) {
            return ((Boolean) ipChange.ipc$dispatch("3894", new Object[]{this})).booleanValue();
        }
        // Returns true unconditionally, whatever channel or context the instance was built with.
        return true;
    }
}
