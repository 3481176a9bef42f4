/*
 * Holds a module name and its source directory, neither of which changes after construction; the
 * no-argument constructor sets both to empty strings rather than null.
 */
package com.huawei.ohos.localability.base;

class ModuleInfo {

    private String moduleName;
    private String moduleSourceDir;

    ModuleInfo() {
        moduleName = "";
        moduleSourceDir = "";
    }
    public ModuleInfo(String name, String sourceDir) {
        moduleName = name;
        moduleSourceDir = sourceDir;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleSourceDir() {
        return moduleSourceDir;
    }

}
