/*
 * Gson-mapped ad response holding a list of groups, each with items that carry an action target
 * URL and image content. isAdAvailable looks only at the first item of the first group and reports
 * true when both its image and its target URL are present. A missing or empty level anywhere on
 * that path gives false.
 */
package me.ele.order.biz.model;

import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;
import me.ele.base.utils.StringUtils2;

import java.util.List;

public class AdResponse {
    private static transient IpChange $ipChange;

    @SerializedName("data")
    public List<AdGroup> data;

    static {
        ReportUtil.addClassCallTime(918107508);
    }

    /**
     * Null or empty lists and null nested objects make the chain below throw, and the catch turns
     * that into false, so no explicit null checks are needed. For example, an empty data list
     * makes get(0) throw IndexOutOfBoundsException, which returns false. Later items are never
     * checked, even if they are complete.
     */
    public boolean isAdAvailable() {
        IpChange change = $ipChange;
        // When support() reports a handler for this method's key, the result comes from
        // ipc$dispatch with this as the only argument, and the body is skipped.
        if (AndroidInstantRuntime.support(change, "38708")) {
            return (Boolean) change.ipc$dispatch("38708", new Object[]{this});
        }
        try {
            AdGroup.AdItem adItem = data.get(0).items.get(0);
            if (StringUtils2.isNotEmpty(adItem.content.image) && StringUtils.isNotBlank(adItem.action.targetUrl)) {
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    public static class AdGroup {

        @SerializedName("items")
        public List<AdItem> items;

        static {
            ReportUtil.addClassCallTime(1305330938);
        }

        public static class AdItem {
            @SerializedName("id")
            public String itemId;

            @SerializedName("name")
            public String itemName;

            @SerializedName("action")
            public AdAction action;

            @SerializedName("content")
            public AdContent content;

            static {
                ReportUtil.addClassCallTime(1827046557);
            }

            public static class AdAction {
                @SerializedName("targetUrl")
                public String targetUrl;

                static {
                    ReportUtil.addClassCallTime(428490813);
                }
            }

            public static class AdContent {
                private static transient IpChange $ipChange;

                @SerializedName("image")
                public String image;

                @SerializedName("adPid")
                public String adPid;

                @SerializedName("isAdvertisement")
                public String advertisementFlag;

                static {
                    ReportUtil.addClassCallTime(-1783319726);
                }

                public boolean isAdvertisement() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "38888")) {
                        return (Boolean) change.ipc$dispatch("38888", new Object[]{this});
                    }
                    // TextUtils.equals accepts null, so a missing flag gives false. The match is
                    // exact, so "TRUE" is also false.
                    return TextUtils.equals(advertisementFlag, "true");
                }
            }
        }
    }
}
