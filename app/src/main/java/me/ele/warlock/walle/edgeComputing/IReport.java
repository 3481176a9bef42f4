/*
 * Declares a single-method callback that takes a name string to report.
 */
package me.ele.warlock.walle.edgeComputing;

public interface IReport {

    void report(String name);
}
