// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.resources): the kernel is not had here.
package com.alibaba.ariver.engine.api.resources;

import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ResourceLoadPoint extends Extension {

    default Resource load(ResourceLoadContext p0) { return null; }
}
