package com.taobao.android.rtqandroid.model;

/**
 * Performance figures that the native engine fills in; empty when it gives none.
 */
public class RTQPerfStats {
}
