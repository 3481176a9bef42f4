/*
 * Untyped public fields holding a code and message per check, plus a tag.
 */
package com.alibaba.triver.tools.detector;

public class Result {

    public Object versionCode;

    public Object versionMessage;

    public Object enviromentCode;

    public Object enviromentMessage;

    public Object tag;
}
