/*
 * Signs a request with MD5Util.md5 over the namespace, the content md5 and the timestamp, joined
 * with no separator. If a replacement is registered for the method's id, the arguments go to it
 * instead.
 */
package com.ralrolia.android.econfig.impl;

import android.content.Context;

import com.ralrolia.android.econfig.inner.ISign;
import com.ralrolia.android.econfig.util.MD5Util;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Md5Sign implements ISign {
    private static transient IpChange $ipChange;

    @Override // com.ralrolia.android.econfig.inner.ISign
    public String sign(Context context, String namespace, String md5, String timestamp, String secret) {
        if (AndroidInstantRuntime.support($ipChange, "88723")) {
            return (String) $ipChange.ipc$dispatch("88723", new Object[]{this, context, namespace, md5, timestamp, secret});
        }
        // Order matters: namespace "ns", md5 "ab" and timestamp "12" hash the string "nsab12", so
        // swapping two arguments gives another signature.
        StringBuilder builder = new StringBuilder();
        builder.append(namespace);
        builder.append(md5);
        builder.append(timestamp);
        return MD5Util.md5(builder.toString());
    }
}
