/*
 * Empty class; it has only the implicit public no-argument constructor.
 */
package me.ele.paganini.engine.lifecycle;

public class Placeholder {
}
