/*
 * Contract for a unit of work, such as registering a plugin, run through execute.
 */
package me.ele.newretail.boot;

public interface RetailTask {
    void execute();
}
