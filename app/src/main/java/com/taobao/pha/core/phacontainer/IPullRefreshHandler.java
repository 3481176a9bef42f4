package com.taobao.pha.core.phacontainer;

/** A page that pulls to refresh: each call answers whether the page took it. */
public interface IPullRefreshHandler {

    boolean setBackgroundColor(int backgroundColor);

    boolean setColorScheme(int colorScheme);

    boolean startPullRefresh();

    boolean stopPullRefresh();
}
