/*
 * Routes the mediation dislike interface through one generic handler function: each method packs
 * its request into an integer-keyed SparseArray, passes it to the handler and ignores the result.
 * A patch hook checked first in each method can replace the body.
 */
package com.lorradex.dislike;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.callback.DislikeCallbackWrapper;
import com.lorradex.annotation.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0,1,174,57})
public class DislikeAdapter implements MediationAdDislike {
    private final Function<SparseArray<Object>,Object> handler;
    public DislikeAdapter(Function<SparseArray<Object>,Object> handler){
        // A null argument is replaced with the builder's default function rather than stored.
        this.handler=handler==null?ValueSetBuilder.defaultValueFunction:handler;
    }

    @Override
    public void showDislikeDialog() {
        IpChange change = $ipChange;
        // When the patch runtime reports a replacement for this id, it runs with this instance and
        // the body below is skipped.
        if (AndroidInstantRuntime.support(change, "226144")) {
            change.ipc$dispatch("226144", new Object[]{this});
            return;
        }
        // keys -99999987 and -99999985 carry the action id and the return type
        SparseArray<Object> sparseArray=new SparseArray<>(1);
        sparseArray.put(-99999987,270032);
        sparseArray.put(-99999985, Void.class);
        handler.apply(sparseArray);
    }

    @Override
    public void setDislikeCallback(IMediationDislikeCallback iMediationDislikeCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "226137")) {
            change.ipc$dispatch("226137", new Object[]{this, iMediationDislikeCallback});
            return;
        }
        SparseArray<Object> sparseArray=new SparseArray<>(1);
        sparseArray.put(-99999987,270033);
        sparseArray.put(-99999985, Void.class);
        // Key 0 carries the argument, wrapped even if the callback passed in is null.
        sparseArray.put(0,new DislikeCallbackWrapper(iMediationDislikeCallback));
        handler.apply(sparseArray);
    }

    // Not assigned in this class, so it stays null unless set from outside.
    private static transient /* synthetic */ IpChange $ipChange;


}
