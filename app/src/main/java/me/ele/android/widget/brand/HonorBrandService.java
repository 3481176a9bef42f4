/*
 * Supplies the token that BrandUEFObserver uploads with each order on the "honor" path. getToken
 * first asks a system content provider for a uuid through queryUuid. If that comes back empty, it
 * falls back to the device advertising id, then to the current time in milliseconds. It uses an
 * empty string if the advertising-id lookup throws. INSTANCE is the shared instance the observer
 * picks.
 */
package me.ele.android.widget.brand;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.hihonor.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;

public class HonorBrandService implements TokenProvider {
    private static transient IpChange $ipChange;
    private static final String TAG = "HonorBrandServiceImpl";
    public static final TokenProvider INSTANCE = new HonorBrandService();


    @Override
    public String getToken() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93265")) {
            return (String) change.ipc$dispatch("93265", new Object[]{this});
        }
        String uuid = queryUuid();
        String registrationId;
        // TextUtils.isEmpty also covers a null uuid, which queryUuid returns when the reply lacks
        // that key.
        if (TextUtils.isEmpty(uuid)) {  // 获取错误
            AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "get uuid failed: " + uuid);
            try {
                AdvertisingIdClient.Info idinfo = AdvertisingIdClient.getAdvertisingIdInfo(BaseApplication.get());
                if (idinfo != null) {
                    AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, "get honor oaid: " + idinfo.id);
                    registrationId = idinfo.id;
                } else {
                    // A null Info yields the decimal epoch milliseconds as the token.
                    registrationId = String.valueOf(System.currentTimeMillis());
                }
            } catch (Exception e) {
                // An empty token makes saveOrderTokens skip the upload for that order.
                registrationId = "";
                e.printStackTrace();
            }
        } else {
            AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "get uuid success: " + uuid);
            registrationId = uuid;
        }
        return registrationId;
    }

    private String queryUuid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93244")) {
            return (String) change.ipc$dispatch("93244", new Object[]{this});
        }
        try {
            ContentResolver cr = BaseApplication.get().getContentResolver();
            Uri uri = Uri.parse("content://com.hihonor.brain.kitservice.provider.KitProvider");
            String methodName = "queryBusinessData";
            String selfPkgName = "takeout";
            Bundle extras = new Bundle();
            ArrayList<String> paramList = new ArrayList<>(1);
            paramList.add("uuid");
            // Requests only the uuid field, passing "takeout" as the call argument.
            extras.putStringArrayList("queryParamList", paramList);
            Bundle result = cr.call(uri, methodName, selfPkgName, extras);
            if (result == null) {
                return "";
            }

            // 判空处理
            if (result.isEmpty()) {
                // An empty reply is retried once as a queryBusinessSwitch call with no extras.
                result = cr.call(uri, "queryBusinessSwitch", "takeout", null);
            }
            // The reply's boolean result must be true before uuid is read; a missing key reads as
            // false.
            if (result == null || result.isEmpty() || !result.getBoolean("result")) {
                return "";
            }
            return result.getString("uuid");
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(BrandFeatureConstants.FEATURE_NAME, TAG, "get honor uuid exception: " + e.getMessage());
        }
        // Reached only after an exception, which has already been logged.
        return "";
    }
}
