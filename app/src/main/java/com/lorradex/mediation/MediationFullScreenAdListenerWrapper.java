package com.lorradex.mediation;

import com.bytedance.sdk.openadsdk.mediation.IMediationInterstitialFullAdListener;
import com.lorradex.ad2.FullScreenVideoAdAdapter;
import com.lorradex.annotation.VersionInfo;

/**
 * Hands the bridged events of a full-screen video ad to a mediation listener, which takes the same
 * callbacks as the plain full-screen listener.
 */
@VersionInfo(value = {0, 1, 1580, 57})
public class MediationFullScreenAdListenerWrapper extends FullScreenVideoAdAdapter {

    public MediationFullScreenAdListenerWrapper(IMediationInterstitialFullAdListener listener) {
        super(listener);
    }
}
