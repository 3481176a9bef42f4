// Stand-in for the ability framework's type of the same name (com.alibaba.ability.inject): the framework is not had here.
package com.alibaba.ability.inject;

/** Checks a business's runtime permissions. */
public interface IPermission {
    PermissionCheckResult checkBizPermissions(String bizName, String[] permissions);
}
