/*
 * Tracks whether the device is on a satellite network, gated by a brand check and a remote switch.
 * A lazily created singleton holds one shared state value. init seeds it from the native layer's
 * network type, and onConnectivityActionReceive updates it from each connectivity broadcast.
 * isSatelliteNetwork reports that state, or true whenever the force switch is on.
 */
package com.dingtalk.gaea.android.satcom;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;

import com.dingtalk.bifrost.Bifrost;
import com.dingtalk.bifrost.BifrostSwitchProvider;
import com.dingtalk.mars.comm.PlatformComm;
import com.dingtalk.mobile.common.transport.utils.LogCatUtil;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class SatcomService {
    private static final String TAG = "gaea.satcom";
    private static final int TYPE_SATELLITE_V1 = 18;
    private static final int TYPE_SATELLITE_V2 = 21;

    private static final int NONE_SATELLITE = 0;
    private static final int SATELLITE_CONNECTED = 1;
    private static final int SATELLITE_DISCONNECTED = 2;

    private static volatile SatcomService mInstance;

    /**
     * NONE means no satellite link was seen. CONNECTED and DISCONNECTED both mean the last
     * matching broadcast was a satellite type, and differ only in link state.
     */
    private final AtomicInteger mSatelliteState = new AtomicInteger(NONE_SATELLITE);

    private SatcomService() {
    }

    public static SatcomService getInstance() {
        // Double-checked locking: because mInstance is volatile, the second check sees a fully
        // built instance.
        if (mInstance == null) {
            synchronized (SatcomService.class) {
                if (mInstance == null) {
                    mInstance = new SatcomService();
                }
            }
        }
        return mInstance;
    }

    public void init() {
        LogCatUtil.info(TAG, "SatcomService init brand=" + Build.BRAND.toLowerCase());
        // When disabled, the state is left unchanged, which is NONE on a first call.
        if (!isEnable()) {
            return;
        }

        int netType = PlatformComm.C2Java.getNetInfo();
        // Only a native net type of 4 marks the link connected; any other value leaves the state
        // as it was.
        if (4 == netType) {
            mSatelliteState.set(SATELLITE_CONNECTED);
        }

        LogCatUtil.info(TAG, "SatcomService init state=" + mSatelliteState.get() + ", net_type=" + netType);
    }

    public static boolean isEnable() {
        return isSupportManufacturer() && isGrayed();
    }

    private static boolean isSupportManufacturer() {
        return Build.BRAND.toLowerCase().equals("xiaomi");
    }

    public boolean isSatelliteType(int type) {
        // With no switch provider, only V1 counts: type 21 returns false then, but true once a
        // provider exists.
        if (Objects.isNull(Bifrost.getSwitchProvider())) {
            // not support v2 without bifrost
            return TYPE_SATELLITE_V1 == type;
        }

        return (TYPE_SATELLITE_V2 == type || TYPE_SATELLITE_V1 == type);
    }

    private static boolean isGrayed() {
        BifrostSwitchProvider provider = Bifrost.getSwitchProvider();
        // With no switch provider the feature is off, so isEnable is false.
        if (Objects.isNull(provider)) {
            return false;
        }
        return provider.isSwitchEnable("gaea", "c_enable_satcom_v2_and", true);
    }

    public boolean onConnectivityActionReceive(Intent intent) {
        if (!isEnable()) {
            LogCatUtil.info(TAG, "onConnectivityActionReceive disable satcom");
            return false;
        }

        NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
        // A missing extra leaves the type at 0, which matches neither satellite type, so the state
        // resets to NONE below.
        int networkType = 0;
        if (networkInfo != null) {
            networkType = networkInfo.getType();
        }

        LogCatUtil.info(TAG, "onConnectivityActionReceive networkType=" + networkType + ",state=" + mSatelliteState.get());
        if (networkInfo != null && isSatelliteType(networkType)) {
            LogCatUtil.info(TAG, "onConnectivityActionReceive type is satellite, state=" + networkInfo.getState());
            // Any state other than CONNECTED, such as CONNECTING, is recorded as DISCONNECTED.
            boolean isSatelliteConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
            mSatelliteState.set(
                    isSatelliteConnected ? SATELLITE_CONNECTED : SATELLITE_DISCONNECTED
            );
            return true;
        }

        // Any non-satellite broadcast clears the state, and false tells the caller the event was
        // not a satellite one.
        mSatelliteState.set(NONE_SATELLITE);
        return false;
    }

    public boolean isSatelliteNetwork() {
        // A dropped satellite link still counts as satellite until a non-satellite broadcast
        // clears it. The force switch applies even when isEnable is false.
        return (mSatelliteState.get() == SATELLITE_CONNECTED ||
                mSatelliteState.get() == SATELLITE_DISCONNECTED ||
                isForceUseSatcom());
    }

    private static boolean isForceUseSatcom() {
        BifrostSwitchProvider provider = Bifrost.getSwitchProvider();
        if (Objects.isNull(provider)) {
            return false;
        }
        return provider.isSwitchEnable(
                "gaea", "c_force_enable_satcom_and", false);
    }
}
