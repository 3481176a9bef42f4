/*
 * Fixes a widget framework package to one hard-coded framework id, inheriting hot-update and
 * setup-wait rules from ABSWidgetFrameworkResourcePackage.
 */
package com.alibaba.triver.miniapp.resource;

import com.alibaba.ariver.resource.api.ResourceContext;

public class WidgetFrameworkV1ResourcePackage extends ABSWidgetFrameworkResourcePackage {
    private static final String FRAMEWORK_ID = "3000000051480571";

    public WidgetFrameworkV1ResourcePackage(ResourceContext resourceContext) {
        super(FRAMEWORK_ID, resourceContext);
    }
}
