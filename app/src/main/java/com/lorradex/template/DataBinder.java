package com.lorradex.template;

/**
 * Binds data to a template; handed to the render monitor.
 */
public interface DataBinder {
}
