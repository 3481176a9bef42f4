package com.taobao.taolive.room.mediaplatform;

/** Follows the live room page's lifecycle. */
public interface ILifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
