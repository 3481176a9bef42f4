/*
 * Base for result holders, fixing at construction whether a result is intermediate.
 */
package me.ele.epay.impl.result;

public abstract class IntermediateResult {
    public final boolean intermediate;

    public IntermediateResult(boolean intermediate) {
        this.intermediate = intermediate;
    }
}
