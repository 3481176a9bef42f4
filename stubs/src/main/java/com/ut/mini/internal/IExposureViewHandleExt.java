/*
 * Stand-in for the user-tracking SDK's extension of an exposure handle: told when the exposure
 * data is cleared.
 */
package com.ut.mini.internal;

public interface IExposureViewHandleExt {

    void onExposureDataCleared();
}
