/*
 * Pairs a CashierCallback with the intermediate flag stored by the IntermediateResult superclass,
 * and toString prints both as a brace-wrapped "key: value" list.
 */
package me.ele.epay.impl.intermediate;

import androidx.annotation.NonNull;

import me.ele.epay.impl.result.IntermediateResult;

import me.ele.epay.api.CashierCallback;

public final class CashierCallbackResult extends IntermediateResult {

    @NonNull
    public final CashierCallback callback;

    public CashierCallbackResult(boolean intermediate, @NonNull CashierCallback callback) {
        super(intermediate);
        this.callback = callback;
    }

    @Override
    public String toString() {
        // The intermediate value here is the superclass field set by super(intermediate).
        return "{" +
                "intermediate: " + intermediate +
                ", callback: " + callback +
                "}";
    }

}
