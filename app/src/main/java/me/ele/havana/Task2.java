/*
 * Declares a single-method interface whose execute takes no arguments and returns nothing.
 */
package me.ele.havana;

public interface Task2 {
    void execute();
}
