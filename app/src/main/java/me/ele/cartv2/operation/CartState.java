/*
 * Lists the states CartStateMachine moves through, from INIT to END.
 */
package me.ele.cartv2.operation;

public enum CartState {
    INIT,
    SHOWING,
    HIDING,
    SKU_ING,
    END
}
