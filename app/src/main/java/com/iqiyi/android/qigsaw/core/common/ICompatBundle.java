package com.iqiyi.android.qigsaw.core.common;

/**
 * Hooks that the host app can install for bundle compatibility work.
 */
public interface ICompatBundle {

    /** Injects the split resources into the current activity's resources. */
    void injectActivityResource();
}
