/*
 * Holds a rule with a condition, control, etag, an extra string and a list of PayloadDO resources.
 * isValid checks that condition and etag are set and that the list has at least one entry, and
 * toString prints only condition, control and etag.
 */
package com.taobao.slide.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class PeaDO implements ValidDO, Serializable {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 896286555439986847L;
    public String condition;
    public String control;
    public String etag;
    public String extra;
    /**
     * The list must be non-null and non-empty, but isValid does not check its elements, so an
     * invalid PayloadDO inside it still passes.
     */
    public List<PayloadDO> resources;

    @Override // com.taobao.slide.model.ValidDO
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154939")) {
            return ((Boolean) ipChange.ipc$dispatch("154939", new Object[]{this})).booleanValue();
        }
        // The null check must come before isEmpty so that a null list returns false instead of
        // throwing. control and extra are not checked.
        return (TextUtils.isEmpty(this.condition) || this.resources == null || this.resources.isEmpty() || TextUtils.isEmpty(this.etag)) ? false : true;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154950")) {
            return (String) ipChange.ipc$dispatch("154950", new Object[]{this});
        }
        // resources and extra are left out of this text.
        return String.format("{condition:%s, control:%s, etag:%s}", this.condition, this.control, this.etag);
    }
}
