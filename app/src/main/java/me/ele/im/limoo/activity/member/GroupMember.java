/*
 * Holds one group member's user id, group id, display data and role. Two instances are equal when
 * both user id and group id match; equalContent also requires the same nickname, avatar and role.
 * Small helpers report the assistant and manager roles and return their fixed titles.
 */
package me.ele.im.limoo.activity.member;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ta.utdid2.android.utils.StringUtils;

import me.ele.im.base.constant.EIMGroupMemberTypeEnum;
import me.ele.im.base.user.EIMUserId;

public class GroupMember {

    public EIMUserId eimUserId;
    public String groupId;
    public String letter; //首字母
    public String nickName;
    public String nickNamePinyin;//拼音
    public String avatar;
    public EIMGroupMemberTypeEnum limit;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof GroupMember)) {
            return false;
        }
        GroupMember other = (GroupMember) obj;
        // A member with a null user id is never equal to anything, not even to itself.
        if (this.eimUserId == null || other.eimUserId == null) {
            return false;
        }
        if (!this.eimUserId.equals(other.eimUserId)) {
            return false;
        }
        if (!StringUtils.equals(this.groupId, other.groupId)) {
            return false;
        }
        return true;
    }

    public boolean equalContent(@Nullable Object obj) {

        if (!(obj instanceof GroupMember)) {
            return false;
        }
        GroupMember other = (GroupMember) obj;
        if (this.eimUserId == null || other.eimUserId == null) {
            return false;
        }
        if (!this.eimUserId.equals(other.eimUserId)) {
            return false;
        }
        if (!StringUtils.equals(this.groupId, other.groupId)) {
            return false;
        }
        // Beyond the identity checks, only nickName, avatar and limit are compared; letter and
        // nickNamePinyin are ignored.
        if (!StringUtils.equals(this.nickName, other.nickName)) {
            return false;
        }
        if (!StringUtils.equals(this.avatar, other.avatar)) {
            return false;
        }
        if (this.limit != other.limit) {
            return false;
        }
        return true;
    }

    // uid 以 99 开头的成员视为智能助手
    public boolean isXiaoE() {
        // A null id or an empty uid gives false; otherwise, for example, uid "99123" counts as the
        // assistant.
        if (eimUserId != null && !TextUtils.isEmpty(eimUserId.uid)) {
            return eimUserId.uid.startsWith("99");
        }
        return false;
    }

    public boolean isManager() {
        // Owners count as managers along with MANAGER.
        return limit == EIMGroupMemberTypeEnum.MANAGER || limit == EIMGroupMemberTypeEnum.OWNER;
    }

    public String getManagerTitle() {
        return "管理员";
    }

    public String getXiaoETitle() {
        return "智能助手";
    }

}
