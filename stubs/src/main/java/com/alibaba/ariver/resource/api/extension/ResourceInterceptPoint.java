// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.extension): the kernel is not had here.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.engine.api.resources.Resource;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ResourceInterceptPoint extends Extension {

    default Resource intercept(Resource resource) { return null; }
}
