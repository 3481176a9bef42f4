package me.ele.pha.bridge;

/**
 * Security settings of PHA web views: builds the user agent from the given one.
 */
public interface SecurityConfig {

    String getUserAgent(String userAgent);
}
