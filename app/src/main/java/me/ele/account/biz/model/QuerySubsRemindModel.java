/*
 * Holds one message reminder as a plain set of fields: scene, remind id, user, channel, dimension
 * list, subscription icon, title, url, source and latest date, plus a string map of extra business
 * info. Every getter and setter first checks the static IpChange hook with its own string key.
 * When AndroidInstantRuntime.support accepts that key, the call goes to ipc$dispatch and the field
 * is left untouched; otherwise the field is read or written directly. No method validates or
 * converts values, so nulls pass straight through, and unset fields keep Java defaults: null, or 0
 * for remindId.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

/**
 * 消息提醒信息
 */
@Keep
public class QuerySubsRemindModel {
    /**
     * One hook shared by all instances of this class. Each method copies it into a local once, so
     * the support check and the dispatch use the same reference even if the static field is
     * reassigned between them.
     */
    private static transient IpChange $ipChange;

    /**
     * The setter stores the caller's map reference itself and the getter returns that same
     * reference, so changes made through either side show up in this object.
     */
    private Map<String, String> bizExtInfo;
    /**
     * Starts as null and stays null until setChannel is called; no method gives it a default.
     */
    private String channel;
    /**
     * 场景维度
     */
    private List<String> dimensionList;
    /**
     * Like the other String fields, this is null until its setter runs, and nothing checks the
     * value passed in.
     */
    private String remindComponentId;

    /**
     * 提醒标识id
     */
    private long remindId;

    /**
     * 消息提醒场景
     */
    private String sceneCode;

    /**
     * 订阅图标
     */
    private String subscribeIcon;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 副标题标题
     */
    private String subscribeTitle;

    /**
     * 副标题最新变更
     */
    private String subsLatestDate;

    /**
     * 订阅入口
     */
    private String subscribeUrl;

    /**
     * 订阅来源
     */
    private String subsSource;

    public String getSubsSource() {
        IpChange change = $ipChange;
        // When support accepts key "52399", the whole getter is replaced by the dispatched call,
        // which receives an array holding only this instance. The returned Object is cast back to
        // String, so any other type throws ClassCastException here.
        if (AndroidInstantRuntime.support(change, "52399")) {
            return (String) change.ipc$dispatch("52399", new Object[]{this});
        }
        return subsSource;
    }

    public void setSubsSource(String subsSource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52429")) {
            // The array carries the instance first and the new value second, which is the layout
            // every setter in this class uses.
            change.ipc$dispatch("52429", new Object[]{this, subsSource});
            // This return keeps the setter from also assigning the field after the dispatch;
            // without it, both the dispatched code and the direct write below would run.
            return;
        }
        this.subsSource = subsSource;
    }

    public String getRemindComponentId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52389")) {
            return (String) change.ipc$dispatch("52389", new Object[]{this});
        }
        return this.remindComponentId;
    }

    public void setRemindComponentId(String remindComponentId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52421")) {
            change.ipc$dispatch("52421", new Object[]{this, remindComponentId});
            return;
        }
        this.remindComponentId = remindComponentId;
    }

    public long getRemindId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52391")) {
            // The cast to Long is auto-unboxed to the long return type, so a null result from the
            // hook throws NullPointerException instead of yielding 0.
            return (Long) change.ipc$dispatch("52391", new Object[]{this});
        }
        // remindId is a primitive long, so an id that was never set reads as 0, not null.
        return remindId;
    }

    public void setRemindId(long remindId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52422")) {
            // remindId is autoboxed to a Long when it is placed in the Object array.
            change.ipc$dispatch("52422", new Object[]{this, remindId});
            return;
        }
        this.remindId = remindId;
    }

    public String getSceneCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52392")) {
            return (String) change.ipc$dispatch("52392", new Object[]{this});
        }
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52424")) {
            change.ipc$dispatch("52424", new Object[]{this, sceneCode});
            return;
        }
        this.sceneCode = sceneCode;
    }

    public String getUserId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52410")) {
            return (String) change.ipc$dispatch("52410", new Object[]{this});
        }
        return userId;
    }

    public void setUserId(String userId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52437")) {
            change.ipc$dispatch("52437", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }

    public String getChannel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52385")) {
            return (String) change.ipc$dispatch("52385", new Object[]{this});
        }
        return channel;
    }

    public void setChannel(String channel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52415")) {
            change.ipc$dispatch("52415", new Object[]{this, channel});
            return;
        }
        this.channel = channel;
    }

    public List<String> getDimensionList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52387")) {
            // The raw List cast is unchecked: element types are not verified here, so a wrong
            // element type only fails later, when an element is read as String.
            return (List) change.ipc$dispatch("52387", new Object[]{this});
        }
        return dimensionList;
    }

    public void setDimensionList(List<String> dimensionList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52419")) {
            change.ipc$dispatch("52419", new Object[]{this, dimensionList});
            return;
        }
        // Stores the caller's list without copying it, so later changes to that list are visible
        // through getDimensionList, and a null list is kept as null.
        this.dimensionList = dimensionList;
    }

    public String getSubscribeTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52406")) {
            return (String) change.ipc$dispatch("52406", new Object[]{this});
        }
        return subscribeTitle;
    }

    public void setSubscribeTitle(String subscribeTitle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52432")) {
            change.ipc$dispatch("52432", new Object[]{this, subscribeTitle});
            return;
        }
        this.subscribeTitle = subscribeTitle;
    }

    public String getSubscribeIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52402")) {
            return (String) change.ipc$dispatch("52402", new Object[]{this});
        }
        return subscribeIcon;
    }

    public void setSubscribeIcon(String subscribeIcon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52431")) {
            change.ipc$dispatch("52431", new Object[]{this, subscribeIcon});
            return;
        }
        this.subscribeIcon = subscribeIcon;
    }

    public String getSubsLatestDate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52395")) {
            return (String) change.ipc$dispatch("52395", new Object[]{this});
        }
        return subsLatestDate;
    }

    public void setSubsLatestDate(String subsLatestDate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52428")) {
            change.ipc$dispatch("52428", new Object[]{this, subsLatestDate});
            return;
        }
        this.subsLatestDate = subsLatestDate;
    }

    public String getSubscribeUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52408")) {
            return (String) change.ipc$dispatch("52408", new Object[]{this});
        }
        return subscribeUrl;
    }

    public void setSubscribeUrl(String subscribeUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52434")) {
            change.ipc$dispatch("52434", new Object[]{this, subscribeUrl});
            return;
        }
        this.subscribeUrl = subscribeUrl;
    }

    public Map<String, String> getBizExtInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52384")) {
            // The raw Map cast is unchecked, just like the list getter. Keys and values are only
            // checked as String when they are read.
            return (Map) change.ipc$dispatch("52384", new Object[]{this});
        }
        return bizExtInfo;
    }

    public void setBizExtInfo(Map<String, String> bizExtInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52412")) {
            change.ipc$dispatch("52412", new Object[]{this, bizExtInfo});
            return;
        }
        // The map reference is kept as given. Null is allowed and will come back from
        // getBizExtInfo unchanged.
        this.bizExtInfo = bizExtInfo;
    }
}
