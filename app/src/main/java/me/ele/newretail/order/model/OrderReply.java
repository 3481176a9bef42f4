/*
 * Models one reply attached to an order, carrying an id, text, sender role, reply time and shop
 * name. fastjson's JSONField annotations bind each field to the JSON key of the same name.
 */
package me.ele.newretail.order.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OrderReply implements Serializable {

    /**
     * Named values for the role field. Role itself is a plain int, so codes other than these two
     * pass through unchecked.
     */
    public static final int ROLE_SHOP = 2;
    public static final int ROLE_RIDER = 19;

    @JSONField(name = "id")
    private long id;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "role")
    private int role;

    @JSONField(name = "replyTime")
    private long replyTime;

    @JSONField(name = "shopName")
    private String shopName;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
