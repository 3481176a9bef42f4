/*
 * Resolves a push identifier for Honor devices by first asking a system content provider for a
 * UUID and then, if that yields nothing, falling back to the Honor advertising ID client.
 * queryHonorUuid performs the provider calls and converts every failure into an empty string, so
 * getPushId only has to test for emptiness before trying the fallback.
 */
package me.ele.android.widget.brand;

import static me.ele.android.widget.brand.BrandOrderFeatures.FEATURE_NAME;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;

public class HonorIdProvider implements PushIdProvider{

    /**
     * Shared instance; the class keeps no state, so one object serves all callers.
     */
    public static final PushIdProvider INSTANCE = new HonorIdProvider();

    private static final String TAG = "HonorBrandServiceImpl";

    @Override
    public String getPushId() {
        String uuid = queryHonorUuid();
        // isEmpty also covers a null uuid, which queryHonorUuid can return when the reply lacks a
        // "uuid" key.
        if (TextUtils.isEmpty(uuid)) {
            AppLogger.logInfo(FEATURE_NAME, TAG, true, "get uuid failed: " + uuid);
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(BaseApplication.get());
                if (adInfo != null) {
                    AppLogger.logInfo(FEATURE_NAME, TAG, "get honor oaid: "+adInfo.id);
                    uuid = adInfo.id;
                } else {
                    // When no advertising info comes back, the current time in milliseconds is
                    // used as text, so the result is non-empty here.
                    uuid = String.valueOf(System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure in the advertising-ID lookup makes the method return an empty string.
                uuid = "";
            }
        } else {
            AppLogger.logInfo(FEATURE_NAME, TAG, true, "get uuid success: " + uuid);
        }
        return uuid;
    }

    private String queryHonorUuid() {
        try {
            ContentResolver contentResolver = BaseApplication.get().getContentResolver();
            String branduifUrl = "content://com.hihonor.brain.kitservice.provider.KitProvider";
            Uri uri = Uri.parse(branduifUrl);
            Bundle extras = new Bundle();
            ArrayList<String> paramList = new ArrayList<>(1);
            paramList.add("uuid");
            extras.putStringArrayList("queryParamList", paramList);
            // Asks the provider, under the "takeout" argument, for the single field listed in
            // queryParamList.
            Bundle result = contentResolver.call(uri, "queryBusinessData", "takeout", extras);
            if (result == null) {
                return "";
            }
            boolean isQueryEmpty = result.isEmpty();
            // An empty first reply triggers a second call, queryBusinessSwitch, with no extras,
            // and that reply replaces the first.
            if (isQueryEmpty) {
                result = contentResolver.call(uri, "queryBusinessSwitch", "takeout", (Bundle)
                        null);
                if (result == null) {
                    return "";
                }
            }
            // The "result" flag must be true; a missing key reads as false, and an empty bundle
            // also counts as false.
            boolean queryResult = result.isEmpty() ? Boolean.FALSE : result.getBoolean("result");
            if (!queryResult) {
                return "";
            } else {
                // The bundle is non-empty at this point, so this returns the "uuid" value, or null
                // if that key is absent.
                return result.isEmpty() ? (String)null : result.getString("uuid");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(FEATURE_NAME, TAG, "get honor uuid exception: "+e.getMessage());
            return "";
        }
    }
}
