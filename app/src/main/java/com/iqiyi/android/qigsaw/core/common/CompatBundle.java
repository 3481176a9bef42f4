package com.iqiyi.android.qigsaw.core.common;

/**
 * Holds the host app's compatibility hooks; null until the host installs them.
 */
public class CompatBundle {

    public static ICompatBundle instance;
}
