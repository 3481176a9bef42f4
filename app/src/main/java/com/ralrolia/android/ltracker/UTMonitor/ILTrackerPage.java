/*
 * Lets a page expose its element parameter string and replace it.
 */
package com.ralrolia.android.ltracker.UTMonitor;

public interface ILTrackerPage {
    String getEleParams();

    void updateEleParams(String eleParams);
}
