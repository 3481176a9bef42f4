/*
 * Builds, once, a producer chain that turns an ImageRequest into an EncodedImageResult. The chain
 * has a multiplexing head, then a stage that reads only the disk cache on the IO-bound scheduler,
 * then a network loader on the network scheduler. buildChain must run before getProducer, get or
 * getScheduler, which return null until then. ImageLoadRequest calls it right after construction.
 */
package me.ele.flutter.image;

import com.taobao.phenix.builder.ChainBuilders;
import com.taobao.phenix.loader.network.NetworkImageProducer;
import com.taobao.phenix.request.ImageRequest;
import com.taobao.rxm.common.ChainProducerBuilder;
import com.taobao.rxm.produce.Producer;
import com.taobao.rxm.produce.RequestMultiplexProducer;
import com.taobao.rxm.schedule.SchedulerSupplier;
import com.taobao.tcommon.core.Preconditions;
import com.taobao.tcommon.core.Supplier;

public class ChainProducerSupplier implements Supplier {
    private Producer<EncodedImageResult, ImageRequest> producer;
    private final ChainBuilders builders;
    private SchedulerSupplier scheduler;

    @Override
    public Object get() {
        return getProducer();
    }

    ChainProducerSupplier(ChainBuilders builders) {
        Preconditions.checkNotNull(builders, "ChainBuilders cannot be NULL when DrawableChainProducerSupplier constructed");
        this.builders = builders;
    }

    public SchedulerSupplier getScheduler() {
        return scheduler;
    }

    /**
     * Synchronized with getProducer, and the null check makes repeat calls no-ops, so the
     * scheduler and the chain are built only once.
     */
    public synchronized void buildChain() {
        if (producer != null) {
            return;
        }
        scheduler = builders.schedulerBuilder().build();
        boolean checkGenericType = builders.isGenericTypeCheckEnabled();
        // Order matters: images from the network stage come back through the disk stage, whose
        // consumeNewResult writes them to the disk cache before passing them on.
        producer = ChainProducerBuilder.newBuilderWithHead(new RequestMultiplexProducer(EncodedImageResult.class), checkGenericType)
                .next(new OnlyDiskCacheProducer(builders.diskCacheBuilder().build()).produceOn(scheduler.forIoBound()).consumeOn(scheduler.forIoBound()))
                .next(new NetworkImageProducer(builders.httpLoaderBuilder().build()).produceOn(scheduler.forNetwork()).consumeOn(scheduler.forNetwork()))
                .build();
    }

    public synchronized Producer<EncodedImageResult, ImageRequest> getProducer() {
        return producer;
    }
}
