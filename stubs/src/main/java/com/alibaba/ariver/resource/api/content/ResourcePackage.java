// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.content): the kernel is not had here.
package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

public class ResourcePackage {

    public Object setup(boolean p0) { return null; }

    public Resource get(ResourceQuery p0) { return null; }
}
