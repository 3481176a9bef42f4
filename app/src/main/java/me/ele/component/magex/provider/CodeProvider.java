/*
 * Supplies a string code through a single getter.
 */
package me.ele.component.magex.provider;

public interface CodeProvider {
    String getCode();
}
