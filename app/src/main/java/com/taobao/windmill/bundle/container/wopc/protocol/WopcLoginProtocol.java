/*
 * Answers wopc core's user id query by asking the WML user service registered on the singleton.
 */
package com.taobao.windmill.bundle.container.wopc.protocol;

import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.service.IWMLUserService;
import com.taobao.wopccore.service.IUserService;

public class WopcLoginProtocol implements IUserService {
    @Override
    public String getUserId() {
        return WML.getInstance().getService(IWMLUserService.class).getUserId();
    }
}
