// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.content): the kernel is not had here.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;

/** The package of the mini-app framework. */
public class AppxResourcePackage extends BaseResourcePackage {

    public AppxResourcePackage(ResourceContext resourceContext) {
        super("66666692", resourceContext);
    }
}
