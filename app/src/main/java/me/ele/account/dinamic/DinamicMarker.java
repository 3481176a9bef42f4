/*
 * Empty marker interface with no members; implementing it adds no behaviour.
 */
package me.ele.account.dinamic;

public interface DinamicMarker {
}
