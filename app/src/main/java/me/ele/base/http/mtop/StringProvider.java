/*
 * Source of a string, produced when string() is called.
 */
package me.ele.base.http.mtop;

public interface StringProvider {

    String string();
}
