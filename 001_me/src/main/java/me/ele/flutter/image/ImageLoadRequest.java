/*
 * Starts one image load through a producer chain that all requests share. start builds a Phenix
 * ImageRequest from the path using the strategy's settings. An empty path goes straight to the
 * listener as a failure; otherwise the request is fed into the chain, with results consumed on the
 * UI thread. The shared chain supplier is created and built on first use. notifyFailure wraps an
 * error, plus an optional result, in an ImageLoadEvent for the listener.
 */
package me.ele.flutter.image;

import android.text.TextUtils;

import com.taobao.phenix.cache.disk.OnlyCacheFailedException;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.request.ImageRequest;
import com.taobao.phenix.strategy.ModuleStrategy;
import com.taobao.rxm.produce.Producer;
import com.taobao.rxm.schedule.SchedulerSupplier;

import java.util.Map;

import me.ele.base.BaseApplication;

public class ImageLoadRequest {

    private String path;
    private IPhenixListener<ImageLoadEvent> listener;

    /**
     * buildRequest applies its name and cache priorities to every request.
     */
    static final ModuleStrategy strategy = new ModuleStrategy("flare_image_phinex",
            2,
            17,
            17,
            false,
            true
    );

    ImageLoadRequest(String path) {
        this.path = path;
    }

    public ImageLoadRequest setListener(IPhenixListener<ImageLoadEvent> listener) {
        this.listener = listener;
        return this;
    }

    public PhenixTicket start() {
        ImageRequest imageRequest = buildRequest(path);
        PhenixTicket ticket = imageRequest.getPhenixTicket();
        // This failure is reported synchronously on the calling thread, and the chain is never
        // entered.
        if (TextUtils.isEmpty(imageRequest.getPath())) {
            notifyFailure(imageRequest, null, new OnlyCacheFailedException("NO_PATH"));
            return ticket;
        }
        Map<String, String> extras = imageRequest.getLoaderExtras();
        if (extras != null) {
            // A business code found in the loader extras is copied into the request statistics.
            String bizCode = extras.get("bundle_biz_code");
            if (bizCode != null) {
                imageRequest.getStatistics().mBizId = bizCode;
            }
        }
        ChainProducerSupplier chainProducerSupplier = getSupplier();
        Producer<EncodedImageResult, ImageRequest> producer = chainProducerSupplier.getProducer();

        SchedulerSupplier schedulerSupplier = chainProducerSupplier.getScheduler();

        // The request and this object go to produceResults, with delivery switched to the
        // UI-thread scheduler.
        producer.produceResults(
                new LaunchTaskConfig(imageRequest, this)
                        .consumeOn(schedulerSupplier.forUiThread())
        );
        return ticket;
    }


    public void notifyFailure(ImageRequest imageRequest, EncodedImageResult encodedImageResult, Throwable error) {
        // Without a listener the failure is dropped.
        if (listener != null) {
            ImageLoadEvent event = new ImageLoadEvent(imageRequest.getPhenixTicket());
            event.setError(error);
            event.setResult(encodedImageResult);
            listener.onHappen(event);
        }
    }


    private ImageRequest buildRequest(String path) {
        ImageRequest imageRequest = new ImageRequest(path, null, Phenix.instance().isGenericTypeCheckEnabled());
        imageRequest.setModuleName(strategy.name);
        imageRequest.setSchedulePriority(1);
        imageRequest.setMemoryCachePriority(strategy.memoryCachePriority);
        imageRequest.setDiskCachePriority(strategy.diskCachePriority);
        // Size levels 2 and 4 are allowed only when the strategy's matching flags are true.
        imageRequest.allowSizeLevel(strategy.preloadWithSmall, 2);
        imageRequest.allowSizeLevel(strategy.scaleFromLarge, 4);
        return imageRequest;
    }

    /**
     * Static, so one chain and its schedulers serve every request; it stays null until the first
     * getSupplier call.
     */
    static ChainProducerSupplier producerSupplier = null;

    synchronized ChainProducerSupplier getSupplier() {
        if (producerSupplier == null) {
            producerSupplier =
                    new ChainProducerSupplier(Phenix.instance().with(BaseApplication.get()));

            producerSupplier.buildChain();
        }
        return producerSupplier;
    }
}
