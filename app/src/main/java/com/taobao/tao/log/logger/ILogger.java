/*
 * Base for loggable records: subclasses implement log(), which runs directly or on a given
 * executor, and toString renders the object as JSON through fastjson.
 */
package com.taobao.tao.log.logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;
import java.util.concurrent.Executor;

public abstract class ILogger {

    @JSONField(name = "data")
    protected Map<String, String> data = null;

    /**
     * With a null executor nothing is logged; the work never falls back to the caller's thread.
     */
    public void log(Executor bgExecutor) {
        if (null != bgExecutor) {
            bgExecutor.execute(this::log);
        }
    }

    public abstract void log();

    public Map<String, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
