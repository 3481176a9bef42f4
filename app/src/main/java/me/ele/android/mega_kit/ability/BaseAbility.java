/*
 * Implements two host abilities: opening a URL in an external app, and reporting the grant state
 * of a list of permissions. Neither returns a value; each path calls exactly one of onFailure or
 * onSuccess on the supplied events object. openBrowser starts the view intent from the foreground
 * activity. checkPermissions passes the list to PermissionChecker and forwards its map with a
 * success marker added.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.abilityidl.ability.AbsBaseAbility;
import me.ele.android.abilityidl.ability.BaseCheckPermissionsParams;
import me.ele.android.abilityidl.ability.BaseOpenBrowserParams;
import me.ele.android.abilityidl.ability.BaseOpenBrowserResult;
import me.ele.android.abilityidl.ability.IBaseCheckPermissionsEvents;
import me.ele.android.abilityidl.ability.IBaseOpenBrowserEvents;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.android.mega_kit.ability.permission.PermissionChecker;
import me.ele.base.ActivityTracker;

public class BaseAbility extends AbsBaseAbility {

    private static transient IpChange $ipChange;
    private static final String TAG = "BaseAbility";

    @Override
    public void openBrowser(@NonNull IAbilityContext abilityContext,
                             @NonNull BaseOpenBrowserParams params,
                             @NonNull IBaseOpenBrowserEvents result) {

        IpChange ipChange = $ipChange;
        // When a replacement is registered for this method id, the call is forwarded to it with
        // all arguments and the body below is skipped; the same guard opens every method in this
        // class.
        if (AndroidInstantRuntime.support(ipChange, "72914")) {
            ipChange.ipc$dispatch("72914", new Object[]{this, abilityContext, params, result});
            return;
        }

        String url = params.url;
        BaseOpenBrowserResult baseOpenBrowserResult = new BaseOpenBrowserResult();
        // A null or empty url is rejected with msg "INVALID_PARAM" before any intent is built.
        if (TextUtils.isEmpty(url)){
            baseOpenBrowserResult.msg = "INVALID_PARAM";
            result.onFailure(baseOpenBrowserResult);
            return;
        }

        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context context = ActivityTracker.getInstance2().getCurrentActivity();

        // resolveActivity returns null when no installed app handles the URL, and without this
        // check startActivity would throw. That case and a missing foreground activity both report
        // msg "failed".
        if (context == null || it.resolveActivity(context.getPackageManager()) == null) {
            baseOpenBrowserResult.msg = "failed";
            result.onFailure(baseOpenBrowserResult);
        } else {
            context.startActivity(it);
            baseOpenBrowserResult.msg = "success";
            result.onSuccess(baseOpenBrowserResult);
        }
    }

    @Override
    public void checkPermissions(@NonNull IAbilityContext abilityContext,
                                    @NonNull BaseCheckPermissionsParams params,
                                    @NonNull IBaseCheckPermissionsEvents result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72896")) {
            ipChange.ipc$dispatch("72896", new Object[]{this, abilityContext, params, result});
            return;
        }

        Context context = abilityContext.getEnv().getContext() != null ? abilityContext.getEnv().getContext() : null;
        List<String> permissions = params.permissions;
        // An empty list fails with a null payload after logging. params.permissions must be
        // non-null, since isEmpty is called on it directly.
        if (permissions.isEmpty()) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "checkPermissions", "permissions is empty");
            result.onFailure(null);
            return;
        }

        Map<String, String> permissionData = PermissionChecker.checkPermissions(context, permissions);
        Map<String, Object> checkPermissionData = new HashMap<>();
        if (permissionData.isEmpty()) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "checkPermissions", "permission result is empty");
            result.onFailure(null);
        } else {
            // The success map holds "ret" plus every entry from the checker. A checker key equal
            // to "ret" would replace the marker, because putAll runs after it.
            checkPermissionData.put("ret", "HY_SUCCESS");
            checkPermissionData.putAll(permissionData);
            result.onSuccess(checkPermissionData);
        }
    }
}
