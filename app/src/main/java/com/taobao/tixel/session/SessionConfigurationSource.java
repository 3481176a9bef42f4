/*
 * Supplies string configuration values looked up by key.
 */
package com.taobao.tixel.session;

public interface SessionConfigurationSource {
    String getString(String key);
}
