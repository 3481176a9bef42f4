package com.lorradex.manager;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.lorradex.annotation.VersionInfo;

import java.util.function.Function;

/** The mediation manager of a full-screen video ad, reached through the SDK's function bridge. */
@VersionInfo(value = {0, 1, 1578, 72})
public class MediationManagerWrapper2 implements MediationFullScreenManager {
    public final Function<SparseArray<Object>, Object> function;

    public MediationManagerWrapper2(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }
}
