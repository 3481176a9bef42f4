/*
 * Playable ad page built on AdPage that reports lifecycle steps through the inherited tracker.
 * Showing tracks a "playable" event, and the playable ending reports completion for reward ads and
 * failure otherwise. Loading dismisses for ads matching AdUtils.isTypeA or isTypeB and tries to
 * play the rest. A click that does not start play reports, then tries to show ads that are
 * non-interactive and of neither type, and dismisses the rest.
 */
package com.lorradex.adpage;

import android.view.View;

import com.lorradex.ad.ActionCallback;
import com.lorradex.ad.EndCardController;
import com.lorradex.chain2.AdShowCallback;
import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.component.AdUtils;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdTypeUtils;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 778, 21})
public class PlayableLandingPage extends AdPage {

    public PlayableLandingPage(TTBaseVideoActivity activity, AdInfo adInfo,
                               EndCardController endCardController, ActionCallback callback,
                               boolean playable) {
        super(activity, adInfo, endCardController, callback, playable);
    }

    @Override public void onShown(View root) {
        super.onShown(root);
        tracker.track("playable");
    }

    @Override public void onPlayableEnded(View root) {
        super.onPlayableEnded(root);
        if (AdTypeUtils.isRewardType(adInfo)) tracker.onComplete();
        else tracker.onFail();
    }

    @Override public void onActionClick(View view) {
        super.onActionClick(view);
        // When tryPlay succeeds, this click reports, shows and dismisses nothing.
        if (tryPlay()) return;
        tracker.getReporter().report();
        if (!AdTypeUtils.isInteractiveType(adInfo)
                && !AdUtils.isTypeA(adInfo) && !AdUtils.isTypeB(adInfo)) {
            AdShowCallback c = new AdShowCallback() {
                @Override public void onShowAd() {
                    tracker.onPlayed();
                    tracker.onShow();
                }
            };
            // If tryShow accepts the callback, retries drops by one; otherwise played and show are
            // tracked right away by calling the callback directly.
            if (tryShow(c)) retries--; else c.onShowAd();
        } else tracker.onDismiss();
    }

    @Override public void onPlayableLoad(View rootView) {
        super.onPlayableLoad(rootView);
        if (AdUtils.isTypeA(adInfo) || AdUtils.isTypeB(adInfo)) {
            tracker.onDismiss();
        } else tryPlay();
    }
}
