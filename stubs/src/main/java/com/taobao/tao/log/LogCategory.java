/*
 * Stand-in for the device log SDK's LogCategory: the category that a written line carries.
 */
package com.taobao.tao.log;

public enum LogCategory {
    NONE
}
