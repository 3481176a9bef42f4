/*
 * Empty class body with no fields, methods or declared constructors.
 */
package me.ele.android.lmagex.actions;

public class CallTimeReporter {

}
