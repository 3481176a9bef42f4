/*
 * Holds a resource's URL, digest, version and an extra string, and can be serialized. isValid
 * requires the first three to be set, and toString prints those same three while leaving out
 * extra.
 */
package com.taobao.slide.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class PayloadDO implements ValidDO, Serializable {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 8493103853347143021L;
    public String digest;
    /**
     * extra is neither checked by isValid nor printed by toString.
     */
    public String extra;
    public String url;
    public String version;

    @Override
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154972")) {
            return ((Boolean) ipChange.ipc$dispatch("154972", new Object[]{this})).booleanValue();
        }
        // The ternary is a negated OR. For example, url and digest set with version null makes the
        // condition true, so the method returns false.
        return (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.digest) || TextUtils.isEmpty(this.version)) ? false : true;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154975")) {
            return (String) ipChange.ipc$dispatch("154975", new Object[]{this});
        }
        // The order here is url, digest, version, which differs from the field order above.
        return String.format("{url:%s, digest:%s, version:%s}", this.url, this.digest, this.version);
    }
}
