package me.ele.im.base.group;

import java.util.List;

import me.ele.im.base.entity.EIMGroupMember;

/**
 * A chat group as the conversation and group listeners receive it.
 */
public interface EIMGroup {

    /**
     * The IM user whose view of the group this is.
     */
    String getEimUserId();

    String getId();

    String getName();

    int getType();

    long getCreateTime();

    long getUpdateTime();

    List<EIMGroupMember> getMemberList();

    int getMemeberCount();

    String getLocalExt(String key, String defaultValue);

    String getRemoteExt(String key, String defaultValue);

    String getRemotePrivateExt(String key, String defaultValue);
}
