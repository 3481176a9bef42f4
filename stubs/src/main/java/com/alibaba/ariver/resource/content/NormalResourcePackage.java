// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.content): the kernel is not had here.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;

/** A package named by its own id, such as a framework shared by apps. */
public class NormalResourcePackage extends BaseResourcePackage {

    public NormalResourcePackage(String appId, ResourceContext resourceContext) {
        super(appId, resourceContext);
    }
}
