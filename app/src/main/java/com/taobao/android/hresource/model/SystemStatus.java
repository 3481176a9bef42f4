/*
 * Mutable status holder whose public cpuLevel defaults to zero, with no range checks.
 */
package com.taobao.android.hresource.model;

public class SystemStatus {

    public int cpuLevel;
}
