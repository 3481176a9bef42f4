/*
 * Keeps one lazily created BXDBSafeHelper for the whole process behind getInstance, which is
 * synchronized so concurrent first calls build only one object.
 */
package com.taobao.android.behavix.safe;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BXDBSafeHelper {
    public static transient volatile IpChange $ipChange;

    private static BXDBSafeHelper instance = null;

    static {
        ReportUtil.addClassCallTime(-1547151560);
    }

    public static synchronized BXDBSafeHelper getInstance() {
        IpChange change = $ipChange;
        // When $ipChange is set, the dispatched call supplies the result and the cached instance
        // is neither created nor returned.
        if (change != null && change instanceof IpChange) {
            return (BXDBSafeHelper) change.ipc$dispatch("getInstance.()Lcom/taobao/android/behavix/safe/BXDBSafeHelper;",
                    new Object[0]);
        }
        if (instance == null) {
            instance = new BXDBSafeHelper();
        }
        return instance;
    }

}
