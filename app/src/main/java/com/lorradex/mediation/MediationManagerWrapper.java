package com.lorradex.mediation;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.lorradex.annotation.VersionInfo;

import java.util.function.Function;

/** The mediation manager of a rewarded ad, reached through the SDK's function bridge. */
@VersionInfo(value = {0, 1, 1578, 57})
public class MediationManagerWrapper implements MediationRewardManager {
    public final Function<SparseArray<Object>, Object> function;

    public MediationManagerWrapper(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }
}
