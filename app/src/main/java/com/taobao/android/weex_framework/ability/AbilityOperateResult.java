/*
 * Carries the outcome of an ability call: a status code fixed at construction, 0 for fail and 1
 * for ok, plus a MUSValue payload that can be replaced.
 */
package com.taobao.android.weex_framework.ability;

import com.taobao.android.weex_framework.MUSValue;

/**
 * use to send ability result
 *  0   fail
 *  1   ok
 */

public class AbilityOperateResult {

    public MUSValue musValue;

    public final static int MUSCallABILITYFAIL = 0;
    public final static int MUSCallABILITYOK= 1;

    private final int mAbilityStatus;

    /**
     * The no-argument form yields a failed result whose value stays null until setMusValue is
     * called.
     */
    public AbilityOperateResult() {
        mAbilityStatus = MUSCallABILITYFAIL;
    }

    public AbilityOperateResult(int status, MUSValue valueInfo) {
        mAbilityStatus = status;
        musValue = valueInfo;
    }

    public MUSValue getMusValue() {
        
            return musValue;
    }

    public void setMusValue(MUSValue value) {
        
            this.musValue = value;
    }

    public int getAbilityStatus() {
        
            return this.mAbilityStatus;
    }
}
