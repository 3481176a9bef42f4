/*
 * Holds a flip-card query response: title, subtitle, sponsor, a countdown kept as text, free-form
 * extra info and the list of card items. Each accessor first defers to $ipChange when
 * AndroidInstantRuntime reports it handles that method, then reads or writes the field directly.
 * @Keep stops code shrinking from removing or renaming the class and its members.
 */
package me.ele.message.ui.surprise.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

@Keep
public class QueryFlipCardResponse {
    private static transient IpChange $ipChange;
    /**
     * Stored as a string; getFlipCardCountDownLong converts it again on each call.
     */
    private String flipCardCountDown;
    /**
     * Untyped values keyed by name. The getter returns this same map, so changes a caller makes to
     * it show up here.
     */
    private Map<String, Object> flipCardExtraInfo;
    /**
     * Null until set. The getter returns the stored list itself, not a copy.
     */
    private List<FlipCardItemInfo> flipCardItemInfoList;
    private String flipCardSponsor;
    private String flipCardSubTitle;
    private String flipCardTitle;

    public String getFlipCardTitle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38141") ? (String) ipChange.ipc$dispatch("38141", new Object[]{this}) : flipCardTitle;
    }

    public void setFlipCardTitle(String flipCardTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38185")) {
            ipChange.ipc$dispatch("38185", new Object[]{this, flipCardTitle});
        } else {
            this.flipCardTitle = flipCardTitle;
        }
    }

    public String getFlipCardSubTitle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38136") ? (String) ipChange.ipc$dispatch("38136", new Object[]{this}) : flipCardSubTitle;
    }

    public void setFlipCardSubTitle(String flipCardSubTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38177")) {
            ipChange.ipc$dispatch("38177", new Object[]{this, flipCardSubTitle});
        } else {
            this.flipCardSubTitle = flipCardSubTitle;
        }
    }

    public String getFlipCardCountDown() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38094") ? (String) ipChange.ipc$dispatch("38094", new Object[]{this}) : flipCardCountDown;
    }

    /**
     * Parses the countdown text on every call. "120" gives 120, while null, "" or "12.5" throw
     * inside parseLong and give 0.
     */
    public long getFlipCardCountDownLong() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38104")) {
            return ((Long) ipChange.ipc$dispatch("38104", new Object[]{this})).longValue();
        }
        try {
            return Long.parseLong(this.flipCardCountDown);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setFlipCardCountDown(String flipCardCountDown) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38147")) {
            ipChange.ipc$dispatch("38147", new Object[]{this, flipCardCountDown});
        } else {
            this.flipCardCountDown = flipCardCountDown;
        }
    }

    public String getFlipCardSponsor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38127") ? (String) ipChange.ipc$dispatch("38127", new Object[]{this}) : flipCardSponsor;
    }

    public void setFlipCardSponsor(String flipCardSponsor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38172")) {
            ipChange.ipc$dispatch("38172", new Object[]{this, flipCardSponsor});
        } else {
            this.flipCardSponsor = flipCardSponsor;
        }
    }

    public Map<String, Object> getFlipCardExtraInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38115") ? (Map) ipChange.ipc$dispatch("38115", new Object[]{this}) : flipCardExtraInfo;
    }

    /**
     * Stores the given map reference as is; passing null clears the extra info.
     */
    public void setFlipCardExtraInfo(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38157")) {
            ipChange.ipc$dispatch("38157", new Object[]{this, map});
        } else {
            flipCardExtraInfo = map;
        }
    }

    public List<FlipCardItemInfo> getFlipCardItemInfoList() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38120") ? (List) ipChange.ipc$dispatch("38120", new Object[]{this}) : flipCardItemInfoList;
    }

    /**
     * Stores the list reference as is, so later changes the caller makes to that list are visible
     * through the getter.
     */
    public void setFlipCardItemInfoList(List<FlipCardItemInfo> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38164")) {
            ipChange.ipc$dispatch("38164", new Object[]{this, list});
        } else {
            flipCardItemInfoList = list;
        }
    }
}
