/*
 * Holds one beta configuration entry (name, CDN address, resource id and versions), created by
 * fastjson through the no-argument constructor and Java-serializable. It can carry a callback that
 * is fired when its handling finishes. The handler is transient, so Java serialization drops it,
 * and it must be set again through setCompletionHandler after an object is restored.
 */
package com.taobao.orange.v2.sync;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.util.OLog;

import java.io.Serializable;

public class BetaInfo implements Serializable {
    private static transient IpChange $ipChange;

    public String cdn;
    public long changeVersion;
    transient CompletionHandler handler;
    public String name;
    public String resourceId;
    public long version;

    @JSONCreator
    public BetaInfo() {
    }

    public boolean checkValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164944")) {
            return ((Boolean) ipChange.ipc$dispatch("164944", new Object[]{this})).booleanValue();
        }
        // Logs the fields on every call at error level, whatever the result.
        OLog.e("V2.BetaInfo", "checkValid", "name", this.name, "cdn", this.cdn, "resourceId", this.resourceId, "version", Long.valueOf(this.version));
        // Valid only when name, cdn and resourceId are non-empty and version is positive. A
        // version of 0 fails, and changeVersion is never checked.
        if (!TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.cdn) && !TextUtils.isEmpty(this.resourceId) && this.version > 0) {
            return true;
        }
        return false;
    }

    public void onCompleted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164956")) {
            ipChange.ipc$dispatch("164956", new Object[]{this});
            return;
        }
        CompletionHandler completionHandler = this.handler;
        // Does nothing when no handler is set, and each call invokes the handler again.
        if (completionHandler != null) {
            completionHandler.onCompleted();
        }
    }

    public void setCompletionHandler(CompletionHandler handler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164974")) {
            ipChange.ipc$dispatch("164974", new Object[]{this, handler});
            return;
        }
        this.handler = handler;
    }

    public interface CompletionHandler {
        void onCompleted();
    }
}
