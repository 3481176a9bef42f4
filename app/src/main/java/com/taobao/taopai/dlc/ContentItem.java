/*
 * Represents one downloadable paster item and drives its two load stages. doLoadUrl makes sure a
 * download URL is known, either already in the metadata or fetched from the data service by tid,
 * then asks the cache for an archive path. A cached path lets the item report its content as
 * loaded at once. Otherwise doLoadContent adds the archive to the cache and stores the resulting
 * file. Results flow back through onLoadUrlResult and onLoadContentResult, and the shared
 * PasterItemBean is updated in place.
 */
package com.taobao.taopai.dlc;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.PasterItemBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ContentItem extends AbstractContentNode {


    /**
     * Changed as loading proceeds: zipUrl, the item fields and zipPath are filled in by the
     * callbacks below.
     */
    private final PasterItemBean metadata;

    private final int type;

    public ContentItem(DownloadableContentCatalog catalog, @NonNull PasterItemBean item) {
        super(catalog, 1);
        this.metadata = item;
        this.type = 9;
    }

    public PasterItemBean getMetadata() {
        return metadata;
    }

    @Override
    public long getRuntimeId() {
        // The string hash of tid is widened to long, so ids stay within int range.
        return metadata.tid.hashCode();
    }

    @Override
    public String getName() {
        return metadata.name;
    }

    @Override
    protected Disposable doLoadUrl() {
        if(metadata.zipUrl != null && !"".equals(metadata.zipUrl)) {
            return Observable.create((emitter) -> {
                // This runs on the io scheduler because the cache lookup may touch the file
                // system; the result is delivered on the main thread.
                metadata.zipPath = catalog.getCache().getCachedPath(type, metadata.tid, metadata.zipUrl);
                emitter.onNext(metadata);
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((element) -> {
                    onLoadUrlResult(true, null);
                    // A non-null path means the archive is already cached, so the content stage is
                    // reported done without a download.
                    if(metadata.zipPath != null) {
                        onLoadContentResult(true, null);
                    }
                });
        }
        else {
            return catalog.getDataService().getVideoMaterialContentParsed(metadata.tid)
                    .subscribe(this::onContentUrlResult);
        }
    }

    private void onContentUrlResult(MaterialContent masterialResponse, Throwable e) {
        if(masterialResponse != null) {
            metadata.zipUrl = masterialResponse.downloadUrl;
            metadata.itemId = masterialResponse.itemId;
            metadata.itemName = masterialResponse.itemName;
            metadata.itemMainUrl = masterialResponse.itemMainUrl;
            if (metadata.zipUrl != null) {
                metadata.zipPath = catalog.getCache().getCachedPath(type, metadata.tid, metadata.zipUrl);
            }
        }
        // Reports failure when no response arrived, passing the error along.
        onLoadUrlResult(masterialResponse != null, e);
        if(metadata.zipPath != null) {
            onLoadContentResult(true, null);
        }
    }

    @Override
    protected Disposable doLoadContent() {
        // Relies on the zipUrl set during the URL stage.
        return catalog.getCache().addArchiveToCache(type, metadata.tid, metadata.zipUrl)
                .subscribe(this::onContentResult);
    }

    private void onContentResult(File item, Throwable e) {
        if (item != null) {
            metadata.zipPath = item;
            onLoadContentResult(true, null);
        } else {
            onLoadContentResult(false, e);
        }
    }


}
