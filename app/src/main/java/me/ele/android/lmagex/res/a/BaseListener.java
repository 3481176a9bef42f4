/*
 * Empty interface with no methods; none of the shown types extend or implement it.
 */
package me.ele.android.lmagex.res.a;

public interface BaseListener {
}
