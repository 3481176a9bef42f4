/*
 * Stand-in for the user-tracking SDK's ExposureViewTag: the block and view id that an exposure
 * handle gives a view, or that it must not be tracked.
 */
package com.ut.mini.internal;

public class ExposureViewTag {

    public String block;
    public String viewId;
    public boolean notExposure;
}
