/*
 * Channel search configuration that gives fixed food page names for the suggest page and the
 * middle page, and takes every other setting from ChannelSearchConfig.
 */
package me.ele.search.xsearch.suggest;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.search.xsearch.session.base.ChannelSearchConfig;

public class FoodSuggestCard extends ChannelSearchConfig {
    private static transient IpChange $ipChange;

    public FoodSuggestCard(int channel, Context context) {
        super(channel, context);
    }

    @Override
    public String getSuggestPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3917")) {
            return (String) ipChange.ipc$dispatch("3917", new Object[]{this});
        }
        // A constant name, independent of the channel passed to the constructor.
        return "APP_FOOD_SUGGEST";
    }

    @Override
    public String getMiddlePageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3900")) {
            return (String) ipChange.ipc$dispatch("3900", new Object[]{this});
        }
        // A constant name that identifies the middle page for this configuration, whatever the
        // channel.
        return "APP_FOOD_MIDDLE_PAGE";
    }
}
