/*
 * Channel search configuration that turns on instant search and gives fixed medicine page names
 * for the suggest page and the middle page. All other settings come from ChannelSearchConfig.
 */
package me.ele.search.xsearch.suggest;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.search.xsearch.session.base.ChannelSearchConfig;

public class MedicineSuggestCard extends ChannelSearchConfig {
    private static transient IpChange $ipChange;

    public MedicineSuggestCard(int channel, Context context) {
        super(channel, context);
    }

    @Override
    public boolean isInstantSearch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3890")) {
            return ((Boolean) ipChange.ipc$dispatch("3890", new Object[]{this})).booleanValue();
        }
        // Returns true unconditionally, whatever channel or context the instance was built with.
        return true;
    }

    @Override
    public String getSuggestPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3914")) {
            return (String) ipChange.ipc$dispatch("3914", new Object[]{this});
        }
        // A constant name, independent of the channel passed to the constructor.
        return "APP_MEDICINE_SUGGEST";
    }

    @Override
    public String getMiddlePageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3898")) {
            return (String) ipChange.ipc$dispatch("3898", new Object[]{this});
        }
        // A constant middle page name, used for every channel value.
        return "APP_MEDICINE_MIDDLE_PAGE";
    }
}
