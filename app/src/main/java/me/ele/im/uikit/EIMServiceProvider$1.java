/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package me.ele.im.uikit;

class EIMServiceProvider$1 {
}
