/*
 * Disk-cache stage of the image chain. On the way in, conductResult looks the request up in the
 * disk cache only, never loading from the network, and reports whether it produced a final result.
 * An only-cache request that misses fails here. On the way out, images from later stages reach
 * handleNewImage, which writes each to the disk cache and forwards it as an EncodedImageResult. It
 * fails the consumer instead if the write reports the cache unavailable or failed. Both paths fill
 * timing and size fields in the request statistics.
 */
package me.ele.flutter.image;

import com.taobao.phenix.cache.disk.BaseDiskCacheProducer;
import com.taobao.phenix.cache.disk.CacheUnavailableException;
import com.taobao.phenix.cache.disk.CacheWriteFailedException;
import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.cache.disk.DiskCacheSupplier;
import com.taobao.phenix.cache.disk.OnlyCacheFailedException;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.entity.EncodedData;
import com.taobao.phenix.entity.EncodedImage;
import com.taobao.phenix.request.ImageRequest;
import com.taobao.phenix.request.ImageStatistics;
import com.taobao.rxm.consume.Consumer;

public class OnlyDiskCacheProducer extends BaseDiskCacheProducer<EncodedImageResult, EncodedImage> {


    public OnlyDiskCacheProducer(DiskCacheSupplier builder) {
        super(1, 1, builder);
    }

    @Override
    protected boolean conductResult(Consumer<EncodedImageResult, ImageRequest> consumer) {
        ImageRequest imageRequest = consumer.getContext();
        // A skip-cache request returns false at once, without the conduct start and finish
        // bookkeeping.
        if (imageRequest.isSkipCache()) {
            return false;
        }
        onConductStart(consumer);
        UnitedLog.e("OnlyDiskCacheImage", "DiskCacheRead Started.", imageRequest);

        // Without a CDN size in the URI only level 1 is asked for. sizeLevels[0] is read again
        // after getCacheResult to learn which level matched.
        int sizeLevel = imageRequest.getImageUriInfo().containsCdnSize() ? imageRequest.getAllowedSizeLevel() : 1;
        int sizeLevels[] = {sizeLevel};
        EncodedData encodedData = getCacheResult(imageRequest, imageRequest.getDiskCacheKey(), imageRequest.getDiskCacheCatalog(), sizeLevels);
        boolean exist = encodedData != null && encodedData.isAvailable();
        String localPath = imageRequest.getPath();

        // a hit at size level 2 is delivered but not treated as final
        boolean result = exist && sizeLevels[0] != 2;
        // Progress jumps to 1.0 only for a final hit, and only if the request asked for progress
        // steps.
        if (result && imageRequest.getProgressUpdateStep() > 0) {
            consumer.onProgressUpdate(1.0f);
        }
        imageRequest.getStatistics().onDiskCacheLookedUp(exist);
        onConductFinish(consumer, result);
        UnitedLog.e("Phenix", "DiskCacheReader Finished.", imageRequest);

        if (exist) {
            if (result) {
                // for transfer statistics.
                imageRequest.getStatistics().setSize(encodedData.length);
                imageRequest.getStatistics().mRspProcessStart = System.currentTimeMillis();
                imageRequest.getStatistics().mRspDeflateSize = encodedData.length;
            }
            // Any hit is delivered, final or not. A level-2 hit goes out with isLast false, and
            // conductResult then returns false.
            EncodedImageResult encodedImageResult = new EncodedImageResult(localPath, encodedData.length, true, encodedData);
            imageRequest.getStatistics().mRspCbDispatch = System.currentTimeMillis();
            consumer.onNewResult(encodedImageResult, result);
        }

        // An only-cache request without a final hit is failed here, even when a level-2 hit was
        // already delivered, and is reported as finished.
        if (!result && imageRequest.isOnlyCache()) {
            OnlyCacheFailedException throwable = new OnlyCacheFailedException("DiskCache");
            consumer.onFailure(throwable);
            return true;
        }
        return result;
    }


    /**
     * Writes the image to the disk cache and passes it on as an EncodedImageResult.
     *
     * @param consumer      target consumer
     * @param isLast        true if there won't be new image, false if there may have more results
     * @param encodedImage  source image
     */
    public void handleNewImage(Consumer<EncodedImageResult, ImageRequest> consumer, boolean isLast, EncodedImage encodedImage) {
        ImageRequest imageRequest = consumer.getContext();
        ImageStatistics statistics = imageRequest.getStatistics();
        statistics.setCompressFormat(encodedImage.getMimeType());
        statistics.setSize(encodedImage.length);
        int resultCode = writeImage(imageRequest, encodedImage, true);
        // result codes 0, 1 and 2 let the image through; 3 means the cache is unavailable
        if (resultCode == 1 || resultCode == 2 || resultCode == 0) {
            EncodedImageResult encodedImageResult = new EncodedImageResult(encodedImage.path, encodedImage.length, encodedImage.fromDisk, encodedImage);
            imageRequest.getStatistics().mRspCbDispatch = System.currentTimeMillis();
            consumer.onNewResult(encodedImageResult, isLast);
        } else {
            DiskCache cache = getPriorityDiskCache(imageRequest.getDiskCachePriority());
            String path = imageRequest.getPath();
            // Code 3 becomes CacheUnavailableException; any other code not accepted above becomes
            // CacheWriteFailedException.
            if (resultCode == 3) {
                consumer.onFailure(new CacheUnavailableException(cache, path));
            } else {
                consumer.onFailure(new CacheWriteFailedException(cache, path));
            }
        }
    }

    /**
     * Entry point for images coming back from the network stage; all handling is in
     * handleNewImage.
     */
    @Override
    public void consumeNewResult(Consumer<EncodedImageResult, ImageRequest> consumer, boolean bIsLast, EncodedImage encodedImage) {
        handleNewImage(consumer, bIsLast, encodedImage);
    }


}
