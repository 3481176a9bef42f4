/*
 * Mutable bean holding one service account's details as returned under data.result.
 * GetServiceAccountInfoClient fills it through fastjson's toJavaObject, which matches JSON keys to
 * these property names. It has no logic beyond a getter and setter for each field, and every field
 * stays null until it is bound or set.
 */
package com.alibaba.triver.kit.favor;

import java.io.Serializable;

/**
 * Apart from regId, every field is a String, so Java serialization succeeds only if the value
 * stored in regId is itself serializable.
 */
public class GetServiceAccountResult implements Serializable {

    /**
     * Keeps Java-serialized instances readable across compatible field changes; change it only
     * when the field layout becomes incompatible.
     */
    private static final long serialVersionUID = 582562732983309201L;

    private String name;
    private String actionUrl;
    private String logo;
    private String bizType;
    /**
     * gmtModified and gmtCreate hold the raw strings from the response; nothing here parses them
     * into dates.
     */
    private String gmtModified;
    private String welcome;
    /**
     * status and authStatus are free strings, and the bean defines no allowed values for them.
     */
    private String status;
    /**
     * Typed Object, so whatever JSON value arrives is stored without conversion; a nested object
     * arrives as a fastjson JSONObject.
     */
    private Object regId;
    private String description;
    private String namespace;
    private String type;
    private String authStatus;
    /**
     * apps is a single string, not a list, and any structure inside it is left to the reader.
     */
    private String apps;
    private String tbUserNick;
    private String id;
    private String gmtCreate;
    private String attribute;
    private String tbUserId;
    private String roleType;
    private String oriId;
    private String headPic;


    private String catCode;

    /**
     * 更新时间
     *
     * @return
     */
    public String getGmtModified() {
        return gmtModified;
    }

    /**
     * No validation is done here, so any string, including null, is stored; the same holds for
     * every other setter.
     */
    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    /**
     * 业务类型
     *
     * @return
     */
    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * 消息Schema
     *
     * @return
     */
    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    /**
     * 描述
     *
     * @return
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 角色类型
     *
     * @return
     */
    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    /**
     * 类型
     *
     * @return
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 服务号上的首次关注提示
     *
     * @return
     */
    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public String getApps() {
        return apps;
    }

    public void setApps(String apps) {
        this.apps = apps;
    }

    /**
     * 授权状态
     *
     * @return
     */
    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    /**
     * 创建时间
     *
     * @return
     */
    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    /**
     * 服务号头像
     *
     * @return
     */
    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getTbUserId() {
        return tbUserId;
    }

    public void setTbUserId(String tbUserId) {
        this.tbUserId = tbUserId;
    }

    public String getOriId() {
        return oriId;
    }

    public void setOriId(String oriId) {
        this.oriId = oriId;
    }

    public String getCatCode() {
        return catCode;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    public String getTbUserNick() {
        return tbUserNick;
    }

    public void setTbUserNick(String tbUserNick) {
        this.tbUserNick = tbUserNick;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
     * 服务号名字
     *
     * @return
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored value as-is, so check its runtime type before casting.
     */
    public Object getRegId() {
        return regId;
    }

    public void setRegId(Object regId) {
        this.regId = regId;
    }

    /**
     * 服务号状态
     *
     * @return
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
