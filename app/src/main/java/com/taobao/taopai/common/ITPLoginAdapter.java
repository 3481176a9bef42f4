package com.taobao.taopai.common;

/**
 * The signed-in user of the host program: their id, and a way to ask them to sign in.
 */
public interface ITPLoginAdapter {
    String getUserId();

    void login();
}
