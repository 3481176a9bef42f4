// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.content): the kernel is not had here.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.engine.api.resources.Resource;

import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;

public class GlobalPackagePool {

    private static final GlobalPackagePool INSTANCE = new GlobalPackagePool();

    public static GlobalPackagePool getInstance() { return INSTANCE; }

    public ResourcePackage getPackage(String p0) { return null; }

    public Object add(ResourcePackage p0) { return null; }

    public Object remove(String p0) { return null; }

    public Resource get(ResourceQuery p0) { return null; }
}
