// Stand-in for the image loader's ImageRequest: only the members that the program calls.
package com.taobao.phenix.request;

import com.taobao.phenix.strategy.ModuleStrategy;

/**
 * One image load: the image's path, the module that asked for it and its load priority.
 */
public class ImageRequest {

    private final String path;
    private final String moduleName;
    private final ModuleStrategy.Priority priority;

    public ImageRequest(String path, String moduleName, ModuleStrategy.Priority priority) {
        this.path = path;
        this.moduleName = moduleName;
        this.priority = priority;
    }

    public String getPath() {
        return path;
    }

    public String getModuleName() {
        return moduleName;
    }

    public ModuleStrategy.Priority getPriority() {
        return priority;
    }
}
