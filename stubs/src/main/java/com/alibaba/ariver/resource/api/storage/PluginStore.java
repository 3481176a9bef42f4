// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.storage): the kernel is not had here.
package com.alibaba.ariver.resource.api.storage;

public class PluginStore {

    public Object getAllPlugins() { return null; }
}
