/*
 * Holds a chat member's identity and display data (id, optional domain, name, avatar, role,
 * presence status, join time) and converts role codes and labels into the RoleType enum.
 * DEFAULT_INFO and SYSTEM_INFO are shared placeholder instances that set only a role, and because
 * most fields are public and mutable, writing to them changes every holder. RoleType can be parsed
 * from an int code, an English constant name or its Chinese label, and the accessors read role and
 * avatar data with fallbacks for empty values.
 */
package me.ele.im.uikit;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import me.ele.im.uikit.internal.Utils;
import me.ele.imageurlmanager.ImageUrl;

/**
 * Describe User Info
 */
public class MemberInfo {

    /**
     * Shared placeholder with null id, name and avatar and the UNKNOWN role.
     */
    public static final MemberInfo DEFAULT_INFO = new MemberInfo(null, null, null, RoleType.UNKNOWN);

    public static final MemberInfo SYSTEM_INFO = new MemberInfo(null, null, null, RoleType.SYSTEM);

    /**
     * The only final field; both placeholder instances hold null here.
     */
    public final String id;

    /**
     * Set only by the five- and six-argument constructors, otherwise null.
     */
    public String domain;

    public String name;
    public String avatar;
    /**
     * Can be null if a constructor receives null; getRoleType substitutes UNKNOWN in that case.
     */
    public RoleType roleType;
    /**
     * No constructor sets this, so it starts null until assigned, and equals compares it.
     */
    public MemberStatus status;
    // 用户入群时间
    public long joinTime;

    public MemberInfo(@NonNull String id, String nickname, String avatarUrl, RoleType roleType) {
        this.id = id;
        this.name = nickname;
        this.avatar = avatarUrl;
        this.roleType = roleType;
    }

    public MemberInfo(String id, String domain, String nickname, String avatarUrl, RoleType roleType) {
        this.id = id;
        this.domain = domain;
        this.name = nickname;
        this.avatar = avatarUrl;
        this.roleType = roleType;
    }

    public MemberInfo(String id, String domain, String nickname, String avatarUrl, RoleType roleType, long joinTime) {
        this.id = id;
        this.domain = domain;
        this.name = nickname;
        this.avatar = avatarUrl;
        this.roleType = roleType;
        this.joinTime = joinTime;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public enum MemberStatus {
        ONLINE,
        BUSY,
        OFFLINE
    }

    /**
     * Each constant carries a numeric id and a Chinese label, and the three static parsers map
     * those values, or the constant names, back to a constant.
     */
    public enum RoleType {
        UNKNOWN(0, ""),// 未知类型
        USER(1, "顾客"),
        KNIGHT(2, "骑士"),
        RESTAURANT(3, "商家"),
        EBAI(4, "饿百商家"),
        XY(5, "轩辕"),
        SYSTEM(999, "系统");

        private int roleId;
        private String roleName;

        RoleType(int roleId, String roleName) {
            this.roleId = roleId;
            this.roleName = roleName;
        }

        public String roleName() {
            // The null check means UNKNOWN, whose label is already empty, yields "".
            return roleName == null ? "" : roleName;

        }

        public int roleId() {
            return roleId;
        }

        /**
         * 根据type 转型 角色
         */
        public static RoleType transformFromValue(int type) {
            // Starts at UNKNOWN so any unmatched code falls through to it; for example 3 gives
            // RESTAURANT, while 0, -1 and SYSTEM's 999 all give UNKNOWN because none of them has a
            // case.
            RoleType role = UNKNOWN;
            switch (type) {
                case 1:
                    role = USER;
                    break;
                case 2:
                    role = KNIGHT;
                    break;
                case 3:
                    role = RESTAURANT;
                    break;
                case 4:
                    role = EBAI;
                    break;
                case 5:
                    role = XY;
                    break;
                default:
                    break;
            }
            return role;
        }

        /**
         * 根据 type 转型 角色
         */
        public static RoleType transformFromString(String type) {
            // Null or empty input returns UNKNOWN before the switch; matching is exact and
            // case-sensitive, so "user" also gives UNKNOWN.
            if (TextUtils.isEmpty(type)) {
                return RoleType.UNKNOWN;
            }

            switch (type) {
                case "USER":
                    return USER;
                case "KNIGHT":
                    return KNIGHT;
                case "RESTAURANT":
                    return RESTAURANT;
                case "EBAI":
                    return EBAI;
                case "XY":
                    return XY;
                case "SYSTEM":
                    return SYSTEM;
                default:
                    return UNKNOWN;
            }
        }

        /**
         * 根据type转型角色中文
         */
        public static RoleType transfromStringZn(String type) {
            // The cases use the same labels that roleName returns, so for every constant r,
            // transfromStringZn(r.roleName()) gives back r; UNKNOWN's empty label is caught by
            // this check.
            if (TextUtils.isEmpty(type)) {
                return RoleType.UNKNOWN;
            }
            switch (type) {
                case "顾客":
                    return USER;
                case "骑士":
                    return KNIGHT;
                case "商家":
                    return RESTAURANT;
                case "饿百商家":
                    return EBAI;
                case "轩辕":
                    return XY;
                case "系统":
                    return SYSTEM;
                default:
                    return UNKNOWN;
            }
        }

        @Override
        public String toString() {
            return "RoleType{" +
                    "roleName='" + roleName +
                    ", roleId=" + roleId +
                    '}';
        }
    }

    /**
     * 判断是否相等
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MemberInfo) {
            MemberInfo o = (MemberInfo) obj;
            // Domain and joinTime take no part, so two members that differ only in join time
            // compare equal; role and status are enum constants compared by identity.
            return Utils.checkStringEq(this.id, o.id) &&
                    Utils.checkStringEq(this.name, o.name) &&
                    Utils.checkStringEq(this.avatar, o.avatar) &&
                    this.roleType == o.roleType &&
                    this.status == o.status;
        }
        return false;
    }

    /**
     * 角色名称
     */
    public String getRoleName() {
        // Delegates to the role constant's label.
        return roleType.roleName();
    }

    public String getAvatarUrl(int width, int height) {
        // A null or empty avatar returns "" without calling ImageUrl; otherwise ImageUrl builds a
        // URL for the requested width and height.
        return TextUtils.isEmpty(avatar) ? "" : ImageUrl.getUrlWithSize(avatar, width, height);
    }

    public RoleType getRoleType() {
        return roleType == null ? RoleType.UNKNOWN : roleType;
    }

    @Override
    public String toString() {
        return "MemberInfo{" +
                "id='" + id +
                ", name='" + name +
                ", avatar='" + avatar +
                ", roleType=" + roleType + '}';
    }
}
