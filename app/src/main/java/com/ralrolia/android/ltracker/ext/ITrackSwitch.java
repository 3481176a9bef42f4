package com.ralrolia.android.ltracker.ext;

/**
 * Lets a page or view turn off the automatic page tracking and the view exposure tracking.
 */
public interface ITrackSwitch {

    boolean isPageTrackEnable();

    boolean isViewExpoTrackEnable();
}
