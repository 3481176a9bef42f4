// Stand-in for the open-platform core's IAuthUIService: the host's auth prompt.
package com.taobao.wopccore.service;

import android.content.Context;

import com.taobao.wopccore.auth.model.WopcAuthInfo;
import com.taobao.wopccore.manager.WopcDialogCallback;

/** Registered with WopcServiceManager by the host. */
public interface IAuthUIService {
    /** Shows the prompt for authInfo; the user's answer goes to callback. */
    void showAuthDialog(Context context, WopcAuthInfo authInfo, WopcDialogCallback callback);

    void destroyAuthDialog();

    boolean isShowing();
}
