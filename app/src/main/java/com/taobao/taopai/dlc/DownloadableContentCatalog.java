/*
 * Turns material identifiers into cached local content. It looks up download URLs through
 * DataService and hands them to DownloadableContentCache. Filters and stickers are cached as
 * archives and unpacked, and music as a single file, each under its own numeric type (14, 9 and 7)
 * that the cache uses when resolving paths. The catalog also owns a sticker CategoryDirectory
 * built with sticker version 2.
 */
package com.taobao.taopai.dlc;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.PasterItemBean;

import io.reactivex.Single;

import java.io.File;

/**
 * a collection of DownloadableContent
 */
public class DownloadableContentCatalog {
    private final Context context;
    private final DataService dataService;
    private final DownloadableContentCache cache;

    private final CategoryDirectory stickerDirectory;

    static {
        ReportUtil.addClassCallTime(85794524);
    }

    public DownloadableContentCatalog(Context context, DataService dataService, DownloadableContentCache cache, int stickerType, Long contentOfType, String label) {
        this.context = context;
        this.dataService = dataService;
        this.cache = cache;
        // The directory receives this catalog, which gives it the package-private getters for
        // DataService and Context.
        this.stickerDirectory = new CategoryDirectory(this, stickerType, contentOfType, label, STICKER_VERSION_2);
    }

    public DownloadableContentCache getCache() {
        return cache;
    }

    public CategoryDirectory getStickerDirectory() {
        return stickerDirectory;
    }

    DataService getDataService() {
        return dataService;
    }

    Context getContext() {
        return context;
    }

    public Single<File> addFilter(String material) {
        // Resolves the material to its parsed content, then caches the archive at
        // content.downloadUrl under type 14, keyed by the material id.
        return dataService.getVideoMaterialContentParsed(material)
                .flatMap(content -> cache.addArchiveToCache(14, material, content.downloadUrl));
    }

    public Single<PasterItemBean> addSticker(String material) {
        return dataService.getVideoMaterialContentParsed(material)
                .flatMap(content -> addSticker(material, content.downloadUrl));
    }

    /**
     * Skips the lookup when the URL is already known. The returned bean holds the original URL
     * and, in zipPath, the cached unpacked directory.
     */
    public Single<PasterItemBean> addSticker(String contentId, String downloadUrl) {
        return cache.addArchiveToCache(9, contentId, downloadUrl).map(
                it -> {
                    PasterItemBean ret = new PasterItemBean();
                    ret.url = downloadUrl;
                    ret.zipPath = it;
                    return ret;
                });
    }

    /**
     * musicSource only affects the URL lookup. The cache entry uses type 7, the material id and
     * the returned url.
     */
    public Single<File> addMusic(String material, int musicSource) {
        return dataService.getMusicUrl(material, musicSource)
                .flatMap(it -> cache.addFileToCache(7, material, it.url));
    }

    static final int STICKER_VERSION_2 = 2;
}
