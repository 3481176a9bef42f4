/*
 * Carries a banner's scheme, a remaining-seconds count and a list of RichTitleSpan pieces, filled
 * from the JSON keys scheme, left_seconds and rich_title. Getters and setters share one pattern.
 * Each checks the static $ipChange through AndroidInstantRuntime.support with its own key; when
 * supported, it hands the call and its argument to ipc$dispatch and returns, and otherwise it
 * reads or writes the field. Implementing Serializable lets instances pass through Java
 * serialization, which leaves out the static hook field.
 */
package me.ele.orderdetail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class OrderStatusBanner implements Serializable {
    private static transient IpChange $ipChange;

    @JSONField(name = "scheme")
    public String scheme;

    /**
     * A long that stays 0 when the key is absent, so a missing value and zero seconds left look
     * the same to callers.
     */
    @JSONField(name = "left_seconds")
    public long leftSeconds;

    @JSONField(name = "rich_title")
    public List<RichTitleSpan> richTitle;

    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29835")) {
            return (String) change.ipc$dispatch("29835", new Object[]{this});
        }
        return scheme;
    }

    public void setScheme(String scheme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29868")) {
            change.ipc$dispatch("29868", new Object[]{this, scheme});
            return;
        }
        this.scheme = scheme;
    }

    public long getLeftSeconds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29826")) {
            return (Long) change.ipc$dispatch("29826", new Object[]{this});
        }
        return leftSeconds;
    }

    public void setLeftSeconds(long leftSeconds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29841")) {
            // leftSeconds is autoboxed to Long so it can sit in the Object[] argument array.
            change.ipc$dispatch("29841", new Object[]{this, leftSeconds});
            return;
        }
        this.leftSeconds = leftSeconds;
    }

    public List<RichTitleSpan> getRichTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29830")) {
            return (List) change.ipc$dispatch("29830", new Object[]{this});
        }
        return richTitle;
    }

    public void setRichTitle(List<RichTitleSpan> richTitle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29858")) {
            change.ipc$dispatch("29858", new Object[]{this, richTitle});
            return;
        }
        // Stores the caller's list reference itself, so later changes to that list show through
        // getRichTitle.
        this.richTitle = richTitle;
    }

}
