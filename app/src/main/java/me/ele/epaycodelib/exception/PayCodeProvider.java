/*
 * Shared accessor for the pay code held by three result exceptions.
 */
package me.ele.epaycodelib.exception;

public interface PayCodeProvider {
    String getPayCode();
}
