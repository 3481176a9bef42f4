/*
 * Plain mutable key and value pair; the constructor stores both strings exactly as given, nulls
 * included.
 */
package me.ele.paganini.core.collect.environment.detect;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SystemProperty {

    static {
        ReportUtil.addClassCallTime(-174195824);
    }

    public SystemProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key;
    public String value;
}
