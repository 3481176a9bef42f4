/*
 * Adapts one AdBase ad, its CacheSettingsWrapper and the AdManager that loaded it to the
 * AdPresenter interface. The list getters copy the manager's backup, media and extra media infos
 * into fresh lists of wrapper objects. The single-media getters build an AdInfoProvider through
 * AdViewFactory or fall back to an EmptyInfo placeholder. The state calls (finished, clicked,
 * pause, resume) pass straight to the item. Every method first lets a registered $ipChange handle
 * the call by its id and, if it does, returns that result instead of running the body.
 */
package com.lorradex.ad4;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.banner3.AdManager;
import com.lorradex.bean.AdInfo;
import com.lorradex.bean.AdInfo2;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.lorradex.crypto.AdUtils2;
import com.lorradex.crypto.AdViewFactory;
import com.lorradex.imagecache2.AdReporter;
import com.lorradex.media.AdMedia;
import com.lorradex.media.AdTitle;
import com.lorradex.ad.model.AdBase;
import com.lorradex.wrapper.AdCallback;
import com.lorradex.wrapper.AdInfoProvider;
import com.lorradex.wrapper.AdPresenter;
import com.lorradex.wrapper.EmptyInfo;
import com.lorradex.wrapper.ResolvedInfo;
import com.lorradex.settings5.AdConfig2;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 545, 57}) public class AdEntry implements AdPresenter {
    // Static, so one registered handler redirects these method ids for every instance at once;
    // while it is null or declines an id, the normal body runs.
    private static transient IpChange $ipChange;
    // May be null; each method that touches it checks first and falls back to false, a no-op or an
    // EmptyInfo.
    public AdBase item;
    // Supplies the version for the permission check and is passed to AdViewFactory; isValid treats
    // a null value as invalid.
    public CacheSettingsWrapper config;
    public AdManager loader;

    public AdEntry(AdManager loader, AdBase drawToken, CacheSettingsWrapper settings) {
        item = drawToken;
        config = settings;
        this.loader = loader;
    }

    @Override public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189375")) {
            return (Boolean) change.ipc$dispatch("189375", new Object[]{this});
        } else if (item == null) {
            return false;
        } else {
            List<AdBase> list = new ArrayList<>();
            list.add(item);
            AdReporter.report(list, null, null, config, 0);
            // The report above already ran, so an item with a null config is reported once and
            // still judged invalid; otherwise validity is whatever checkPermission says for the
            // config's version.
            return config != null && item.checkPermission(config.getVersion());
        }
    }

    // Returns a new list on each call, empty when the loader or its backups are null; null backups
    // are skipped, so two backups with one null yield a single ResolvedInfo.
    @Override public List<AdTitle> getTitles() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189359")) {
            return (List) change.ipc$dispatch("189359", new Object[]{this});
        } else {
            List<AdTitle> list = new ArrayList<>();

            if (loader != null) {
                List<AdInfo> backups = loader.getBackups();

                if (backups != null) {
                    for (AdInfo item : backups) {
                        if (item != null) {
                            list.add(new ResolvedInfo(item));
                        }
                    }
                }
            }
            return list;
        }
    }

    // Same copying rule as getTitles, but over the manager's media infos, each wrapped in an
    // AdInfoProvider.
    @Override public List<AdMedia> getMediaList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189372")) {
            return (List) change.ipc$dispatch("189372", new Object[]{this});
        } else {
            List<AdMedia> list = new ArrayList<>();
            if (loader != null) {
                List<AdInfo2> infos = loader.getMediaInfos();

                if (infos != null) {
                    for (AdInfo2 item : infos) {
                        if (item != null) {
                            list.add(new AdInfoProvider(item));
                        }
                    }
                }
            }
            return list;
        }
    }

    // Never returns null: a missing item or a false settings flag both give an EmptyInfo, so
    // callers need no null check.
    @Override public AdMedia getMedia() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189351")) {
            return (AdMedia) change.ipc$dispatch("189351", new Object[]{this});
        } else {
            if (item != null && AdConfig2.getInstance().getSettings()) {
                // The false flag is what separates this result from getFetchingMedia, which builds
                // from the same config and item with true.
                return new AdInfoProvider(AdViewFactory.create(config, item, false));
            } else {
                return new EmptyInfo();
            }
        }
    }

    // Same copying rule again, over the extra media infos.
    @Override public List<AdMedia> getExtraMediaList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189362")) {
            return (List) change.ipc$dispatch("189362", new Object[]{this});
        } else {
            List<AdMedia> list = new ArrayList<>();
            if (loader != null) {
                List<AdInfo2> infos = loader.getExtraMediaInfos();
                if (infos != null) {
                    for (AdInfo2 item : infos) {
                        if (item != null) {
                            list.add(new AdInfoProvider(item));
                        }
                    }
                }
            }
            return list;
        }
    }

    @Override public AdMedia getFetchingMedia() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189356")) {
            return (AdMedia) change.ipc$dispatch("189356", new Object[]{this});
        } else {
            // All three conditions must hold: an item exists, it reports that it is fetching, and
            // AdUtils2 is not blocking; otherwise an EmptyInfo is returned.
            if (item != null && item.isFetching() && !AdUtils2.isBlocked()) {
                return new AdInfoProvider(AdViewFactory.create(config, item, true));
            } else {
                return new EmptyInfo();
            }
        }
    }

    @Override public boolean isFinished() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189360")) {
            return ((Boolean) change.ipc$dispatch("189360", new Object[]{this})).booleanValue();
        } else if (item != null) {
            return item.isFinished();
        } else {
            return false;
        }
    }

    // A missing item makes this a silent no-op, so isFinished keeps returning false afterwards.
    @Override public void setFinished(boolean bool) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189377")) {
            change.ipc$dispatch("189377", new Object[]{this, bool});
        } else if (item != null) {
            item.setFinished(bool);
        }
    }

    @Override public void setCallback(AdCallback listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189381")) {
            change.ipc$dispatch("189381", new Object[]{this, listener});
        }
    }

    @Override public boolean isClicked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189367")) {
            return ((Boolean) change.ipc$dispatch("189367", new Object[]{this})).booleanValue();
        } else if (item != null) {
            return item.isClicked();
        } else {
            return false;
        }
    }

    @Override public void pause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189349")) {
            change.ipc$dispatch("189349", new Object[]{this});
        } else if (item != null) {
            item.pause();
        }
    }

    @Override public void resume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189369")) {
            change.ipc$dispatch("189369", new Object[]{this});
        } else if (item != null) {
            item.resume();
        }
    }
}
