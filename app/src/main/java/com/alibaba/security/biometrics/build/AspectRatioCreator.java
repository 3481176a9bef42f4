/*
 * Rebuilds AspectRatio values from a Parcel by reading two ints and handing them to
 * AspectRatio.of, and creates typed arrays for parcelled arrays of them. Before running its own
 * body, each method offers the call to an installed IpChange patch. If that patch supports the
 * method's key, the patch's result is returned instead.
 */
package com.alibaba.security.biometrics.build;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.security.biometrics.camera.size.AspectRatio;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class AspectRatioCreator implements Parcelable.Creator<AspectRatio> {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1769692965);
        ReportUtil.addClassCallTime(-1712646186);
    }

    @Override
    public AspectRatio createFromParcel(Parcel p) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185391")) {
            return (AspectRatio) change.ipc$dispatch("185391", new Object[]{this, p});
        }
        // The two ints are taken in the order they were written to the parcel; reading them in
        // another order would pass the values to AspectRatio.of swapped.
        return AspectRatio.of(p.readInt(), p.readInt());
    }

    @Override
    public AspectRatio[] newArray(int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185412")) {
            return (AspectRatio[]) change.ipc$dispatch("185412", new Object[]{this, size});
        }
        // The array holds only nulls until the caller fills it.
        return new AspectRatio[size];
    }

}
