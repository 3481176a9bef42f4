/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package me.ele.performance.config;

class TraceConfig$1 {
}
