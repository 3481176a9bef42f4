/*
 * Holds one shared integer constant, DEFAULT_LIMIT, for components.
 */
package me.ele.component;

public class ComponentConstants {

    public static final int DEFAULT_LIMIT = 297;
}
