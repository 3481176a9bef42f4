package me.ele.pim.android.client.entity;

import me.ele.pim.android.client.constant.IMGroupMemberTypeEnum;

/**
 * A user of the IM: the signed-in user and the members named when a group is created.
 */
public class IMUser {

    private String id;

    private String name;

    /**
     * The user's role in a group; null until set.
     */
    private IMGroupMemberTypeEnum limit;

    public IMUser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public IMUser(String id, String name, IMGroupMemberTypeEnum limit) {
        this.id = id;
        this.name = name;
        this.limit = limit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IMGroupMemberTypeEnum getLimit() {
        return limit;
    }

    public void setLimit(IMGroupMemberTypeEnum limit) {
        this.limit = limit;
    }
}
