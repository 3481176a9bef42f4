package com.taobao.alilive.interactive.adapter;

/**
 * Opens a url that an interactive component asks to go to; the host room supplies it.
 */
public interface INavAdapter {
    void navToUrl(String url);
}
