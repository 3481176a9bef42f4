package me.ele.cartv2.state;

/**
 * The states of {@link CartStateMachine}: nothing yet, shown or hidden first, a SKU handled first,
 * and the end once both halves of the pair have come.
 */
public enum CartState {
    INIT,
    SHOWING,
    HIDING,
    SKU_ING,
    END
}
