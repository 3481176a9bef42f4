/*
 * Declares an empty type with no fields or methods.
 */
package me.ele.application;

public class ApplicationComponent {
}
