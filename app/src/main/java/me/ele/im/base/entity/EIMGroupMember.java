/*
 * Declares the read-only view of one group member: its ids, display name and pinyin, avatar, type
 * and role enums, join time, extension string, URL dispatch entries, and an untyped handle to an
 * underlying member object.
 */
package me.ele.im.base.entity;

import java.util.List;

import me.ele.im.base.constant.EIMGroupMemberRoleEnum;
import me.ele.im.base.constant.EIMGroupMemberTypeEnum;
import me.ele.im.base.user.EIMUserId;

public interface EIMGroupMember {

    String getGroupId();

    String getId();

    EIMUserId getEIMUserId();

    String getNickName();

    String getAvatar();

    EIMGroupMemberTypeEnum getLimit();

    EIMGroupMemberRoleEnum getRole();

    String getNickNamePinYin();

    String getUserId();

    String getExt();

    long getJoinTime();

    List<MsgTargetUrl2> getUrlDispatchModels();

    Object getRawGroupMember();

}
