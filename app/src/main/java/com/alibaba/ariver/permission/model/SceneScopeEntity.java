/*
 * Serializable holder pairing a scene code with a map of per-key boolean flags, kept from removal
 * by shrinkers through @Keep.
 */
package com.alibaba.ariver.permission.model;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * 授权scene实体
 *
 */
@Keep
public class SceneScopeEntity implements Serializable {
    // scene标识
    public String sceneCode;
    // 指定scene下，指定scope授权信息区别
    public Map<String, Boolean> dataKeyDiffs;

    static {
        // Both calls run once, when the class is first initialized, not on each new instance.
        ReportUtil.addClassCallTime(-625042674);
        ReportUtil.addClassCallTime(1028243835);
    }
}
