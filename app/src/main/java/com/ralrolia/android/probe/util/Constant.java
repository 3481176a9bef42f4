/*
 * Shared string constants for a charset name and HTTP method names.
 */
package com.ralrolia.android.probe.util;

public class Constant {

    public static final String UTF_8 = "utf-8";


    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
}
