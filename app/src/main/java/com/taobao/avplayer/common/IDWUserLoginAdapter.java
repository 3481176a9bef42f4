package com.taobao.avplayer.common;

/** The host app's sign-in, as the video player needs it. */
public interface IDWUserLoginAdapter {

    boolean isLogin();

    void login(boolean isManual);
}
