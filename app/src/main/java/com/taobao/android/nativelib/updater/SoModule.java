package com.taobao.android.nativelib.updater;

import java.util.List;

/**
 * A group of native libraries that is downloaded and loaded together, at the download priority it
 * gives.
 */
public class SoModule {

    public String name;

    public List<String> soFileNames;

    public int priority;
}
