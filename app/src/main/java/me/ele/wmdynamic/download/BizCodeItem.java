/*
 * A config entry naming one biz code, filled by fastjson from the "bizCode" JSON field.
 * PackageManager2 uses it as the key in its maps and list lookups. Two items are equal when their
 * bizCode strings are equal, so an item built from a name matches the one parsed from config.
 */
package me.ele.wmdynamic.download;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Objects;

public class BizCodeItem {
    private static transient IpChange $ipChange;


    @JSONField(name = "bizCode")
    public String bizCode;

    public String getBizCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115258")) {
            return (String) ipChange.ipc$dispatch("115258", new Object[]{this});
        }
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115276")) {
            ipChange.ipc$dispatch("115276", new Object[]{this, bizCode});
        } else {
            this.bizCode = bizCode;
        }
    }

    /**
     * Requires exactly the same class, so a subclass instance never equals one. Two items with
     * null codes are equal.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115241")) {
            return ((Boolean) ipChange.ipc$dispatch("115241", new Object[]{this, o})).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            return Objects.equals(this.bizCode, ((BizCodeItem) o).bizCode);
        }
    }


    /**
     * A non-empty code hashes by its string, so equal items share a bucket in ConcurrentHashMap. A
     * null or empty code falls back to the identity hash.
     */
    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115268")) {
            return ((Integer) ipChange.ipc$dispatch("115268", new Object[]{this})).intValue();
        } else if (TextUtils.isEmpty(bizCode)) {
            return super.hashCode();
        } else {
            return bizCode.hashCode();
        }
    }
}
