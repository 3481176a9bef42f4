/*
 * Converts an IMediationConfig into a SparseArray keyed by fixed integers, so a consumer can read
 * settings by key instead of through the interface. Most entries are Suppliers that call back into
 * the config when read, so those values are whatever the config returns at that moment. The
 * segment user info is the exception: it is converted once, through UserInfoMapper, into a nested
 * SparseArray.
 */
package com.lorradex.mediationconfig;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONObject;

@VersionInfo(value = {0,1,1444,39})
public class AdConfigMapper {

    public static final SparseArray<Object> fromAdConfig(IMediationConfig config) {
        ValueSetBuilder builder = ValueSetBuilder.create();
        // A null config yields null rather than an empty array, so callers must check the result.
        if (config == null) return null;
        // Each Supplier captures config, so its getter runs only when the consumer calls get,
        // which may happen many times or never.
        builder.putObject(264101, new Supplier<String>() {
            @Override
            public String get() {
                return config.getPublisherDid();
            }
        });
        builder.putObject(264102, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return config.isOpenAdnTest();
            }
        });
        // Unlike the other keys, this one is computed now: a non-null user info becomes its own
        // SparseArray, and a missing one stores null under the key.
        builder.putObject(264103, config.getMediationConfigUserInfoForSegment() != null ? UserInfoMapper.fromUserInfo(config.getMediationConfigUserInfoForSegment()) : null);
        builder.putObject(264104, new Supplier<Map<String, Object>>() {
            @Override
            public Map<String, Object> get() {
                return config.getLocalExtra();
            }
        });
        builder.putObject(264105, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return config.getHttps();
            }
        });
        builder.putObject(264106, new Supplier<JSONObject>() {
            @Override
            public JSONObject get() {
                return config.getCustomLocalConfig();
            }
        });
        builder.putObject(264107, new Supplier<String>() {
            @Override
            public String get() {
                return config.getOpensdkVer();
            }
        });
        builder.putObject(264108, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return config.isWxInstalled();
            }
        });
        builder.putObject(264109, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return config.isSupportH265();
            }
        });
        builder.putObject(264110, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return config.isSupportSplashZoomout();
            }
        });

        builder.putObject(264111, new Supplier<String>() {
            @Override
            public String get() {
                return config.wxAppId();
            }
        });
        return builder.build().sparseArray();
    }
}
