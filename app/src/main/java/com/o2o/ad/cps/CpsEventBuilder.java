/*
 * Gathers CPS arguments in a chain of calls and hands them, with the click id, to
 * AdCpsEventCommitter. Empty keys or values from the single-value setters are dropped. A commit
 * with no arguments returns an empty string and sends nothing.
 */
package com.o2o.ad.cps;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * cps参数构造工具类
 */

public class CpsEventBuilder {

    private String mClickId;

    /**
     * The same map instance goes to every committer that commit creates.
     */
    private Map<String, String> mArgsMap = new HashMap<>();


    public CpsEventBuilder(@NonNull String clickId) {
        mClickId = clickId;
    }


    /**
     * 设置命名空间参数
     */
    public CpsEventBuilder withArgNamespace(String namespace) {
        // An empty namespace is ignored, so an earlier namespace value stays.
        if (!TextUtils.isEmpty(namespace)) {
            mArgsMap.put("namespace", namespace);
        }
        return this;
    }

    /**
     * 设置参数
     */
    public CpsEventBuilder withArg(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            mArgsMap.put(key, value);
        }
        return this;
    }

    /**
     * 设置批量参数
     */
    public CpsEventBuilder withArgs(Map<String, String> args) {
        // Entries are copied as given, without the empty checks of withArg, and replace existing
        // keys.
        if (args != null && !args.isEmpty()) {
            mArgsMap.putAll(args);
        }
        return this;
    }

    /**
     * 提交
     */
    public String commit() {
        // For example, a builder given only a click id returns "" here.
        return new AdCpsEventCommitter(mClickId, mArgsMap).commitEvent();
    }

}
