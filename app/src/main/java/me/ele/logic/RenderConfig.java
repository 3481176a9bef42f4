/*
 * Holds the bundle URL or file path for LogicRunner.createInstance2, plus a retry count.
 */
package me.ele.logic;

public class RenderConfig {
    public String url;
    public int retryCount = 5;
}
