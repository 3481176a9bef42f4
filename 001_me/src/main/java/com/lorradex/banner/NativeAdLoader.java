/*
 * Loads native ads for the slot id and count in a BridgeRequest and delivers them to an
 * AdListener2 as BannerAdView objects. As in FeedAdLoader, loader and listener are set only when
 * the BridgeRequest is non-null. load() uses adManager and loader unchecked, so it needs an
 * instance built with a non-null BridgeRequest.
 */
package com.lorradex.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorradex.ad.model.AdBase;
import com.lorradex.entity.AdError;
import com.lorradex.bridge4.BridgeRequest;
import com.lorradex.bridge5.FunctionRouter;
import com.lorradex.banner3.AdLoader;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.lorradex.listener.AdListener2;
import com.lorradex.view.AdView;
import com.lorradex.spec.AdLoadCallback;
import com.lorradex.meta.VersionInfo;

import java.util.LinkedList;
import java.util.List;

@VersionInfo(value = {0, 1, 237, 67})
public class NativeAdLoader implements AdView {

	public AdLoader loader;
	public AdListener2 listener;

	public BridgeRequest adManager;
	public boolean preload = false;

	public NativeAdLoader(Context context, BridgeRequest adManager, AdListener2 listener, boolean preload) {
		this.adManager = adManager;
		this.preload = preload;
		if (adManager != null) {
			loader = new AdLoader(context);
			this.listener = listener;
		}
	}

	@Override
	public void load() {
		CacheSettingsWrapper request = new CacheSettingsWrapper(5, adManager.getSlotId(), adManager.getAdCount());
		request.setEnabled(preload);
		loader.load(request, new AdLoadCallback() {

			@Override
			public void onAdLoaded(@NonNull List<AdBase> list) {
				// Despite the @NonNull annotation the list is still checked: null becomes error
				// 80001 through onAdLoadFailed, and with a null listener results are dropped
				// without notice.
				if (list != null) {
					if (listener != null) {
						List<FunctionRouter> adList = new LinkedList<>();
						for (AdBase item : list) {
							// Items are not null-checked here, so a null entry is still wrapped in
							// a BannerAdView.
							adList.add(new BannerAdView(loader, item, loader.getRequest()));
						}
						listener.onAdLoaded(adList);
					}
				} else {
					onAdLoadFailed(new AdError(80001, "list is null"));
				}
			}

			@Override
			public void onAdLoadFailed(@NonNull AdError error) {
				if (error != null && listener != null) {
					listener.onAdFailed(error.code, error.message);
				}
			}
		});
	}
}
