/*
 * Holds an update's version, digest and URL as public strings that can be serialized. isValid
 * returns true only when all three are set, and toString prints them on one line inside braces.
 */
package com.taobao.slide.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class AppUpdateDO implements ValidDO, Serializable {
    /**
     * This field is static and transient, so serialization skips it. When
     * AndroidInstantRuntime.support accepts it for a method's key, that method returns
     * ipc$dispatch's result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = -7287663922696585432L;
    public String dig;
    public String url;
    public String ver;

    @Override // com.taobao.slide.model.ValidDO
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154936")) {
            return ((Boolean) ipChange.ipc$dispatch("154936", new Object[]{this})).booleanValue();
        }
        // TextUtils.isEmpty treats null and "" alike, so ver "1.0", dig "" and a set url give
        // false.
        return !TextUtils.isEmpty(this.ver) && !TextUtils.isEmpty(this.dig) && !TextUtils.isEmpty(this.url);
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154943")) {
            return (String) ipChange.ipc$dispatch("154943", new Object[]{this});
        }
        // The dig field is labelled "digest" in this text.
        return String.format("{ver:%s, digest:%s, url:%s}", this.ver, this.dig, this.url);
    }
}
