/*
 * Implements Task2 with an execute method that does nothing when called.
 */
package me.ele.havana;

public class NoOpTask implements Task2 {

    @Override
    public void execute() {
        // nothing
    }
}
