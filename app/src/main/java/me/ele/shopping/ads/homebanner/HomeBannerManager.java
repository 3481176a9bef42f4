/*
 * Keeps one process-wide holder, created on the first getInstance call, for the current home
 * banner items and the ad banners keyed by string. Each setter empties its collection and refills
 * it from the argument, so a call replaces everything rather than merging.
 */
package me.ele.shopping.ads.homebanner;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.o2oads.cpm.CpmAdData;
import me.ele.shopping.biz.model.BannerItem;

public class HomeBannerManager {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-803627713);
    }
    private static HomeBannerManager instance;
    private List<BannerItem> items = new LinkedList<>();
    /**
     * Package-private, so code in the same package can read the ad map directly.
     */
    Map<String, CpmAdData> adBanners = new HashMap<>();

    private HomeBannerManager() {
    }

    public static HomeBannerManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4940")) {
            return (HomeBannerManager) ipChange.ipc$dispatch("4940", new Object[0]);
        }
        if (instance == null) {
            instance = new HomeBannerManager();
        }
        return instance;
    }

    public void setItems(List<BannerItem> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4934")) {
            ipChange.ipc$dispatch("4934", new Object[]{this, list});
            return;
        }
        // The list is cleared before copying, so a null argument makes addAll throw after the old
        // items are already gone; only references are copied, so later changes to the caller's
        // list don't show here.
        this.items.clear();
        this.items.addAll(list);
    }

    public void setAdBanners(Map<String, CpmAdData> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4926")) {
            ipChange.ipc$dispatch("4926", new Object[]{this, map});
            return;
        }
        // putAll on a null map throws after the clear, leaving the map empty.
        this.adBanners.clear();
        this.adBanners.putAll(map);
    }
}
