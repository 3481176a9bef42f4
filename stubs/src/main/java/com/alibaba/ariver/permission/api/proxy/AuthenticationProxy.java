// Stand-in for the mini-app kernel's permission API (com.alibaba.ariver.permission.api.proxy): the kernel is not had here; the host sets it.
package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;

/** The permissions a user granted an app, by scope. */
public interface AuthenticationProxy extends Proxiable {

    Map<String, Boolean> getAllPermissions(String userId, String appId, AppModel appModel, App app, Page page);

    default ApiPermissionCheckResult interceptUrlForTiny(String p0, Object p1, Page p2, boolean p3) { return null; }
}
