/*
 * Maps a red-packet opening response parsed by Gson into display strings for the search screen.
 * The top-level object reports whether opening succeeded and holds the won items, and each
 * HongBaoItem turns its raw amount, threshold and expiry into text through the SearchHongbaoItem
 * getters. Every method first asks the instant runtime whether a replacement exists for its key
 * and, if so, forwards the call and returns that result instead of running its own body.
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;

/**
 * 拆红包信息
 */
public class SearchSnHongBao {
    private static transient IpChange $ipChange;

    /**
     * Only the JSON value "2" matches a constant; Gson leaves any other ret_code as null, which
     * isOpenSuccess reads as failure.
     */
    @SerializedName("ret_code")
    private OpenStatus status;

    @SerializedName("hongbao_list")
    private List<HongBaoItem> hongBaoItems;

    static {
        // Registers use of the class with the tracking utility when the class loads.
        ReportUtil.addClassCallTime(1119351820);
    }

    public boolean isOpenSuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4726")) {
            return (Boolean) change.ipc$dispatch("4726", new Object[]{this});
        }
        return status == OpenStatus.SUCCESS;
    }

    public List<HongBaoItem> getHongBaoItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4692")) {
            return (List) change.ipc$dispatch("4692", new Object[]{this});
        }
        // A missing list yields a new empty list that is not stored, so anything added to that
        // returned list is lost.
        return hongBaoItems == null ? new ArrayList<>() : hongBaoItems;
    }

    public String getOpenedTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4719")) {
            return (String) change.ipc$dispatch("4719", new Object[]{this});
        }
        // Fixed text, the same whatever the status or items are.
        return "恭喜你获得红包";
    }

    enum OpenStatus {
        @SerializedName("2")
        SUCCESS
    }

    public static class HongBaoItem implements SearchHongbaoItem {
        private static transient IpChange $ipChange;

        @SerializedName("name")
        private String name;
        @SerializedName("amount")
        private double money;
        @SerializedName("sum_condition")
        private double condition;
        @SerializedName("expire_date")
        private String validityPeridos;

        static {
            ReportUtil.addClassCallTime(-1445654165);
            ReportUtil.addClassCallTime(1132950650);
        }

        @Override
        public String getAmount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4824")) {
                return (String) change.ipc$dispatch("4824", new Object[]{this});
            }
            return StringUtils.formatAmount(money);
        }

        @Override
        public String getCondition() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4833")) {
                return (String) change.ipc$dispatch("4833", new Object[]{this});
            }
            // A threshold of zero means no minimum spend, and the float 0 is widened to 0.0 for
            // the comparison; any other value, such as 20, is formatted and put into the condition
            // string resource.
            if (Double.compare(condition, 0f) == 0) {
                return "无门槛";
            }
            return ResourceUtils.getString(R.string.sc_search_hongbao_condition, StringUtils.formatNumber(condition));
        }

        @Override
        public String getValidityPeridos() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4847")) {
                return (String) change.ipc$dispatch("4847", new Object[]{this});
            }
            // A present expiry gets the expiry suffix appended, while a null expiry gives an empty
            // string rather than the suffix alone.
            return validityPeridos == null ? "" : validityPeridos + "过期";
        }

        @Override
        public String getName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4840")) {
                return (String) change.ipc$dispatch("4840", new Object[]{this});
            }
            return name == null ? "" : name;
        }
    }

}
