/*
 * Serializable reply entry mapped with fastjson: shop name, reply time, role code, content and id.
 * Each @JSONField name matches its Java field name.
 */
package me.ele.newretail.order.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ReplyRecord implements Serializable {

    /**
     * Role codes that can be compared with the role field. A primitive role reads 0 when missing,
     * which matches neither constant.
     */
    public static final int ROLE_SHOP = 2;

    public static final int ROLE_RIDER = 19;

    @JSONField(name = "shopName")
    private String shopName;

    @JSONField(name = "replyTime")
    private long replyTime;

    @JSONField(name = "role")
    private int role;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "id")
    private long id;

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
