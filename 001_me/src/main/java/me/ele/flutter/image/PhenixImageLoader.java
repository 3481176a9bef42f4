/*
 * Runs a single image load for one URL through a shared producer chain and reports the outcome to
 * an optional listener. start builds an ImageRequest from the fixed module strategy and fetches
 * the static ImageProducerSupplier, creating and initializing it on first use. It then launches
 * the chain with its consumer scheduled on the UI thread. deliverResult turns a result or error
 * into an ImageLoadEvent carrying the image bytes and releases the result once the listener
 * returns.
 */
package me.ele.flutter.image;

import android.text.TextUtils;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.request.ImageRequest;
import com.taobao.phenix.strategy.ModuleStrategy;
import com.taobao.rxm.produce.Producer;
import com.taobao.rxm.schedule.SchedulerSupplier;

import java.util.Map;

import me.ele.base.BaseApplication;

public class PhenixImageLoader {


    final static ModuleStrategy moduleStrategy = new ModuleStrategy("flare_image_phinex",
            2,
            17,
            17,
            false, true);

    /**
     * Static, so every loader instance reuses the same chain once getChainSupplier has created it.
     */
    static ImageProducerSupplier chainSupplier = null;

    private String url;
    private IPhenixListener<ImageLoadEvent> listener;


    PhenixImageLoader(String url) {
        this.url = url;
    }



    public PhenixImageLoader setListener(IPhenixListener<ImageLoadEvent> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts loading the image for this request.
     */
    public PhenixTicket start() {
        ImageRequest request = buildRequest(this.url);
        PhenixTicket ticket = request.getPhenixTicket();
        // An empty path never reaches the chain; the listener gets an event with null data and a
        // null error straight away.
        if (TextUtils.isEmpty(request.getPath())) {
            deliverResult(request, null, null);
            return ticket;
        }
        Map<String, String> extras = request.getLoaderExtras();
        if (extras != null) {
            // A business code found in the loader extras is copied into the request statistics.
            String bizId = extras.get("bundle_biz_code");
            if (bizId != null) {
                request.getStatistics().mBizId = bizId;
            }
        }
        ImageProducerSupplier chainSupplier = getChainSupplier();
        Producer<ImageResult2, ImageRequest> producer = chainSupplier.getProducer();
        SchedulerSupplier scheduler = chainSupplier.getScheduler();
        // The launch config holds both the request and this loader, and its consumer is moved onto
        // the UI-thread scheduler before the chain is started.
        BaseLaunchConfig config = new BaseLaunchConfig(request, this);
        producer.produceResults(config.consumeOn(scheduler.forUiThread()));
        return ticket;
    }



    public void deliverResult(ImageRequest request, ImageResult2 result, Throwable che) {
        if (listener != null) {
            // Nothing is built or released when no listener is set.
            ImageLoadEvent event = new ImageLoadEvent(request.getPhenixTicket());
            event.setError(che);
            event.setData(result != null ? result.getBytes() : null);
            listener.onHappen(event);
            // Release comes after onHappen because getBytes may return the image's own backing
            // array.
            if (result != null) {
                result.release();
            }
        }
    }

    private ImageRequest buildRequest(String url) {
        // The generic type check setting is taken from the global Phenix instance so that the
        // request matches the chain it runs on.
        ImageRequest request = new ImageRequest(url, null, Phenix.instance().isGenericTypeCheckEnabled());
        request.setModuleName(moduleStrategy.name);
        request.setSchedulePriority(1);
        request.setMemoryCachePriority(moduleStrategy.memoryCachePriority);
        request.setDiskCachePriority(moduleStrategy.diskCachePriority);
        request.allowSizeLevel(moduleStrategy.preloadWithSmall, 2);
        request.allowSizeLevel(moduleStrategy.scaleFromLarge, 4);
        return request;
    }


    synchronized ImageProducerSupplier getChainSupplier() {
        if (chainSupplier == null) {
            // The chain builders come from the Phenix instance bound to the application context.
            chainSupplier = new ImageProducerSupplier(Phenix.instance().with(
                    BaseApplication.get()));
            chainSupplier.initProducers();
        }
        return chainSupplier;
    }
}
