/*
 * Mutable profile record for one chat member: the local user id, an open id, a nickname, an
 * avatar, a role and a free-form ext string. Apart from the constructors, each method is a plain
 * getter or setter that first offers the call to the patch hook. Nothing is checked, and null is
 * stored and returned as given.
 */
package me.ele.im.uikit;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class EIMMemberExtension {
    /**
     * Patch hook: when non-null and it supports a method's key, that accessor forwards its call to
     * it and skips its own body.
     */
    private static transient IpChange $ipChange;

    private String dingOpenId;
    private String nickName;
    private MemberInfo.RoleType roleType;
    private String selfUserId;
    private String userAvatar;
    /**
     * Free-form extra data; nothing in this class parses it.
     */
    private String ext;

    /**
     * Leaves every field null for the setters to fill in.
     */
    public EIMMemberExtension() {

    }

    /**
     * Takes selfUserId first, which differs from the field order. ext is not a parameter and stays
     * null until setExt is called.
     */
    public EIMMemberExtension(String selfUserId, String dingOpenId, String nickName, String userAvatar, MemberInfo.RoleType roleType) {
        this.dingOpenId = dingOpenId;
        this.selfUserId = selfUserId;
        this.nickName = nickName;
        this.userAvatar = userAvatar;
        this.roleType = roleType;
    }

    public String getDingOpenId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19031")) {
            return (String) ipChange.ipc$dispatch("19031", new Object[]{this});
        }
        return dingOpenId;
    }

    public void setDingOpenId(String dingOpenId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19073")) {
            ipChange.ipc$dispatch("19073", new Object[]{this, dingOpenId});
            return;
        }
        this.dingOpenId = dingOpenId;
    }

    public String getNickName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19048")) {
            return (String) ipChange.ipc$dispatch("19048", new Object[]{this});
        }
        return nickName;
    }

    public void setNickName(String nickName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19085")) {
            ipChange.ipc$dispatch("19085", new Object[]{this, nickName});
            return;
        }
        this.nickName = nickName;
    }

    /**
     * Returns the user id given as the first constructor argument or set later through
     * setSelfUserId.
     */
    public String getSelfUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19064")) {
            return (String) ipChange.ipc$dispatch("19064", new Object[]{this});
        }
        return selfUserId;
    }

    public void setSelfUserId(String selfUserId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19100")) {
            ipChange.ipc$dispatch("19100", new Object[]{this, selfUserId});
            return;
        }
        this.selfUserId = selfUserId;
    }

    /**
     * Returns the avatar string as stored; no URL format is checked here.
     */
    public String getUserAvatar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19069")) {
            return (String) ipChange.ipc$dispatch("19069", new Object[]{this});
        }
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19103")) {
            ipChange.ipc$dispatch("19103", new Object[]{this, userAvatar});
            return;
        }
        this.userAvatar = userAvatar;
    }

    /**
     * Returns null if the no-argument constructor was used and setRoleType was never called.
     */
    public MemberInfo.RoleType getRoleType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19055")) {
            return (MemberInfo.RoleType) ipChange.ipc$dispatch("19055", new Object[]{this});
        }
        return roleType;
    }

    public void setRoleType(MemberInfo.RoleType roleType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19094")) {
            ipChange.ipc$dispatch("19094", new Object[]{this, roleType});
            return;
        }
        this.roleType = roleType;
    }

    public String getExt() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19041")) {
            return (String) ipChange.ipc$dispatch("19041", new Object[]{this});
        }
        return ext;
    }

    public void setExt(String ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19077")) {
            ipChange.ipc$dispatch("19077", new Object[]{this, ext});
            return;
        }
        this.ext = ext;
    }
}
