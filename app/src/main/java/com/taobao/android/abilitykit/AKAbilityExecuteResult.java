/*
 * Base result holding a final payload; it reports no error and no interrupt, and subclasses
 * override both checks to signal failure.
 */
package com.taobao.android.abilitykit;

public class AKAbilityExecuteResult<T> {
    private final T result;

    public AKAbilityExecuteResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    public boolean hasError() {
        return false;
    }

    public boolean isInterrupt() {
        return false;
    }
}
