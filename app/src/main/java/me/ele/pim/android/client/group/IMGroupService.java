package me.ele.pim.android.client.group;

import java.util.List;

import me.ele.pim.android.client.IMGroupListener;
import me.ele.pim.android.client.IMService;
import me.ele.pim.android.client.InvocationFuture;
import me.ele.pim.android.client.constant.IMGroupStateEnum;
import me.ele.pim.android.client.constant.IMGroupTypeEnum;
import me.ele.pim.android.client.entity.IMGroupMember;
import me.ele.pim.android.client.entity.IMUser;

/**
 * 群组相关接口
 */
public interface IMGroupService extends IMService {

    /**
     * 注册群通知listener
     *
     * @param listener
     */
    void registerGroupListener(IMGroupListener listener);


    /**
     * 创建群组
     *
     * @param name      群名称
     * @param avatar    群头像
     * @param broadcast 群简介
     * @param type      群类型
     * @param account   群成员列表
     * @return
     */
    InvocationFuture<IMGroup> createGroup(String name, String avatar, String broadcast, IMGroupTypeEnum type, List<IMUser> account);


    /**
     * 根据id查询群信息（异步获取）
     *
     * @param groupId
     * @return
     */
    InvocationFuture<IMGroup> queryGroupInfo(String groupId);

    /**
     * 查询群列表
     *
     * @return
     */
    InvocationFuture<List<IMGroup>> queryGroupList();

    /**
     * 查询群成员信息
     *
     * @param groupId
     * @param memberId
     * @return
     */
    InvocationFuture<IMGroupMember> queryMemberInfo(String groupId, String memberId);

    /**
     * 查询群成员列表
     *
     * @param groupId
     * @return
     */
    InvocationFuture<List<IMGroupMember>> queryMemberList(String groupId);

    /**
     * 修改群信息
     *
     * @param groupId
     * @param name
     * @param avatar
     * @param state
     * @param nickName
     * @return
     */
    InvocationFuture<Void> modifyGroupInfo(String groupId, String name, String avatar, IMGroupStateEnum state, String nickName);


    /**
     * 增加群成员
     *
     * @param groupId
     * @param account
     * @return
     */

    InvocationFuture<Void> addMembers(String groupId, List<IMGroupMember> account);


    /**
     * 删除群成员
     *
     * @param groupId
     * @param accounts
     * @return
     */
    InvocationFuture<Void> removeMembers(String groupId, List<IMGroupMember> accounts);


    /**
     * 解散群
     *
     * @param groupId
     * @return
     */
    InvocationFuture<Void> dismissGroup(String groupId);


    /**
     * 退群操作
     *
     * @param groupId
     * @return
     */
    InvocationFuture<Void> quitGroup(String groupId);
}
