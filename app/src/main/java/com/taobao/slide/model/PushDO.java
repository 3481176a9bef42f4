/*
 * Holds a payload string and an integer type, and can be serialized. isValid checks only that the
 * payload is set.
 */
package com.taobao.slide.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class PushDO implements ValidDO, Serializable {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = -246732497229716223L;
    public String payload;
    /**
     * isValid never checks type, so a type of 0 or a negative value still passes.
     */
    public int type;

    @Override // com.taobao.slide.model.ValidDO
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154967")) {
            return ((Boolean) ipChange.ipc$dispatch("154967", new Object[]{this})).booleanValue();
        }
        // A payload that is null or "" gives false.
        return !TextUtils.isEmpty(this.payload);
    }
}
