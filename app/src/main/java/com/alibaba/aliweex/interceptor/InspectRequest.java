/*
 * Records fields of an inspected request by storing each value under a fixed string key in the
 * payload inherited from InspectCommon. Every setter reads $ipChange first. When it is non-null,
 * the call goes to its ipc$dispatch with a JVM-style method descriptor and an argument array that
 * starts with this, and the payload is not written.
 */
package com.alibaba.aliweex.interceptor;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class InspectRequest extends InspectCommon {
    public void setFriendlyNameExtra(Integer friendlyNameExtra) {
        // Copying the volatile field into a local makes the null check and the dispatch use the
        // same instance.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setFriendlyNameExtra.(Ljava/lang/Integer;)V", new Object[]{this, friendlyNameExtra});
        } else {
            this.payload.put("friendlyNameExtra", friendlyNameExtra);
        }
    }

    @Override
    public void setUrl(String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setUrl.(Ljava/lang/String;)V", new Object[]{this, url});
        } else {
            this.payload.put("url", url);
        }
    }

    public void setMethod(String method) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setMethod.(Ljava/lang/String;)V", new Object[]{this, method});
        } else {
            this.payload.put("method", method);
        }
    }

    public void setBody(String body) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBody.(Ljava/lang/String;)V", new Object[]{this, body});
        } else {
            this.payload.put("body", body);
        }
    }

    /**
     * Both setBody overloads write the same "body" key, so the stored value may be either a String
     * or a byte array.
     */
    public void setBody(byte[] bodyBytes) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The "([B)V" descriptor, against "(Ljava/lang/String;)V" in the other overload, lets
            // the dispatcher tell apart the two methods named setBody.
            change.ipc$dispatch("setBody.([B)V", new Object[]{this, bodyBytes});
        } else {
            this.payload.put("body", bodyBytes);
        }
    }

    public void setFriendlyName(String friendlyName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setFriendlyName.(Ljava/lang/String;)V", new Object[]{this, friendlyName});
        } else {
            this.payload.put("friendlyName", friendlyName);
        }
    }

    /**
     * Hot-patch hook; when set, method calls are dispatched to it instead.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once when the class is initialized and passes a fixed number to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-592366218);
    }
}
