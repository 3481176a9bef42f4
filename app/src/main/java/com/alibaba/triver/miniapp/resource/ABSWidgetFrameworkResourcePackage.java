/*
 * Widget framework packages share this base, which hands an app id and resource context to
 * NormalResourcePackage. It allows hot updates only in certain states and makes callers wait for
 * setup, both in general and on every resource get.
 */
package com.alibaba.triver.miniapp.resource;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.content.NormalResourcePackage;

/**
 * @see WidgetFrameworkV1ResourcePackage
 * @see WidgetFrameworkV2ResourcePackage
 * @see WidgetFrameworkV3ResourcePackage
 *
 */
public abstract class ABSWidgetFrameworkResourcePackage extends NormalResourcePackage {

    public ABSWidgetFrameworkResourcePackage(String appId, ResourceContext resourceContext) {
        super(appId, resourceContext);
    }

    @Override
    protected boolean canHotUpdate(String appVersion) {
        // Hot update is refused only when the package already has content and the setup lock count
        // is anything other than 1; an empty package, or a count of exactly 1, falls through and
        // returns true.
        if (count() != 0 && mSetupLock.getCount() != 1) {
            return false;
        }
        RVLogger.d(getLogTag(), "canHotUpdate true because no content || mSetupLock.count() == 1");
        return true;
    }

    @Override
    public boolean needWaitForSetup() {
        return true;
    }

    @Override
    protected boolean needWaitSetupWhenGet() {
        return true;
    }
}
