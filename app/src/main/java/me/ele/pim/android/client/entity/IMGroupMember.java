package me.ele.pim.android.client.entity;

import android.text.TextUtils;

import me.ele.pim.android.client.constant.IMGroupMemberTypeEnum;

/**
 * 群成员
 * One member of a group as the store and the group notices carry it. A member is identified by
 * its group id and member id, so two instances with the same pair are equal.
 */
public class IMGroupMember {

    private String groupId;

    private String id;

    private int type;

    private String nickName;

    /**
     * The member's role in the group; null until set.
     */
    private IMGroupMemberTypeEnum limit;

    private long createTime;

    private long updateTime;

    private String ext;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public IMGroupMemberTypeEnum getLimit() {
        return limit;
    }

    public void setLimit(IMGroupMemberTypeEnum limit) {
        this.limit = limit;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IMGroupMember)) {
            return false;
        }
        IMGroupMember other = (IMGroupMember) o;
        return TextUtils.equals(groupId, other.groupId) && TextUtils.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        int result = groupId != null ? groupId.hashCode() : 0;
        return 31 * result + (id != null ? id.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "IMGroupMember{groupId=" + groupId + ", id=" + id + ", type=" + type
                + ", nickName=" + nickName + ", limit=" + limit + "}";
    }
}
