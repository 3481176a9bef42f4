package me.ele.android.mega_kit.ability.inject;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.alibaba.ability.inject.IPermission;
import com.alibaba.ability.inject.PermissionCheckResult;

import me.ele.base.BaseApplication;

/**
 * Answers the ability library's permission checks from the app's granted runtime permissions, one
 * shared instance.
 */
public class ELMPermissionImpl implements IPermission {

    public static final ELMPermissionImpl INSTANCE = new ELMPermissionImpl();

    private ELMPermissionImpl() {
    }

    @Override
    public PermissionCheckResult checkBizPermissions(String bizName, String[] permissions) {
        PermissionCheckResult result = new PermissionCheckResult();
        if (permissions == null) {
            return result;
        }
        for (String permission : permissions) {
            result.getGrantResults().put(permission, ContextCompat.checkSelfPermission(BaseApplication.get(),
                    permission) == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }
}
