package com.taobao.android.abilitykit;

/**
 * The result of an ability that finished without error and without data.
 */
public class AKAbilityFinishedResult extends AKAbilityExecuteResult<Object> {
    public AKAbilityFinishedResult() {
        super(null);
    }
}
