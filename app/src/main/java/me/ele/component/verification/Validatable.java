/*
 * Implementing types report through isValid whether they pass their own check.
 */
package me.ele.component.verification;

public interface Validatable {
    boolean isValid();
}
