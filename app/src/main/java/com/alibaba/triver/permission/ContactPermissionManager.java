/*
 * Intercepts a mini app's contact-pick activity launch and shows a privacy dialog first, unless
 * key-value storage already holds "1" for the app's contact scope. shouldHookRequest returns true
 * when it has shown the dialog and taken over the launch, and false when the caller's request
 * should go ahead unchanged. If the user approves, the listener starts a copy of the intent
 * carrying the __hasTip extra, so the second pass through shouldHookRequest returns false. If the
 * user refuses, the listener clears the result account through ContactUtils.
 */
package com.alibaba.triver.permission;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.jsapi.phone.contact.ContactUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.AppPermissionUtils;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.permission.view.PermissionPermitListener;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.view.PrivacyPermissionDialogImpl;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class ContactPermissionManager {
    private static final String KEY_HAS_TIPS = "__hasTip";
    private static transient /* synthetic */ IpChange $ipChange;

    public static boolean shouldHookRequest(final Intent intent, final int requestCode, App app, final Activity activity) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime supports this key, ipChange receives the arguments and
        // supplies the result, and the rest of the body does not run.
        if (AndroidInstantRuntime.support(ipChange, "171998")) {
            return ((Boolean) ipChange.ipc$dispatch("171998", new Object[]{intent, Integer.valueOf(requestCode), app, activity})).booleanValue();
        } else if (app == null) {
            return false;
        } else {
            // Only a PICK action with request code 10721 and no __hasTip flag is hooked; a
            // relaunch from the dialog carries the flag, so it passes straight through.
            if (!"android.intent.action.PICK".equals(intent.getAction()) || requestCode != 10721 || intent.getBooleanExtra("__hasTip", false)) {
                return false;
            }
            // An empty aggregation main app id makes the permission key fall back to the app's own
            // id.
            String aggregationMainAppId = AppPermissionUtils.getAggregationMainAppId((AppModel) app.getData(AppModel.class));
            KVStorageProxy kVStorageProxy = (KVStorageProxy) RVProxy.get(KVStorageProxy.class);
            // A stored value of exactly "1" skips the dialog; a missing value or any other value
            // leads to the dialog below.
            if ("1".equals(kVStorageProxy.getString(TRVOpenAuthHelper.getAuthAppkey(app), TRVOpenAuthHelper.buildPermissionKey(app, TextUtils.isEmpty(aggregationMainAppId) ? app.getAppId() : aggregationMainAppId, "scope.contact")))) {
                return false;
            }
            PrivacyPermissionDialogImpl privacyPermissionDialogImpl = new PrivacyPermissionDialogImpl(activity);
            privacyPermissionDialogImpl.setDialogContent(activity.getResources().getString(R.string.tiny_request_contact_permission), null, null);
            privacyPermissionDialogImpl.setPermissionPermitListener(new PermissionPermitListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // com.alibaba.ariver.permission.view.PermissionPermitListener
                public void onSuccess() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "171962")) {
                        ipChange.ipc$dispatch("171962", new Object[]{this});
                        return;
                    }
                    // The dialog works on a copy, so the caller's intent keeps no __hasTip flag,
                    // and the copy reuses the original request code, so the result returns to the
                    // same handler.
                    Intent tipIntent = new Intent(intent);
                    tipIntent.putExtra("__hasTip", true);
                    activity.startActivityForResult(tipIntent, requestCode);
                }

                @Override // com.alibaba.ariver.permission.view.PermissionPermitListener
                public void onFailed(int code, String message, boolean flag) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "171947")) {
                        ipChange.ipc$dispatch("171947", new Object[]{this, Integer.valueOf(code), message, Boolean.valueOf(flag)});
                        return;
                    }
                    // No activity is started on refusal; the result account is reset to null
                    // instead.
                    ContactUtils.setResultAccount(null);
                }
            });
            privacyPermissionDialogImpl.show();
            return true;
        }
    }
}
