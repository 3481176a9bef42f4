/*
 * Gson-mapped, Serializable bean for a pea reward entry: each @SerializedName field is filled from
 * the JSON key of the same name, and plain getters and setters read or write it. Every accessor
 * first asks the static IpChange hook whether it accepts that method's key and, if so, hands the
 * call and its arguments to ipc$dispatch instead of touching the field.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeasInfo2 implements Serializable {
    /**
     * Shared by all instances and both static and transient, so neither Java serialization nor
     * Gson's default rules write it; nothing in this class assigns it.
     */
    private static transient IpChange $ipChange;

    /**
     * Status codes are strings, so compare them with equals; these two are the only values the
     * class defines, but status holds whatever the JSON sends.
     */
    public static final String STATUS_UNFETCH = "1";//豌豆未领取
    public static final String STATUS_FETCHED = "2";//豌豆已领取

    @SerializedName("content")
    private String content;

    @SerializedName("actionUrl")
    private String actionUrl;

    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * Primitive long, so a missing "peasCount" key leaves it at 0 rather than null.
     */
    @SerializedName("peasCount")
    private long peasCount;

    /**
     * Expected to match STATUS_UNFETCH or STATUS_FETCHED; it stays null when the key is absent.
     */
    @SerializedName("status")
    private String status;

    public String getContent() {
        IpChange change = $ipChange;
        // Each accessor has its own key string, so the hook can take over one method while the
        // others keep their field access; the dispatch result is cast to the return type.
        if (AndroidInstantRuntime.support(change, "30091")) {
            return (String) change.ipc$dispatch("30091", new Object[]{this});
        }
        return content;
    }

    public void setContent(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30135")) {
            change.ipc$dispatch("30135", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    public String getActionUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30076")) {
            return (String) change.ipc$dispatch("30076", new Object[]{this});
        }
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30121")) {
            change.ipc$dispatch("30121", new Object[]{this, actionUrl});
            return;
        }
        this.actionUrl = actionUrl;
    }

    public String getImageUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30098")) {
            return (String) change.ipc$dispatch("30098", new Object[]{this});
        }
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30142")) {
            change.ipc$dispatch("30142", new Object[]{this, imageUrl});
            return;
        }
        this.imageUrl = imageUrl;
    }

    public long getPeasCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30110")) {
            // The dispatch returns Object, which is cast to Long and then unboxed, so a null
            // result would throw NullPointerException here.
            return (Long) change.ipc$dispatch("30110", new Object[]{this});
        }
        return peasCount;
    }

    public void setPeasCount(long peasCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30154")) {
            // The long is boxed to fit the Object[] argument array, whose first slot holds the
            // receiver and whose second holds the new value.
            change.ipc$dispatch("30154", new Object[]{this, peasCount});
            return;
        }
        this.peasCount = peasCount;
    }

    public String getStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30113")) {
            return (String) change.ipc$dispatch("30113", new Object[]{this});
        }
        return status;
    }

    public void setStatus(String status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30166")) {
            change.ipc$dispatch("30166", new Object[]{this, status});
            return;
        }
        this.status = status;
    }
}
