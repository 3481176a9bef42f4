/*
 * Reports how long each tab of the shop detail pager was visible, as an exposure_tab_content
 * event. It extends the timing in ViewPagerReporter by overriding reportPosition, which the base
 * class calls with a page index and the measured milliseconds. This override collects the tab
 * title, the user and restaurant ids, the duration and any track params of the matching navigation
 * bar item. It then sends them with spmc "tab" and spmd set to the one-based page index.
 */
package me.ele.shopdetailv2.utils;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogFacade;
import me.ele.shopdetailv2.navigation.BarItem;

public final class Spd2ViewPagerReporter extends ViewPagerReporter {
    private static transient IpChange $ipChange;
    private final String restaurantId;

    static {
        ReportUtil.addClassCallTime(-1512514350);
    }

    public Spd2ViewPagerReporter(ViewPager pager, String restaurantId) {
        super(pager);
        this.restaurantId = restaurantId;
    }

    @Override
    protected void reportPosition(final int position, long timeSpend) {
        IpChange $ipChange = Spd2ViewPagerReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1455")) {
            $ipChange.ipc$dispatch("1455", new Object[]{this, position, Long.valueOf(timeSpend)});
            return;
        }
        // The base version only runs its own dispatch check; the reporting below is all done here.
        super.reportPosition(position, timeSpend);
        String tabName = "";
        try {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter == null) {
                // Without an adapter nothing is reported at all, not even with an empty tab name.
                return;
            }
            CharSequence title = adapter.getPageTitle(position);
            if (title != null) {
                tabName = title.toString();
            }
        } catch (Exception e) {
            // A failure while reading the title is only logged, and the report still goes out with
            // an empty tab_name.
            LogFacade.logError("", "Spd2ViewPagerReporter", "reportPosition", e);
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", ServiceLocator.getAccountService().getUserId());
        String str = this.restaurantId;
        // A null restaurant id is sent as an empty string rather than as a null value.
        if (str == null) {
            str = "";
        }
        map.put("restaurant_id", str);
        map.put("tab_name", tabName);
        // Duration in milliseconds as measured by the base timer, for example "3000" for three
        // seconds.
        map.put("time", String.valueOf(timeSpend));
        // The size check keeps the lookup in range: with 3 bars, position 3 or above gets no bar
        // params.
        if (sectionData != null && CollectionUtils2.isNotEmpty(sectionData.bars) && sectionData.bars.size() > position) {
            BarItem shopItem = sectionData.bars.get(position);
            if (shopItem != null && CollectionUtils2.isNotEmpty(shopItem.getTrackParams())) {
                // Bar track params are added last, so they override any of the four keys above
                // that share a name.
                map.putAll(shopItem.getTrackParams());
            }
        }
        UTTrackerUtil.trackExpo("exposure_tab_content", map, new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1827343137);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "1649")) {
                    return (String) change.ipc$dispatch("1649", new Object[]{this});
                }
                // One-based, so page 0 reports "1".
                return String.valueOf(position + 1);
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "1642")) {
                    return (String) change.ipc$dispatch("1642", new Object[]{this});
                }
                return "tab";
            }
        });
    }
}
