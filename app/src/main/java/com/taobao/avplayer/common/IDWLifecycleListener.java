package com.taobao.avplayer.common;

import com.taobao.avplayer.DWLifecycleType;

/**
 * Told when the video moves between its stages (before, mid, after play).
 */
public interface IDWLifecycleListener {

    void onLifecycleChanged(DWLifecycleType type);
}
