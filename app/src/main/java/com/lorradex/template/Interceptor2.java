package com.lorradex.template;

/**
 * Intercepts a rendered template's widgets; handed to each widget and to nested engines.
 */
public interface Interceptor2 {
}
