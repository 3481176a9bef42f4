package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Adds a field to the information that a crash report carries. */
public interface CrashInfoPoint extends Extension {
    void addCrashInfo(String key, String value);
}
