/*
 * Turns a TTCustomController into a SparseArray of privacy settings keyed by integer ids, put in
 * through a ValueSetBuilder. Most entries are Suppliers that call the controller only when get()
 * runs, so a reader sees the controller's answer at read time, not at build time. With a null
 * controller, every permission switch supplies true, every device value supplies null, and key
 * 262121 supplies true. Key 262113 is the one entry worked out at once while the array is built.
 */
package com.lorradex.adbridge2;

import android.util.SparseArray;

import com.lorradex.mediationconfig.PrivacyConfigMapper;
import com.lorradex.event4.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.Map;
import java.util.function.Supplier;

/**
 * 将 {@link TTCustomController} 映射为隐私参数 {@link SparseArray}。
 */
@com.lorradex.zs.VersionInfo({0, 1, 303, 72})
public class PrivacyParamsBuilder {

    /**
     * 依据 {@code customController} 构建隐私 {@link SparseArray}；
     * 控制器为 null 时各开关项均为允许，取值项为 null。
     *
     * @param customController 头条 SDK 自定义隐私控制器，可为 null
     * @return 隐私参数 SparseArray
     */
    public static final SparseArray<Object> buildPrivacyParams(TTCustomController customController) {
        // A new builder is made on each call, so every call gives its own array, and the Suppliers
        // hold on to the controller passed in.
        ValueSetBuilder builder = ValueSetBuilder.create();
        // Each get() calls a named helper. The null check runs on every read, so a null controller
        // means "allowed" for this switch.
        builder.putObject(262101, new Supplier<Boolean>() {
            @Override
            public Boolean get() { return canUseLocation(); }
            public Boolean canUseLocation() {
                return customController == null || customController.isCanUseLocation();
            }
        });

        builder.putObject(262102, new Supplier<SparseArray<Object>>() {
            @Override
            public SparseArray<Object> get() { return getLocation(); }
            public SparseArray<Object> getLocation() {
                // When there is no controller, LocationSet.toSparseArray is given null instead of
                // a TTLocation.
                return LocationSet.toSparseArray(customController == null ? null : customController.getTTLocation());
            }
        });

        builder.putObject(262103, new Supplier<Boolean>() {
            @Override
            public Boolean get() { return canUseAppList(); }
            public Boolean canUseAppList() {
                // This app-list switch reads alist(). It defaults to true, like the other
                // switches.
                return customController == null || customController.alist();
            }
        });

        builder.putObject(262104, new Supplier<Boolean>() {
            @Override
            public Boolean get() { return canUsePhoneState(); }
            public Boolean canUsePhoneState() {
                return customController == null || customController.isCanUsePhoneState();
            }
        });

        builder.putObject(262105, new Supplier<String>() {
            @Override
            public String get() { return getImei(); }
            public String getImei() {
                // Value entries give null, not a default, when there is no controller. Here an
                // unset device IMEI from the controller is passed on as returned.
                return customController == null ? null : customController.getDevImei();
            }
        });

        builder.putObject(262106, new Supplier<Boolean>() {
            @Override
            public Boolean get() { return canUseWifiState(); }
            public Boolean canUseWifiState() {
                return customController == null || customController.isCanUseWifiState();
            }
        });

        builder.putObject(262107, new Supplier<String>() {
            @Override
            public String get() { return getMacAddress(); }
            public String getMacAddress() {
                return customController == null ? null : customController.getMacAddress();
            }
        });

        builder.putObject(262108, new Supplier<Boolean>() {
            @Override
            public Boolean get() { return canUseWriteExternal(); }
            public Boolean canUseWriteExternal() {
                return customController == null || customController.isCanUseWriteExternal();
            }
        });

        builder.putObject(262109, new Supplier<String>() {
            @Override
            public String get() { return getOaid(); }
            public String getOaid() {
                return customController == null ? null : customController.getDevOaid();
            }
        });

        builder.putObject(262110, new Supplier<Boolean>() {
            @Override
            public Boolean get() { return canUseAndroidId(); }
            public Boolean canUseAndroidId() {
                return customController == null || customController.isCanUseAndroidId();
            }
        });

        // This is evaluated once, right now, not by a Supplier. The mediation config is read
        // twice: once for the null check and again for mapping. A null controller or a null config
        // stores null under 262113.
        builder.putObject(262113,
                (customController != null && customController.getMediationPrivacyConfig() != null)
                        ? PrivacyConfigMapper.fromPrivacyConfig(customController.getMediationPrivacyConfig())
                        : null);

        // These keys are not put in numeric order: 262113 comes before 262112 and 262111. Any
        // ordering here is the caller's concern.
        builder.putObject(262112, new Supplier<String>() {
            @Override
            public String get() { return getAndroidId(); }
            public String getAndroidId() {
                return customController == null ? null : customController.getAndroidId();
            }
        });

        builder.putObject(262111, new Supplier<Boolean>() {
            @Override
            public Boolean get() { return canUseRecordAudio(); }
            public Boolean canUseRecordAudio() {
                return customController == null || customController.isCanUsePermissionRecordAudio();
            }
        });

        // The raw Map from userPrivacyConfig() is returned as the controller gives it, and is null
        // with no controller.
        builder.putObject(262119, new Supplier<Map>() {
            @Override
            public Map get() { return getUserPrivacyConfig(); }
            public Map getUserPrivacyConfig() {
                return customController == null ? null : customController.userPrivacyConfig();
            }
        });

        builder.putObject(262120, new Supplier<Boolean>() {
            @Override
            public Boolean get() { return canUseMessage(); }
            public Boolean canUseMessage() {
                return customController == null || customController.isCanUseMessage();
            }
        });

        // This is the reverse of the switches above: it supplies true only when no controller was
        // given. Readers can use it to tell defaulted values from real ones.
        builder.putObject(262121, new Supplier<Boolean>() {
            @Override
            public Boolean get() { return hasNoController(); }
            public Boolean hasNoController() {
                return customController == null;
            }
        });

        // The finished value set is built and its SparseArray is returned. The Suppliers inside
        // still point at customController.
        return builder.build().sparseArray();
    }
}
