/*
 * Describes one banner item: space code, id, title, body, several images, a background colour, a
 * link, a send time and an ad-info string, plus a currentTime value that is only stored and
 * returned. Getters and setters each read or write one field after the same $ipChange redirect
 * check used by the other entities. The class is Serializable, so an instance can be written out
 * and read back with all its fields. isEmpty reports the item as empty when any of image, title or
 * url is null or zero-length. getAlscAdInfo is the only getter that replaces null, returning an
 * empty string instead.
 */
package me.ele.message.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

@Keep
public class ExposureBannerInfo implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * A fixed stream version: changing it makes instances serialized earlier fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = -5200562893214393478L;

    /**
     * Starts at 0 and is read only by getCurrentTime; only setCurrentTime changes it.
     */
    private long currentTime = 0;
    private String alscAdInfo;
    private String backgroundColor;
    private String backgroundImage;
    private String body;
    private String bubbleImage;
    /**
     * A primitive long, so it is 0 rather than null when never set, and the body of getId always
     * returns a non-null Long.
     */
    private long id;
    private String image;
    private String sendTime;
    private String spaceCode;
    private String title;
    private String titleImage;
    private String url;

    /**
     * Boxes the primitive id, so an id of 42 comes back as Long 42. On the hook path, whatever
     * ipc$dispatch returns is cast to Long.
     */
    public Long getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38774")) {
            return (Long) ipChange.ipc$dispatch("38774", new Object[]{this});
        }
        return Long.valueOf(this.id);
    }

    /**
     * Unboxes the argument, so passing null throws a NullPointerException at longValue. The
     * setId(long) overload below takes a primitive and cannot receive null.
     */
    public void setId(Long l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38974")) {
            ipChange.ipc$dispatch("38974", new Object[]{this, l});
            return;
        }
        this.id = l.longValue();
    }

    public String getSpaceCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38831")) {
            return (String) ipChange.ipc$dispatch("38831", new Object[]{this});
        }
        return this.spaceCode;
    }

    public void setSpaceCode(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39045")) {
            ipChange.ipc$dispatch("39045", new Object[]{this, str});
            return;
        }
        this.spaceCode = str;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38837")) {
            return (String) ipChange.ipc$dispatch("38837", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39059")) {
            ipChange.ipc$dispatch("39059", new Object[]{this, str});
            return;
        }
        this.title = str;
    }

    public String getBody() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38745")) {
            return (String) ipChange.ipc$dispatch("38745", new Object[]{this});
        }
        return this.body;
    }

    public void setBody(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38919")) {
            ipChange.ipc$dispatch("38919", new Object[]{this, str});
            return;
        }
        this.body = str;
    }

    public String getImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38790")) {
            return (String) ipChange.ipc$dispatch("38790", new Object[]{this});
        }
        return this.image;
    }

    public void setImage(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39012")) {
            ipChange.ipc$dispatch("39012", new Object[]{this, str});
            return;
        }
        this.image = str;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38869")) {
            return (String) ipChange.ipc$dispatch("38869", new Object[]{this});
        }
        return this.url;
    }

    public void setUrl(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39084")) {
            ipChange.ipc$dispatch("39084", new Object[]{this, str});
            return;
        }
        this.url = str;
    }

    /**
     * Returns the send time as the raw string; nothing here parses it or checks its format.
     */
    public String getSendTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38819")) {
            return (String) ipChange.ipc$dispatch("38819", new Object[]{this});
        }
        return this.sendTime;
    }

    public void setSendTime(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39032")) {
            ipChange.ipc$dispatch("39032", new Object[]{this, str});
            return;
        }
        this.sendTime = str;
    }

    /**
     * Background image and colour are stored as given, with no parsing of the colour text.
     */
    public String getBackgroundImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38738")) {
            return (String) ipChange.ipc$dispatch("38738", new Object[]{this});
        }
        return this.backgroundImage;
    }

    public void setBackgroundImage(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38909")) {
            ipChange.ipc$dispatch("38909", new Object[]{this, str});
            return;
        }
        this.backgroundImage = str;
    }

    public String getBackgroundColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38726")) {
            return (String) ipChange.ipc$dispatch("38726", new Object[]{this});
        }
        return this.backgroundColor;
    }

    public void setBackgroundColor(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38903")) {
            ipChange.ipc$dispatch("38903", new Object[]{this, str});
            return;
        }
        this.backgroundColor = str;
    }

    /**
     * Primitive overload of setId: the value is boxed only for the hook call and is otherwise
     * assigned directly.
     */
    public void setId(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38982")) {
            ipChange.ipc$dispatch("38982", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.id = j;
    }

    public String getTitleImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38853")) {
            return (String) ipChange.ipc$dispatch("38853", new Object[]{this});
        }
        return this.titleImage;
    }

    public void setTitleImage(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39079")) {
            ipChange.ipc$dispatch("39079", new Object[]{this, str});
            return;
        }
        this.titleImage = str;
    }

    public String getBubbleImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38749")) {
            return (String) ipChange.ipc$dispatch("38749", new Object[]{this});
        }
        return this.bubbleImage;
    }

    public void setBubbleImage(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38930")) {
            ipChange.ipc$dispatch("38930", new Object[]{this, str});
            return;
        }
        this.bubbleImage = str;
    }

    /**
     * The method body never returns null: a null field becomes an empty string, so callers can
     * compare or concatenate without a null check.
     */
    public String getAlscAdInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38705")) {
            return (String) ipChange.ipc$dispatch("38705", new Object[]{this});
        }
        String str = this.alscAdInfo;
        return str == null ? "" : str;
    }

    public void setAlscAdInfo(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38891")) {
            ipChange.ipc$dispatch("38891", new Object[]{this, str});
            return;
        }
        this.alscAdInfo = str;
    }

    /**
     * Checks image, then title, then url, and stops at the first one that is null or zero-length.
     * For example, a title and url with a null image gives true. Whitespace-only strings have a
     * length above zero, so they count as present.
     */
    public boolean isEmpty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38872")) {
            return ((Boolean) ipChange.ipc$dispatch("38872", new Object[]{this})).booleanValue();
        }
        return TextUtils.isEmpty(this.image) || TextUtils.isEmpty(this.title) || TextUtils.isEmpty(this.url);
    }

    /**
     * Stores the value as given. No clock is read here, so the caller decides what time it holds.
     */
    public void setCurrentTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38945")) {
            ipChange.ipc$dispatch("38945", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.currentTime = j;
    }

    /**
     * Returns 0 until setCurrentTime is called.
     */
    public long getCurrentTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38753")) {
            return ((Long) ipChange.ipc$dispatch("38753", new Object[]{this})).longValue();
        }
        return this.currentTime;
    }
}
