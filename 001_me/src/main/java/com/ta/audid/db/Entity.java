/*
 * Base for objects saved through the shared database manager from Variables, which store passes to
 * insert and delete passes to delete.
 */
package com.ta.audid.db;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.audid.Variables;
import com.ta.audid.db.annotation.Column;
import com.ta.audid.db.annotation.Ingore;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Entity {
    private static transient /* synthetic */ IpChange $ipChange = null;
    @Ingore
    private static boolean hasCheckdb = false;
    @Column("_id")
    public long _id = -1;

    static {
        ReportUtil.addClassCallTime(1745666332);
    }

    public void store() {
        IpChange ipChange = $ipChange;
        // If the hook supports this id, it handles the call and the insert is skipped.
        if (AndroidInstantRuntime.support(ipChange, "118357")) {
            ipChange.ipc$dispatch("118357", new Object[]{this});
            return;
        }
        Variables.getInstance().getDbMgr().insert(this);
    }

    public void delete() {
        IpChange ipChange = $ipChange;
        // A dispatched call returns here, so the delete never runs.
        if (AndroidInstantRuntime.support(ipChange, "118352")) {
            ipChange.ipc$dispatch("118352", new Object[]{this});
            return;
        }
        Variables.getInstance().getDbMgr().delete(this);
    }
}
