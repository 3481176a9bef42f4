/*
 * Defines two states, NO_HELLO and WITH_HELLO, visible within this package.
 */
package me.ele.shopping.ui.home.toolbar;

enum HelloState {
    NO_HELLO,
    WITH_HELLO
}
