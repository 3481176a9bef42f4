/*
 * Plain mutable data holder that pairs an integer code with a message string.
 */
package me.ele.dynamic.model;

public class StatusInfo {
    public int code;
    public String message;
}
