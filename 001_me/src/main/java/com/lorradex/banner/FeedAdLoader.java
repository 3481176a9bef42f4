/*
 * Loads feed ads for the slot id and count held by a BridgeRequest and hands them to a
 * FeedAdListener as BridgeHost objects. The constructor creates the AdLoader and keeps the
 * listener only when the BridgeRequest is non-null. load() then uses adManager and loader without
 * checks, so it may only be called on an instance built with a non-null BridgeRequest.
 */
package com.lorradex.banner;

import android.content.Context;

import com.lorradex.ad.model.AdBase;
import com.lorradex.entity.AdError;
import com.lorradex.bridge4.BridgeRequest;
import com.lorradex.bridge4.SettingsReader;
import com.lorradex.bridge5.ActivityBridge;
import com.lorradex.banner3.AdLoader;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.lorradex.listener.FeedAdListener;
import com.lorradex.image.AdImageLoader;
import com.lorradex.view.AdView;
import com.lorradex.spec.AdLoadCallback;
import com.lorradex.meta.VersionInfo;

import java.util.LinkedList;
import java.util.List;

@VersionInfo(value = {0, 1, 237, 21})
public class FeedAdLoader implements AdView {

	public AdLoader loader;
	public FeedAdListener listener;

	public BridgeRequest adManager;
	public boolean preload = false;

	public FeedAdLoader(Context context, BridgeRequest adManager, FeedAdListener listener, boolean preload) {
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
		// The preload flag from the constructor is carried into the request through setEnabled.
		request.setEnabled(preload);
		loader.load(request, new AdLoadCallback() {

			@Override
			public void onAdLoaded(List<AdBase> list) {
				if (list != null) {
					if (listener != null) {
						AdImageLoader reader = null;
						if (adManager != null) {
							SettingsReader callback = adManager.getCallbackWrapper();
							if (callback != null) {
								// The reader stays null when there is no callback wrapper or it
								// yields none, and every BridgeHost then receives null.
								reader = callback.readNestedReader();
							}
						}
						List<ActivityBridge> adList = new LinkedList<>();
						for (AdBase item : list) {
							adList.add(new BridgeHost(loader, item, loader.getRequest(), reader));
						}
						listener.onAdLoaded(adList);
					}
				} else {
					// A null list is turned into error 80001 and routed through onAdLoadFailed, so
					// the listener sees a failure rather than an empty result.
					onAdLoadFailed(new AdError(80001, "list is null"));
				}
			}

			@Override
			public void onAdLoadFailed(AdError error) {
				if (error != null && listener != null) {
					listener.onAdFailed(error.code, error.message);
				}
			}
		});
	}
}
