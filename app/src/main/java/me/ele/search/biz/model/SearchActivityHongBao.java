/*
 * Gson model for a red-packet promotion that exposes its reduce_amount, name and a nested
 * description_map through the SearchHongbaoItem interface. The condition and validity texts come
 * ready-made from the server's description object rather than being built from numbers.
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils;

/**
 * 红包活动
 */
public class SearchActivityHongBao implements SearchHongbaoItem {
    private static transient IpChange $ipChange;
    @SerializedName("name")
    private String name;
    /**
     * The reduced amount, which getAmount formats with StringUtils.formatAmount.
     */
    @SerializedName("reduce_amount")
    private double amount;
    /**
     * May be absent, and getCondition and getValidityPeridos then return empty strings.
     */
    @SerializedName("description_map")
    private Description description;

    static {
        ReportUtil.addClassCallTime(-907475048);
        ReportUtil.addClassCallTime(1132950650);
    }

    @Override
    public String getAmount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4628")) {
            return (String) change.ipc$dispatch("4628", new Object[]{this});
        }
        return StringUtils.formatAmount(amount);
    }

    @Override
    public String getCondition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4631")) {
            return (String) change.ipc$dispatch("4631", new Object[]{this});
        }
        // Returns the server's sum_condition text unchanged. SearchSnHongBao, by contrast, builds
        // its text from a number.
        return description == null ? "" : description.getConditionDescription();
    }

    @Override
    public String getValidityPeridos() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4651")) {
            return (String) change.ipc$dispatch("4651", new Object[]{this});
        }
        // Returns the date text without adding the "过期" suffix that SearchSnHongBao appends.
        return description == null ? "" : description.getDateDescription();
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4640")) {
            return (String) change.ipc$dispatch("4640", new Object[]{this});
        }
        return StringUtils.nullToEmpty(name);
    }

    /**
     * A non-static inner class holding the two text fields. Each getter passes its field through
     * nullToEmpty.
     */
    public class Description {
        private static transient IpChange $ipChange;

        @SerializedName("sum_condition")
        String conditionDescription;

        @SerializedName("date")
        String dateDescription;

        static {
            ReportUtil.addClassCallTime(2029834448);
        }

        public String getConditionDescription() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4819")) {
                return (String) change.ipc$dispatch("4819", new Object[]{this});
            }
            return StringUtils.nullToEmpty(conditionDescription);
        }

        public String getDateDescription() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4829")) {
                return (String) change.ipc$dispatch("4829", new Object[]{this});
            }
            return StringUtils.nullToEmpty(dateDescription);
        }
    }

}
