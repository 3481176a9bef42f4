/*
 * Rewarded ad view built on BaseAdView with automatic opening turned off. It reports readiness
 * from its delegate, and a public interaction lock makes startInteraction do nothing until
 * resetState clears it.
 */
package com.lorradex.reward2;

import android.content.Context;
import android.view.ViewGroup;

import com.lorradex.ad.BaseAdView;
import com.lorradex.autotest.AdInfo;
import com.lorradex.meta.VersionInfo;

@VersionInfo({0, 1, 1174, 72})
public class RewardAdView extends BaseAdView {
    public RewardAdView(Context context, ViewGroup container, AdInfo info) {
        super(context, container, info, null);
        // Auto-open is disabled at construction.
        setAutoOpen(false);
    }

    @Override
    public void handleAutoState(boolean auto) {
        super.handleAutoState(auto);
    }

    public boolean isReady() {
        // The null check comes first, so a view without a delegate reports not ready instead of
        // throwing.
        return getDelegate() != null && getDelegate().isPrepared();
    }

    public boolean isInteractionLocked() {
        return interactionLocked;
    }

    public void setInteractionLocked(boolean interactionLocked) {
        this.interactionLocked = interactionLocked;
    }

    //互动状态锁定
    public boolean interactionLocked;

    @Override
    public void startInteraction() {
        // While locked, calls to start interaction are dropped, not queued.
        if (interactionLocked) {
            return;
        }
        super.startInteraction();
    }

    @Override
    public void resetState() {
        // The lock is cleared before the base reset runs.
        interactionLocked = false;
        super.resetState();
    }

    @Override
    public int getAdType() {
        return 4;
    }
}
