/*
 * Reads the closeAuth switch from the registered ISwitchService.
 */
package com.taobao.wopccore.utils;

import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.service.ISwitchService;

/**
 * WOPC 开关配置.
 */
public class SwitchUtils {
    public static boolean closeAuth(){
        boolean result = false;
        // 外界配置 权限打开、关闭
        ISwitchService switchService = WopcServiceManager.getService(ISwitchService.class);
        if(null!=switchService){
            String closeAuth=switchService.getSwitch("closeAuth");
            // 返回为  true 为不校验，即关闭
            if("true".equals(closeAuth)) {
                result = true;
            }
        }
        return result;
    }
}
