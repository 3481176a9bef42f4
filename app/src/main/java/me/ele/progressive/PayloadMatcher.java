/*
 * Declares a test comparing two Payload values; each implementation supplies the rule.
 */
package me.ele.progressive;

public interface PayloadMatcher {

    boolean matches(Payload payload, Payload test);
}
