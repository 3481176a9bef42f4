/*
 * Serializable model of a store badge: a list of head icon strings, display text, a border color
 * string, store and numeric ids, plus public interaction fields and nested praise data. Private
 * fields go through getters and setters, and each of these defers to the $ipChange hook when it
 * supports that accessor's key. Public fields are read and written directly. Java serialization
 * writes the instance fields, including interactionInfo; $ipChange, being static and transient, is
 * not written.
 */
package me.ele.shopdetailv2.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class StoreBadge implements Serializable {
    // Hot-patch hook; when set, calls are dispatched to the patched implementation.
    private static transient IpChange $ipChange;
    private List<String> headIcons;
    private String text;
    private String borderColor;
    private String storeId;
    private int id;
    /**
     * Plain public int with no setter or validation; a new badge holds 0.
     */
    public int interactSwitch;
    public String rateId;
    public PraiseInfo interactionInfo;//点赞数据

    static {
        // Two ids are reported at class load; the second also appears in PraiseInfo's static
        // block.
        ReportUtil.addClassCallTime(1263821315);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Serializable holder of praise state with no logic of its own, so callers must keep
     * hasPraised and praiseCount consistent, for example raising the count when the flag turns
     * true; the long count allows values beyond int range.
     */
    public static class PraiseInfo implements Serializable {
        public boolean hasPraised;//自己是否点赞
        public long praiseCount;//点赞数量

        static {
            ReportUtil.addClassCallTime(1515730207);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    public String getStoreId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "406")) {
            return (String) change.ipc$dispatch("406", new Object[]{this});
        }
        return storeId;
    }

    public void setStoreId(String storeId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "432")) {
            change.ipc$dispatch("432", new Object[]{this, storeId});
            return;
        }
        this.storeId = storeId;
    }

    public int getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "399")) {
            return (Integer) change.ipc$dispatch("399", new Object[]{this});
        }
        return id;
    }

    public void setId(int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "426")) {
            change.ipc$dispatch("426", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    /**
     * Returns the stored list reference itself, so callers that modify it change this badge's
     * icons.
     */
    public List<String> getHeadIcons() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "393")) {
            return (List) change.ipc$dispatch("393", new Object[]{this});
        }
        return headIcons;
    }

    /**
     * Stores the caller's list reference as is; null is accepted.
     */
    public void setHeadIcons(List<String> headIcons) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "423")) {
            change.ipc$dispatch("423", new Object[]{this, headIcons});
            return;
        }
        this.headIcons = headIcons;
    }

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "417")) {
            return (String) change.ipc$dispatch("417", new Object[]{this});
        }
        return text;
    }

    public void setText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "434")) {
            change.ipc$dispatch("434", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    /**
     * The color is kept as a raw string; no parsing or format check happens here.
     */
    public String getBorderColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "385")) {
            return (String) change.ipc$dispatch("385", new Object[]{this});
        }
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "420")) {
            change.ipc$dispatch("420", new Object[]{this, borderColor});
            return;
        }
        this.borderColor = borderColor;
    }
}
