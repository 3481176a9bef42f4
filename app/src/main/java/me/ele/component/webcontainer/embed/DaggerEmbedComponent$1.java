/*
 * Declares an empty package-private class with no fields or methods.
 */
package me.ele.component.webcontainer.embed;

class DaggerEmbedComponent$1 {
}
