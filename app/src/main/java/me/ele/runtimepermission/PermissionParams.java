/*
 * Holds parallel arrays of permission names and status codes; of stores the caller's arrays as
 * given, without checking that their lengths match.
 */
package me.ele.runtimepermission;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PermissionParams {
    private static transient IpChange $ipChange;
    /**
     * Both fields stay null until of or a caller assigns them.
     */
    public String[] names = null;
    public int[] statuses = null;

    public static PermissionParams of(String[] names, int[] statuses) {
        IpChange $ipChange = me.ele.runtimepermission.PermissionParams.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83518")) {
            return (PermissionParams) $ipChange.ipc$dispatch("83518", new Object[]{names, statuses});
        }
        PermissionParams params = new PermissionParams();
        params.names = names;
        params.statuses = statuses;
        return params;
    }
}
