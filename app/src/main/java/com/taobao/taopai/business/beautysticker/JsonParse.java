/*
 * Turns an unpacked sticker directory into a StickerDocument1 and warms the image cache for it.
 * parseStickerAsync runs parseUzipedRes when subscribed, then fetchImageList prefetches through
 * Phenix each image the document lists, and the Single finally emits the original directory.
 */
package com.taobao.taopai.business.beautysticker;

import androidx.annotation.NonNull;

import com.taobao.phenix.intf.Phenix;
import com.taobao.taopai.reactive.android.PhenixJob;
import com.taobao.tixel.api.content.StickerDocument1;
import com.taobao.tixel.api.content.StickerDocuments;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析解压后的贴纸json
 */
public class JsonParse {
    /**
     * When isHD is true it parses the "HD" subfolder first. A null result or any Throwable from
     * that attempt falls back to parsing dir itself, and exceptions from that second parse reach
     * the caller.
     */
    public static StickerDocument1 parseUzipedRes(@NonNull File dir, boolean isHD) throws Exception {
        // 优先尝试 HD 子目录，失败时回退到根目录
        File hd = isHD ? new File(dir, "HD") : null;
        try {
            StickerDocument1 sticker = StickerDocuments.parse(hd);
            if (sticker != null) {
                return sticker;
            }
        } catch (Throwable e) {
        }
        return StickerDocuments.parse(dir);
    }

    /**
     * 异步解析贴纸资源并预加载其图片
     *
     * @param dir   解压后的资源路径
     * @param isHD  是否优先使用 HD 资源
     * @return 完成后发出 dir
     */
    public static Single<File> parseStickerAsync(@NonNull final File dir, final boolean isHD) {
        // Parsing is deferred until subscription, and an error from parsing or from the merged
        // prefetches makes the Single fail instead of emitting dir.
        return Single.fromCallable(() -> parseUzipedRes(dir, isHD))
                .flatMapCompletable(JsonParse::fetchImageList)
                .toSingleDefault(dir);
    }

    private static Completable fetchImageList(StickerDocument1 stickerRes) {
        Phenix phenix;
        try {
            phenix  = Phenix.instance();
        } catch (Throwable throwable) {
            // If Phenix cannot be obtained, prefetching is skipped and the chain still completes.
            return Completable.complete();
        }

        List<File> imageList = StickerDocuments.getImageList(stickerRes);
        if (null != imageList) {
            List<Completable> completableList = new ArrayList<Completable>();
            for (File file : imageList) {
                completableList.add(PhenixJob.prefetch(phenix, file));
            }
            return Completable.merge(completableList);
        } else {
            return Completable.complete();
        }
    }
}
