/*
 * Decides whether an ad link opens in a landing page. Setters store a replace-dialog flag and a
 * weakly held video data listener, and tryOpenLandingPage reads both, handing the opener a tag
 * taken from that listener. Each method first asks AndroidInstantRuntime whether its key is
 * supported; if it is, the arguments go to the IpChange dispatcher, and its result is returned
 * instead of the method's own body running.
 */
package com.lorradex.adapter5;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ad.AdListener;
import com.lorradex.adlaunch.AdLauncher;
import com.lorradex.autotest.AdInfo;
import com.lorradex.zo.ITTInnerDownloadAdapter;
import com.lorradex.landing.LandingPageOpener;
import com.lorradex.meta.VersionInfo;
import com.lorradex.uri.AdUtils;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;

import java.lang.ref.WeakReference;

@VersionInfo(version = {0, 1, 1210, 23})
public abstract class BaseDownloadAdapter implements ITTInnerDownloadAdapter {

    // Static, so one dispatcher serves every instance of every subclass.
    private static transient IpChange $ipChange;
    // Held weakly so the adapter does not keep the listener alive; null until setVideoDataListener
    // runs.
    public WeakReference<AdListener.VideoDataListener> videoDataRef;
    // Starts true, so the landing-page path is allowed until a caller turns it off.
    public boolean replaceDialogEnabled = true;

    @Override
    public void setCheckReplaceDialogWithLp(boolean enable)
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195433")) {
            ipChange.ipc$dispatch("195433", new Object[]{this, enable});
        } else {
            this.replaceDialogEnabled = enable;
        }
    }

    @Override
    public void setVideoDataListener(AdListener.VideoDataListener videoDataListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195436")) {
            ipChange.ipc$dispatch("195436", new Object[]{this, videoDataListener});
        } else {
            // Each call replaces the previous reference. A null listener gives a reference whose
            // get() is null, so resolveVideoTag returns null.
            this.videoDataRef = new WeakReference<>(videoDataListener);
        }
    }

    public boolean tryOpenLandingPage(Context context, AdInfo adInfo, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195446")) {
            return ((Boolean) ipChange.ipc$dispatch("195446", new Object[]{this, context, adInfo, str})).booleanValue();
        }
        // The checks short-circuit in order: when the flag is false, neither AdLauncher nor the
        // opener is called. Any failed check returns false, which lets the caller take another
        // path.
        if (!this.replaceDialogEnabled || !AdLauncher.shouldShowAd(adInfo) || !LandingPageOpener.open(context, adInfo, AdUtils.parse(str), str, resolveVideoTag())) {
            return false;
        }
        // Reached only after the opener has reported success.
        TTNativePageActivity.yb(this);
        return true;
    }

    private String resolveVideoTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195452")) {
            return (String) ipChange.ipc$dispatch("195452", new Object[]{this});
        }
        // Yields null at the first missing link: no reference, a cleared reference, or no ad
        // listener.
        WeakReference<AdListener.VideoDataListener> weakReference = this.videoDataRef;
        if (weakReference == null) {
            return null;
        }
        AdListener.VideoDataListener videoDataListener = weakReference.get();
        if (videoDataListener == null) {
            return null;
        }
        AdListener adListener = videoDataListener.getAdListener();
        if (adListener == null) {
            return null;
        }
        return adListener.getTag().toString();
    }

    public int identityHash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195442")) {
            return ((Integer) ipChange.ipc$dispatch("195442", new Object[]{this})).intValue();
        }
        // Object's hash unless a subclass overrides hashCode.
        return hashCode();
    }

    @Override
    public void setActivity(Activity activity, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195426")) {
            // With no patch for this key the call does nothing here.
            ipChange.ipc$dispatch("195426", new Object[]{this, activity, Boolean.valueOf(z)});
        }
    }
}
