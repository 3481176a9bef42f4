/*
 * Declares a callback for reporting a typed state event for one instance, carrying numeric metrics
 * and optional string details.
 */
package com.taobao.android.weex_framework.adapter;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.MUSInstance;

import java.util.Map;

public interface IMUSTrackAdapter {
    /**
     * Implementations may be called from any thread; the numeric map is non-null, but the string
     * map may be null.
     */
    @AnyThread
    void stateTrack(MUSInstance instance, String type, String moduleName, @NonNull Map<String, Double> digitalTrackInfo, @Nullable Map<String, String> stringTrackInfo);
}
