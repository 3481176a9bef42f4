/*
 * Failure result wrapping an AKAbilityError; hasError is always true, and the interrupt flag
 * defaults to false unless the two-argument constructor sets it.
 */
package com.taobao.android.abilitykit;

public class AKAbilityErrorResult extends AKAbilityExecuteResult<AKAbilityError> {
    private boolean isInterrupted;

    public AKAbilityErrorResult(AKAbilityError result) {
        super(result);
    }

    public AKAbilityErrorResult(AKAbilityError result, boolean isInterrupted) {
        super(result);
        this.isInterrupted = isInterrupted;
    }

    @Override
    public boolean isInterrupt() {
        return isInterrupted;
    }

    @Override
    public boolean hasError() {
        return true;
    }
}
