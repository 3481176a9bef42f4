/* Stand-in for the dynamic-feature (split install) SDK: one loaded feature plugin. */
package com.alibaba.android.split.manager;

import java.io.File;

public class PluginContext {
    private final String name;
    private final File pluginFile;
    private final String featureAppVersion;

    public PluginContext(String name, File pluginFile, String featureAppVersion) {
        this.name = name;
        this.pluginFile = pluginFile;
        this.featureAppVersion = featureAppVersion;
    }

    public String getName() { return name; }
    public File getPluginFile() { return pluginFile; }
    public String getFeatureAppVersion() { return featureAppVersion; }
}
