/*
 * Plain holder for one component property, described by key, value, unit, type and description,
 * filled through setters and read back through the public fields or getKey.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * 组件配置属性
 */
@VersionInfo(value = {0, 1, 347, 754})
public class ComponentProps {
    // Each setter and getKey first asks AndroidInstantRuntime.support with its own id; when it
    // accepts, the call goes through ipc$dispatch and the field is not touched.
    private static transient IpChange $ipChange;
    // The fields are public, so callers can read or write them directly without the setters.
    public String description;
    public String key;
    public String unit;
    public String value;

    /**
     * 填写属性value属性值
     */
    public void setValue(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193719")) {
            change.ipc$dispatch("193719", new Object[]{this, value});
        } else {
            // No null or format check is made, so any string, including null, is stored as given.
            this.value = value;
        }
    }

    public void setKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193690")) {
            change.ipc$dispatch("193690", new Object[]{this, key});
        } else {
            this.key = key;
        }
    }

    // Set only through setType and read only through the field, since no getter exists for it.
    public String type;

    public void setUnit(String unit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193707")) {
            change.ipc$dispatch("193707", new Object[]{this, unit});
        } else {
            this.unit = unit;
        }
    }

    /**
     * 设置属性，组件value属性注释
     */
    public void setDescription(String description) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193678")) {
            change.ipc$dispatch("193678", new Object[]{this, description});
        } else {
            this.description = description;
        }
    }

    /**
     * 设置属性类型
     */
    public void setType(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193696")) {
            change.ipc$dispatch("193696", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    // Under dispatch, the result of ipc$dispatch is cast to String and returned in place of the
    // field.
    public String getKey() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "193738")
                ? (String) change.ipc$dispatch("193738", new Object[]{this})
                : this.key;
    }
}
