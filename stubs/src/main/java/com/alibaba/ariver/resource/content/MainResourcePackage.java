// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.content): the kernel is not had here.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;

/** The package of the app that the resource context belongs to. */
public class MainResourcePackage extends BaseResourcePackage {

    public MainResourcePackage(ResourceContext resourceContext) {
        super(appIdOf(resourceContext), resourceContext);
    }

    private static String appIdOf(ResourceContext resourceContext) {
        App app = resourceContext == null ? null : resourceContext.getApp();
        return app == null ? null : app.getAppId();
    }

    @Override
    public AppModel getAppModel() {
        App app = mResourceContext == null ? null : mResourceContext.getApp();
        return app == null ? null : app.getData(AppModel.class);
    }
}
