/*
 * Keeps a mapping between local paths and their tokens in the SQLite-backed AVFS cache of the
 * module "triver_local_storage_RVFileAbility". saveIdWithPath writes the token under the path key,
 * queryPathByLocalId reads it back, and queryLocalIdByPath finds the path for a token by scanning
 * every key. Every access fetches the cache again through getSharedPreference, and failures are
 * logged and reported as false or an empty string.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import androidx.annotation.Nullable;

import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.util.Set;

public class RVFileAbilityProviderImpl implements RVFileAbilityProxy {
    private static final String TAG = "RVFileAbility";

    /**
     * Returns false when the cache is unavailable or the write throws.
     */
    @Override
    public boolean saveIdWithPath(String localPath, String accessToken) {
        try {
            IAVFSCache sharedPreferences = getSharedPreference();
            if (sharedPreferences != null) {
                sharedPreferences.setObjectForKey(localPath, accessToken);
                return true;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "savePathAndLocalId exception:", e);
        }
        return false;
    }

    @Override
    public String queryPathByLocalId(String localPath) {
        try {
            IAVFSCache sharedPreferences = getSharedPreference();
            if (sharedPreferences != null) {
                String result = sharedPreferences.objectForKey(localPath, String.class);
                // A missing entry becomes "", the same result as an unavailable cache or an error.
                return result == null ? "" : result;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "queryPathByLocalId exception:", e);
        }
        return "";
    }

    @Override
    public String queryLocalIdByPath(String accessToken) {
        try {
            IAVFSCache sharedPreferences = getSharedPreference();
            if (sharedPreferences != null) {
                Set<String> keys = sharedPreferences.keySet();
                // Linear scan that returns the first key whose value equals the token, so with
                // duplicate tokens the result follows key-set order. A key with no value makes
                // equals throw, which ends the scan with "".
                for (String key : keys) {
                    if (sharedPreferences.objectForKey(key, String.class).equals(accessToken)) {
                        return key;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "queryLocalIdByPath exception:", e);
        }
        return "";
    }


    @Override
    public String getUserId() {
        return RVProxy.get(RVAccountService.class).getUserId(null);
    }

    @Override
    public boolean hasFolderPermission(String alipayFileSystem) {
        // Grants every folder without looking at the argument.
        return true;
    }

    @Nullable
    private IAVFSCache getSharedPreference() {
        // Null when the manager has no cache for the module; callers then report failure.
        AVFSCache avfsCache = AVFSCacheManager.getInstance()
                .cacheForModule("triver_local_storage_RVFileAbility");
        if (avfsCache != null) {
            return avfsCache.getSQLiteCache();
        }
        return null;
    }
}
