/*
 * Declares three getters for string lists, each of which may return null.
 */
package com.taobao.monitor.terminator;

import android.support.annotation.Nullable;

import java.util.List;

public interface GodEyeAdapter {
    @Nullable
    List<String> getBlackPageList();
    @Nullable
    List<String> getSimplePageList();

    @Nullable
    List<String> getSimpleUrl();
}
