/*
 * Key type for one configured business code, parsed by fastjson from the engine config JSON and
 * used in the manager's lists and maps. Two instances are equal when their bizCode strings are
 * equal (both null counts as equal), so a lookup key built from just a code finds the parsed
 * entry.
 */
package me.ele.wmdynamic.engine2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Objects;

/**
 * Biz code entry of the engine config.
 */
public class BizConfig {
    private static transient IpChange $ipChange;

    public String getBizCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146373")) {
            return (String) change.ipc$dispatch("146373", new Object[]{this});
        }
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146387")) {
            change.ipc$dispatch("146387", new Object[]{this, bizCode});
            return;
        }
        this.bizCode = bizCode;
    }

    /**
     * Bound to the "bizCode" JSON key; public, so fastjson may fill it without the setter.
     */
    @JSONField(name = "bizCode")
    public String bizCode;


    @Override
    public boolean equals(@Nullable Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146365")) {
            return (Boolean) change.ipc$dispatch("146365", new Object[]{this, o});
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BizConfig bizConfig = (BizConfig) o;
        return Objects.equals(bizCode, bizConfig.bizCode);
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146380")) {
            return (Integer) change.ipc$dispatch("146380", new Object[]{this});
        }
        // A non-empty code hashes by its string, so configs with the same code land in the same
        // map bucket; a null or empty code falls back to the identity hash.
        if (TextUtils.isEmpty(bizCode)) {
            return super.hashCode();
        } else {
            return bizCode.hashCode();
        }
    }
}
