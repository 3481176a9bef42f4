/*
 * Returns the current user id from the registered IUserService, or null when no such service is
 * registered.
 */
package com.taobao.wopccore.utils;

import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.service.IUserService;

public class LoginUtils {
    /**
     * 获取当前登录的用户id
     */
    public static String getUserId(){
        String userId = null;
        IUserService userService = WopcServiceManager.getService(IUserService.class);
        if(null != userService) {
            userId = userService.getUserId();
        }
        return userId;
    }
}
