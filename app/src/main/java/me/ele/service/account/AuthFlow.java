/*
 * Starts authorization in one of the three mode constants and returns super VIP info, either
 * through a callback or by a later query.
 */
package me.ele.service.account;

import me.ele.m.module.RegistryMarker;
import me.ele.service.account.model.SuperVipInfo;

@RegistryMarker
public interface AuthFlow {

    int MODE_LOGIN = 1;

    int MODE_REGISTER = 2;

    int MODE_BIND = 3;


    void startAuth(int mode, AuthCallback callback);


    interface AuthCallback {
        void onAuthResult(SuperVipInfo info);
    }

    SuperVipInfo getAuthInfo();
}
