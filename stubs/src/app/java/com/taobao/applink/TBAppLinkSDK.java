// Stand-in for the Taobao app-link SDK's TBAppLinkSDK. Sign-in is not available in this build: init only
// keeps its parameters, and doAuth always fails with TBAppLinkException, so no user is ever signed in.
package com.taobao.applink;

import android.app.Activity;

import com.taobao.applink.exception.TBAppLinkException;
import com.taobao.applink.param.TBAuthParam;

public class TBAppLinkSDK {

    private static final TBAppLinkSDK INSTANCE = new TBAppLinkSDK();

    private TBAppLinkParam param;

    public static TBAppLinkSDK getInstance() {
        return INSTANCE;
    }

    public void init(TBAppLinkParam param) {
        this.param = param;
    }

    public void doAuth(Activity activity, TBAuthParam authParam) throws TBAppLinkException {
        throw new TBAppLinkException(param == null ? "not initialised" : "authorisation is not available");
    }
}
