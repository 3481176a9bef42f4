package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** The signed-in user as the container sees it. */
public interface IUserInfoExtension extends Extension {
    boolean isLogin();

    String getUserId();

    String getSid();

    String getNick();

    String getUserAvatar();

    void onInitialized();

    void onFinalized();
}
