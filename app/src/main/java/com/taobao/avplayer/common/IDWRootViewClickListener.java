package com.taobao.avplayer.common;

/**
 * Told when the root view of the video or picture is clicked.
 */
public interface IDWRootViewClickListener {

    void hook();
}
