/*
 * Abstract base for VersionedParcelable types that supplies two empty hooks, one before and one
 * after parceling, for subclasses to override. Unless the IpChange hook takes over the call, both
 * return without doing anything.
 */
package androidx.versionedparcelable;

import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Base class of user-defined {@link VersionedParcelable} classes.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class CustomVersionedParcelable implements VersionedParcelable {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1469440370);
        ReportUtil.addClassCallTime(-26064513);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onPreParceling(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148002")) {
            ipChange.ipc$dispatch("148002", new Object[]{this, z});
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onPostParceling() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147998")) {
            ipChange.ipc$dispatch("147998", new Object[]{this});
        }
    }
}
