package me.ele.pim.android.client.group;

import java.util.List;

import me.ele.pim.android.client.constant.IMGroupMemberTypeEnum;
import me.ele.pim.android.client.entity.IMGroupMember;

/**
 * Read-only view of a group. The actions cast instances taken from IMState to IMGroupImpl, so
 * those instances must be IMGroupImpl or the cast throws.
 */
public interface IMGroup {

    /**
     * @return 群ID
     */
    String getId();

    /**
     * @return 群名称
     */
    String getName();

    /**
     * 群类型
     *
     * @return
     */

    int getType();

    /**
     * @return 群人数
     */
    int getMemeberCount();

    /**
     * @return 群成员操作限制
     */
    IMGroupMemberTypeEnum getLimit();

    /**
     * 群成员昵称
     *
     * @return
     */

    String getNickName();

    /**
     * 是否全体禁言
     *
     * @return
     */

    boolean isGagFlag();

    /**
     * 群创建时间
     *
     * @return
     */

    long getCreateTime();

    /**
     * 服务器群信息更新时间
     *
     * @return
     */

    long getUpdateTime();

    /**
     * 得到变化的群成员
     *
     * @return
     */
    List<IMGroupMember> getChangedMemberList();

    /**
     * 判断该群成员是否已经更新过
     *
     * @return
     */
    boolean isMemModified();

    /**
     * 获取拓展字段
     *
     * @return
     */

    String getExt();

    /**
     * 是否有效（群是否还原存在）
     *
     * @return
     */

    boolean isValid();

    /**
     * 是否删除
     *
     * @return
     */

    boolean isDelete();

}
