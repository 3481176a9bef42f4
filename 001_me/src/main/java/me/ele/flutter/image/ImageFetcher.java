/*
 * Loads an image from a URL through Phenix and reports the outcome to one listener. load builds an
 * ImageRequest configured from the shared moduleStrategy. If the request has no path, it stops
 * early with a failure event. Otherwise it copies a business code from the loader extras into the
 * statistics and hands a BizData wrapping the request and this fetcher to the producer chain,
 * consumed on the UI-thread scheduler. The chain lives in one static supplier, created on first
 * use and reused by every fetcher.
 */
package me.ele.flutter.image;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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

public class ImageFetcher {
    private transient static IpChange $ipChange;

    private String url;

    private IPhenixListener<ImageLoadEvent> listener;

    ImageFetcher(String url) {
        this.url = url;
    }

    /**
     * Shared by every request; buildRequest reads its name, both cache priorities and its two
     * size-level flags from it.
     */
    static final ModuleStrategy moduleStrategy =
            new ModuleStrategy("flare_image_phinex", 
                    2, 
                    17,
                    17, 
                    false, 
                    true);

    public ImageFetcher setListener(IPhenixListener<ImageLoadEvent> listener) {
        // When the runtime reports support for this method id, the call is forwarded to $ipChange
        // and its result returned instead of running the body; the same guard opens each method
        // here.
        if (AndroidInstantRuntime.support($ipChange, "28645")) {
            return (ImageFetcher) $ipChange.ipc$dispatch("28645", new Object[]{
                    this,
                    listener
            });
        }
        this.listener = listener;
        return this;
    }

    public PhenixTicket load() {
        if (AndroidInstantRuntime.support($ipChange, "28658")) {
            return (PhenixTicket) $ipChange.ipc$dispatch("28658", new Object[]{
                    this
            });
        }
        // The ticket is taken before the path check, so load returns a ticket even when it fails
        // at once.
        final ImageRequest request = buildRequest(url);
        PhenixTicket ticket = request.getPhenixTicket();

        if (TextUtils.isEmpty(request.getPath())) {
            // An empty path never reaches the producer; the listener instead gets an event with a
            // null result and this exception.
            notifyListener(request, null, new OnlyCacheFailedException("NO_PATH"));
            return ticket;
        }

        Map<String, String> extras = request.getLoaderExtras();
        // Extras may be null. Only a non-null "bundle_biz_code" entry overwrites the statistics
        // business id.
        if (extras != null) {
            String biz = extras.get("bundle_biz_code");
            if (biz != null) {
                request.getStatistics().mBizId = biz;
            }
        }
        ImageProducerSupplier imageProducerSupplier = getProducerSupplier();
        Producer<ImageResult2, ImageRequest> producer = imageProducerSupplier.getProducer();
        SchedulerSupplier scheduler = imageProducerSupplier.getScheduler();

        BizData bizData = new BizData(request, this);
        producer.produceResults(bizData.consumeOn(scheduler.forUiThread()));
        return ticket;
    }

    public void notifyListener(ImageRequest request, ImageResult2 imageResult, Throwable exception) {
        if (AndroidInstantRuntime.support($ipChange, "28702")) {
            $ipChange.ipc$dispatch("28702", new Object[]{
                    this,
                    request,
                    imageResult,
                    exception
            });
            return;
        }
        // With no listener set, the event is dropped, so setListener must run before load for
        // results to be seen.
        if (listener != null) {
            // The event carries the request's ticket, letting the listener match it to the one
            // load returned.
            ImageLoadEvent event = new ImageLoadEvent(request.getPhenixTicket());

            event.setException(exception);
            event.setData(imageResult);
            listener.onHappen(event);
        }
    }

    private ImageRequest buildRequest(String url) {
        if (AndroidInstantRuntime.support($ipChange, "28672")) {
            return (ImageRequest) $ipChange.ipc$dispatch("28672", new Object[]{
                    this,
                    url
            });
        }
        ImageRequest request = new ImageRequest(url, null,
                Phenix.instance().isGenericTypeCheckEnabled());

        request.setModuleName(moduleStrategy.name);
        request.setSchedulePriority(1);

        request.setMemoryCachePriority(moduleStrategy.memoryCachePriority);
        request.setDiskCachePriority(moduleStrategy.diskCachePriority);
        request.allowSizeLevel(moduleStrategy.preloadWithSmall, 2);
        request.allowSizeLevel(moduleStrategy.scaleFromLarge, 4);

        return request;
    }

    static          ImageProducerSupplier producerSupplier = null;

    synchronized ImageProducerSupplier getProducerSupplier() {
        if (AndroidInstantRuntime.support($ipChange, "28666")) {
            return (ImageProducerSupplier) $ipChange.ipc$dispatch("28666", new Object[]{this});
        }
        // Built on first call only; buildChain runs before the supplier is stored for reuse, so
        // getProducer and getScheduler see a finished chain.
        if (producerSupplier == null) {
            producerSupplier =
                    new ImageProducerSupplier(
                            Phenix.instance().with(
                                    BaseApplication.get()));
            producerSupplier.buildChain();
        }
        return producerSupplier;
    }
}
