/*
 * Builds an SpmTracker from a gandalf id, page name, spm c and spm d values, set in one fluent
 * chain.
 */
package me.ele.account.dinamic.utils;

import androidx.annotation.NonNull;

import me.ele.account.ui.accountfragment.SpmTracker;

public class  AccountFragmentFactory {

    public static SpmTracker create(@NonNull  String gandalfId,@NonNull String pageName, @NonNull String spmc,@NonNull  String spmd) {
        // Each setter's result feeds the next call, and the last one is returned.
        return SpmTracker.create()
                .setGandalfId(gandalfId)
                .setPageName(pageName)
                .setSpmC(spmc)
                .setSpmD(spmd);
    }

}
