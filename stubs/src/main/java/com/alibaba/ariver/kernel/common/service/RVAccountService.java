// Stand-in for the mini-app kernel's account service (com.alibaba.ariver.kernel.common.service): the host sets it; sign-in is not had here.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;

/** The signed-in user of the host, as an app sees it. */
public interface RVAccountService extends Proxiable {

    String getUserId(App app);

    /** The signed-in user's id, not tied to an app. */
    default String getUserId() { return getUserId(null); }

    boolean isLogin(App app);

    default String getNick(App p0) { return null; }

    default String getUserAvatar(App p0) { return null; }
}
