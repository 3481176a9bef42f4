// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.content): the kernel is not had here.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;

/** The package of the newer mini-app framework. */
public class AppxNgResourcePackage extends BaseResourcePackage {

    public AppxNgResourcePackage(ResourceContext resourceContext) {
        super("68687209", resourceContext);
    }
}
