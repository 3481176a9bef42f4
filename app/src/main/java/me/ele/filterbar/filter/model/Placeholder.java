/*
 * Empty class with no fields or methods, so it defines no behavior.
 */
package me.ele.filterbar.filter.model;

public class Placeholder {
}
