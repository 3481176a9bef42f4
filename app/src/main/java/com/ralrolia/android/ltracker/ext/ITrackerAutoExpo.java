package com.ralrolia.android.ltracker.ext;

/**
 * <pre>
 * whether to support AutoExpo
 *</pre>
 */
public interface ITrackerAutoExpo {

    /**
     * Returns whether AutoExpo is enabled for the implementing object.
     */
    boolean isAutoExpoEnable();
}
