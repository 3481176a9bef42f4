/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package me.ele.warlock.o2olifecircle.publish;

public interface DataLocator {
}
