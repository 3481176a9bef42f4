/*
 * Wraps a NativeAd as an AdSessionBase, either taking one directly or asking an AdProvider to
 * build it for an Activity. show and setListener forward to the ad and do nothing when there is no
 * ad, so a session built from a null provider or activity does nothing instead of failing.
 */
package com.lorradex.adapter;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.lorradex.ad.AdSessionBase;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.callback.Listener;
import com.lorradex.config7.AdDislikeImpl;
import com.lorradex.config7.NativeAd;
import com.lorradex.ip.AdProvider;

import java.util.Map;

@VersionInfo(value = {0, 1, 1277, 39})
public class AdSessionAdapter extends AdSessionBase {

    public NativeAd nativeAd;

    public AdSessionAdapter(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    // The ad is built only when both provider and activity are present; otherwise nativeAd stays
    // null. A non-null params map selects the createNativeAd overload that takes it.
    public AdSessionAdapter(Activity activity, Map<String, Object> params, AdProvider adProvider) {
        if (adProvider != null && activity != null) {
            if (params != null) {
                nativeAd = adProvider.createNativeAd(activity, params);
            } else {
                nativeAd = adProvider.createNativeAd(activity);
            }
        }
    }

    @Override
    public void show() {
        if (nativeAd != null) {
            nativeAd.show();
        }
    }

    @Override
    public void setListener(final Listener listener) {
        if (nativeAd != null) {
            // The anonymous AdDislikeImpl relays onSelected, onShow and onCancel to the listener,
            // checking it for null each time, so a null listener is accepted and the events are
            // dropped.
            this.nativeAd.setListener(new AdDislikeImpl() {
                @Override
                public void onSelected(int position, @Nullable String value) {
                    if (listener != null) {
                        listener.onSelected(position, value);
                    }
                }

                @Override
                public void onShow() {
                    if (listener != null) {
                        listener.onShow();
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }
}
