/*
 * Adapts one loaded AdBase, together with the AdLoader that produced it and its request settings,
 * to the AdPresenter interface. Per-ad queries and actions are passed to the AdBase. The title,
 * media and cover lists are pulled from the loader, and each non-null entry is wrapped in
 * ResolvedInfo or AdInfoProvider. Each method first checks the fields it needs for null; if one is
 * missing it falls back to false, an empty list, an EmptyInfo placeholder or no action instead of
 * touching it.
 */
package com.lorradex.banner;

import com.lorradex.ad.model.AdBase;
import com.app.event.AdClickCallback;
import com.lorradex.entity.AdInfo;
import com.lorradex.entity.AdInfo2;
import com.lorradex.banner3.AdLoader;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.lorradex.crypto.AdUtils2;
import com.lorradex.crypto.AdViewFactory;
import com.lorradex.imagecache2.AdReporter;
import com.lorradex.view.AdMedia;
import com.lorradex.view.AdTitle;
import com.lorradex.settings5.AdConfig2;
import com.lorradex.wrapper.AdCallback;
import com.lorradex.wrapper.AdInfoProvider;
import com.lorradex.wrapper.AdPresenter;
import com.lorradex.wrapper.EmptyInfo;
import com.lorradex.wrapper.ResolvedInfo;
import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 237, 23})
public class AdWrapper implements AdPresenter {

    public AdBase adItem;
    public AdLoader loader;
    public CacheSettingsWrapper request;

    public AdWrapper(AdLoader loader, AdBase adItem, CacheSettingsWrapper request) {
        this.adItem = adItem;
        this.request = request;
        this.loader = loader;
    }

    @Override
    public boolean validate() {
        if (request != null && adItem != null) {
            List<AdBase> allItems = new ArrayList<>();
            allItems.add(adItem);
            // The item goes to the reporter as a fresh one-element list, and the report is sent
            // before the permission check, so it goes out whether or not the scene check passes.
            AdReporter.report(allItems, null,  null, request, 0);
            // The result depends on the scene stored in the request; with a null request or item
            // the method returns false and sends no report.
            boolean isValid = adItem.checkPermission(request.getScene());
            return isValid;
        }
        return false;
    }

    @Override
    public List<AdTitle> getItems() {
        List<AdTitle> items = new ArrayList<>();
        if (loader != null) {
            List<AdInfo> adInfoList = loader.getInfoList();
            if (adInfoList != null) {
                // Null entries from the loader are skipped, so the result can be shorter than the
                // loader's list; a null loader or list gives an empty list, never null.
                for (AdInfo item : adInfoList) {
                    if (item != null) {
                        items.add(new ResolvedInfo(item));
                    }
                }
            }
        }
        return items;
    }

    @Override
    public List<AdMedia> getAdList() {
        List<AdMedia> adList = new ArrayList<>();
        if (loader != null) {
            List<AdInfo2> infoList = loader.getMediaList();
            if (infoList != null) {
                for (AdInfo2 info : infoList) {
                    if (info != null) {
                        adList.add(new AdInfoProvider(info));
                    }
                }
            }
        }
        return adList;
    }

    @Override
    public AdMedia getAdView() {
        if (adItem != null && request != null) {
            // A real view is built only if the request's shared cache is usable or the global
            // AdConfig2 switch is on; otherwise an EmptyInfo is returned, so callers always get a
            // non-null AdMedia.
            if (request.isShareCacheUsable() || AdConfig2.getInstance().isEnabled()) {
                return new AdInfoProvider(AdViewFactory.create(request, adItem, false));
            }
        }
        return new EmptyInfo();
    }

    @Override
    public List<AdMedia> getCoverList() {
        List<AdMedia> adList = new ArrayList<>();
        if (loader != null) {
            List<AdInfo2> infoList = loader.getCoverList();
            if (infoList != null) {
                for (AdInfo2 info : infoList) {
                    if (info != null) {
                        adList.add(new AdInfoProvider(info));
                    }
                }
            }
        }
        return adList;
    }

    @Override
    public AdMedia getVideoView() {
        if (adItem != null) {
            // Unlike getAdView, this path does not check the request; it needs the item to be
            // fetching and AdUtils2 not to report a restriction, and it passes true instead of
            // false to the factory.
            if (adItem.isFetching() && !AdUtils2.isRestricted()) {
                return new AdInfoProvider(AdViewFactory.create(request, adItem, true));
            }
        }
        return new EmptyInfo();
    }

    @Override
    public boolean isVisible() {
        if (adItem != null) {
            return adItem.isVisible();
        }
        return false;
    }

    @Override
    public void setMuted(boolean mute) {
        if (adItem != null) {
            adItem.setFinished(mute);
        }
    }

    @Override
    public void setCallback(AdCallback callback) {
        if (adItem != null) {
            adItem.setTracker(new AdClickCallback() {

                @Override
                public void onClick() {
                    // The callback is checked only at click time, so registering a null callback
                    // installs a tracker that ignores clicks; with a null item nothing is
                    // registered.
                    if (callback != null) {
                        callback.onClick();
                    }
                }
            });
        }
    }

    @Override
    public boolean isInstalled() {
        if (adItem != null) {
            return adItem.isClicked();
        }
        return false;
    }

    @Override
    public void release() {
        if (adItem != null) {
            adItem.release();
        }
    }

    @Override
    public void pause() {
        if (adItem != null) {
            adItem.pause();
        }
    }

}
