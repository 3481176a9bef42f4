/*
 * Serializable reply record holding content, id, reply time, a role code and a shop name, each
 * bound by the fastjson @JSONField annotation to a JSON key. Accessors forward to
 * $ipChange.ipc$dispatch when AndroidInstantRuntime has a replacement for their key, and otherwise
 * use the field. Long and int values are boxed when forwarded and unboxed from the forwarded
 * result.
 */
package me.ele.newretail.order.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ReplyMessage implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Named role codes 19 and 2; role is a plain int, so any other value, including the default 0
     * when no role was set, matches neither.
     */
    public static final int ROLE_RIDER = 19;
    public static final int ROLE_SHOP = 2;
    /**
     * Each explicit name equals its field name, so renaming a Java field keeps the JSON key
     * unchanged as long as the annotation stays.
     */
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "id")
    private long id;
    /**
     * Stored as a raw long with no unit conversion in this class; a missing key leaves it at 0,
     * and id behaves the same way.
     */
    @JSONField(name = "replyTime")
    private long replyTime;
    @JSONField(name = "role")
    private int role;
    @JSONField(name = "shopName")
    private String shopName;

    public String getShopName() {
        return AndroidInstantRuntime.support($ipChange, "8722") ? (String) $ipChange.ipc$dispatch("8722", new Object[]{this}) : this.shopName;
    }

    public void setShopName(String shopName2) {
        if (AndroidInstantRuntime.support($ipChange, "8773")) {
            $ipChange.ipc$dispatch("8773", new Object[]{this, shopName2});
        } else {
            this.shopName = shopName2;
        }
    }

    public long getReplyTime() {
        return AndroidInstantRuntime.support($ipChange, "8708") ? ((Long) $ipChange.ipc$dispatch("8708", new Object[]{this})).longValue() : this.replyTime;
    }

    public void setReplyTime(long replyTime2) {
        if (AndroidInstantRuntime.support($ipChange, "8745")) {
            $ipChange.ipc$dispatch("8745", new Object[]{this, Long.valueOf(replyTime2)});
        } else {
            this.replyTime = replyTime2;
        }
    }

    /**
     * Returns the raw code; comparing it with ROLE_RIDER or ROLE_SHOP is left to callers.
     */
    public int getRole() {
        return AndroidInstantRuntime.support($ipChange, "8716") ? ((Integer) $ipChange.ipc$dispatch("8716", new Object[]{this})).intValue() : this.role;
    }

    public void setRole(int role2) {
        if (AndroidInstantRuntime.support($ipChange, "8759")) {
            $ipChange.ipc$dispatch("8759", new Object[]{this, Integer.valueOf(role2)});
        } else {
            this.role = role2;
        }
    }

    public String getContent() {
        return AndroidInstantRuntime.support($ipChange, "8693") ? (String) $ipChange.ipc$dispatch("8693", new Object[]{this}) : this.content;
    }

    public void setContent(String content2) {
        if (AndroidInstantRuntime.support($ipChange, "8729")) {
            $ipChange.ipc$dispatch("8729", new Object[]{this, content2});
        } else {
            this.content = content2;
        }
    }

    public long getId() {
        return AndroidInstantRuntime.support($ipChange, "8703") ? ((Long) $ipChange.ipc$dispatch("8703", new Object[]{this})).longValue() : this.id;
    }

    public void setId(long id2) {
        if (AndroidInstantRuntime.support($ipChange, "8735")) {
            $ipChange.ipc$dispatch("8735", new Object[]{this, Long.valueOf(id2)});
        } else {
            this.id = id2;
        }
    }
}
