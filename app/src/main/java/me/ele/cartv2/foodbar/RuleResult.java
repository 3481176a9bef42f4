/*
 * Outcome of evaluateRules: whether anything matched and the summed quantity.
 */
package me.ele.cartv2.foodbar;

public class RuleResult {
    public boolean matched = false;
    public int total = 0;
}
