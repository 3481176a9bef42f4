// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api.security): the kernel is not had here.
package com.alibaba.ariver.kernel.api.security;

public class ApiPermissionCheckResult {

    public boolean isSuccess() { return false; }

    public static final ApiPermissionCheckResult DENY = new ApiPermissionCheckResult();
}
