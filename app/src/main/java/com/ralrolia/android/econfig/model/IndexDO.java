/*
 * Index of the app's namespaces, with an index version, a probe version and a flag for whether it
 * came from a probe. checkValid is the CheckDO gate that rejects an index lacking a version or a
 * namespace list.
 */
package com.ralrolia.android.econfig.model;

import android.text.TextUtils;

import com.ralrolia.android.econfig.util.EConfigLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexDO implements CheckDO, Serializable {
    private static transient IpChange $ipChange;
    private static final String TAG = "IndexDO";
    private static final long serialVersionUID = -1896208418187285387L;
    /**
     * Starts as an empty list, so a freshly built index passes the null check in checkValid.
     */
    public List<NameSpaceDO> allNamespaces = new ArrayList<>();
    public String appIndexVersion;
    public long appProbeIndexVersion;
    public boolean fromProbe;

    @Override // com.ralrolia.android.econfig.model.CheckDO
    public boolean checkValid() {
        if (AndroidInstantRuntime.support($ipChange, "89117")) {
            return ((Boolean) $ipChange.ipc$dispatch("89117", new Object[]{this})).booleanValue();
        } else if (!TextUtils.isEmpty(this.appIndexVersion) && this.allNamespaces != null) {
            return true;
        } else {
            EConfigLog.w(TAG, "lack param");
            return false;
        }
    }
}
