/*
 * fastjson-mapped bar entry with titles, an id, a scheme, a bubble string, a scroll-to-top flag
 * and nested tracking data. Tracking arrives as userTrack.tab, a TrackParams holding spm segments,
 * a control name and a bizParams map. getTrackParams walks that chain and returns the map, or null
 * when any link is missing. Like ShopHeaderInfo, that getter first defers to the $ipChange hook.
 */
package me.ele.shopdetailv2.model2;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class ShopItem {

    private static transient IpChange $ipChange;

    @JSONField(name = "title")
    public String title;
    @JSONField(name = "subTitle")
    public String subTitle;

    /**
     * The JSON key id maps to itemId; when the key is missing it stays at the int default 0.
     */
    @JSONField(name = "id")
    public int itemId;
    @JSONField(name = "userTrack")
    public UserTrack2 userTrack;

    @JSONField(name = "enableScrollToTop")
    public boolean enableScrollToTop;

    @JSONField(name = "scheme")
    public String scheme;

    @JSONField(name = "bubble")
    public String bubble;

    static {
        ReportUtil.addClassCallTime(1012860440);
    }

    public static class TrackParams {
        @JSONField(name = "spm_c")
        public String spmC;
        @JSONField(name = "spm_d")
        public String spmD;
        @JSONField(name = "control_name")
        public String controlName;
        @JSONField(name = "bizParams")
        public Map<String, String> bizParams;

        static {
            ReportUtil.addClassCallTime(-928576364);
        }
    }

    public static class UserTrack2 {
        @JSONField(name = "tab")
        public TrackParams tab;

        static {
            ReportUtil.addClassCallTime(1356631);
        }
    }

    public Map<String, String> getTrackParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2363")) {
            return (Map<String, String>) change.ipc$dispatch("2363", new Object[]{this});
        }
        // The null checks return null instead of throwing, so callers see the same null for a
        // missing userTrack, a missing tab or an absent bizParams.
        if (this.userTrack == null) {
            return null;
        }
        if (this.userTrack.tab == null) {
            return null;
        }
        return this.userTrack.tab.bizParams;
    }

    public ShopItem() {

    }

}
