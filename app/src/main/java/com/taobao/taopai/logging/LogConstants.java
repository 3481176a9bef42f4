/*
 * Holds a shared tag string for log calls.
 */
package com.taobao.taopai.logging;

public class LogConstants {
    public static final String TAOPAI_LOG_TAG = "Taopai";

}
