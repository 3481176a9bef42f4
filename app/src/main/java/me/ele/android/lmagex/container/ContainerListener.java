/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package me.ele.android.lmagex.container;

public interface ContainerListener {
}
