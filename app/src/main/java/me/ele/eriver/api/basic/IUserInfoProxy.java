package me.ele.eriver.api.basic;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * riverP用户信息获取
 */
public interface IUserInfoProxy extends Proxiable {
    /**
     * 获取用户id
     */
    String getUserId();

    /**
     * 获取用户昵称
     */
    String getNick();

    /**
     * 获取用户头像
     */
    String getUserAvatar();

    /**
     * 是否已经登录
     */
    boolean isLogin();

    /**
     * 获取Session
     */
    String getSid();


}
