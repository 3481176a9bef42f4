/*
 * Receives encoded images from the next producer in the chain, records their MIME type and size in
 * the request statistics, and passes them to the inherited writeImage together with the request.
 * Both consumeNewResult overloads cast the incoming result to EncodedImage and route it to
 * deliverImage. The integer that writeImage returns decides the outcome: the consumer either gets
 * an ImageResult2 wrapping the image or gets a failure exception.
 */
package me.ele.flutter.image;

import com.taobao.phenix.cache.disk.BaseDiskCacheProducer;
import com.taobao.phenix.cache.disk.CacheUnavailableException;
import com.taobao.phenix.cache.disk.CacheWriteFailedException;
import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.cache.disk.DiskCacheSupplier;
import com.taobao.phenix.entity.EncodedImage;
import com.taobao.phenix.request.ImageRequest;
import com.taobao.phenix.request.ImageStatistics;
import com.taobao.rxm.common.Releasable;
import com.taobao.rxm.consume.Consumer;

public class DiskCacheWriteProducer extends BaseDiskCacheProducer {
    @Override
    public void consumeNewResult(Consumer consumer, boolean setContext, Releasable result) {
        // The cast throws ClassCastException if anything other than an EncodedImage reaches this
        // producer.
        deliverImage(consumer, setContext, (EncodedImage) result);
    }

    @Override
    public void consumeNewResult(Consumer consumer, boolean setContext, Object result) {
        deliverImage(consumer, setContext, (EncodedImage) result);
    }
    public DiskCacheWriteProducer(DiskCacheSupplier supplier) {
        super(1, 1, supplier);
    }

    public void deliverImage(Consumer<ImageResult2, ImageRequest> consumer, boolean setContext, EncodedImage image) {
        final ImageRequest request = consumer.getContext();
        ImageStatistics statis = request.getStatistics();
        statis.setCompressFormat(image.getMimeType());
        statis.setSize(image.length);
        // The returned code is the only thing that selects between the success path and the two
        // failure exceptions below.
        int writeResult = writeImage(request, image, true);
        // results 0, 1 and 2 are passed on as a loaded image, 3 means the cache is unavailable
        if (writeResult == 1
                || writeResult == 2
                || writeResult == 0) {
            ImageResult2 result = new ImageResult2();
            result.fromDisk = image.fromDisk;
            result.length = image.length;
            result.path = image.path;
            result.image = image;
            // The dispatch time is stamped just before the result is handed to the consumer.
            request.getStatistics().mRspCbDispatch = System.currentTimeMillis();
            consumer.onNewResult(result, setContext);
        } else {
            // The cache is looked up by the request's disk cache priority only to build the
            // failure exception.
            DiskCache defCache = getPriorityDiskCache(request.getDiskCachePriority());
            String path = request.getPath();
            if (writeResult == 3) {
                consumer.onFailure(new CacheUnavailableException(defCache, path));
            } else {
                consumer.onFailure(new CacheWriteFailedException(defCache, path));
            }
        }

    }




}
