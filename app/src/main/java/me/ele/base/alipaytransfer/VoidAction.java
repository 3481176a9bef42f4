/*
 * Declares a callback that takes no arguments and returns nothing.
 */
package me.ele.base.alipaytransfer;

interface VoidAction {

    void invoke();

}
