/*
 * Contract for a named expression function that takes arguments and returns a result.
 */
package me.ele.taobao.flash.sale.expression;

public interface Invocable {
    Object execute(Object... arguments);
}
