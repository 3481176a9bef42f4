/*
 * Builds and holds one producer chain that turns an ImageRequest into an ImageResult2.
 * initProducers assembles it from the supplied ChainBuilders: a request-multiplexing head, then
 * DiskCacheWriteProducer, then NetworkImageProducer. get and getProducer return that chain, and
 * getScheduler returns the scheduler supplier used to place its stages on threads. initProducers
 * must be called first, because until then both the producer and the scheduler are null.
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

public class ImageProducerSupplier implements Supplier<Producer<ImageResult2, ImageRequest>>{
	private final ChainBuilders builders;
	private SchedulerSupplier scheduler;
	private Producer<ImageResult2, ImageRequest> producer;

	@Override
	public Producer<ImageResult2, ImageRequest> get() {
		return getProducer();
	}

	ImageProducerSupplier(ChainBuilders builders) {
		Preconditions.checkNotNull(builders, "ChainBuilders cannot be NULL when DrawableChainProducerSupplier constructed");
		this.builders = builders;
	}

	public SchedulerSupplier getScheduler() {
		return scheduler;
	}

	/**
	 * Being synchronized, with the null check, makes repeated calls harmless; only the first call
	 * builds the chain.
	 */
	public synchronized void initProducers() {
		if (producer == null) {
			// One scheduler supplier is built here and shared by both stages: the I/O-bound pool
			// for the disk stage and the network pool for the network stage.
			scheduler = builders.schedulerBuilder().build();
			boolean enableGenericTypeCheck = builders.isGenericTypeCheckEnabled();
			final Producer<ImageResult2, ImageRequest> head;
			head = new RequestMultiplexProducer<>(ImageResult2.class);
			// Stages are linked in the order given to next, so the disk-cache stage sits between
			// the multiplexing head and the network loader.
			Producer<ImageResult2, ImageRequest> next = ChainProducerBuilder
					.newBuilderWithHead(head, enableGenericTypeCheck)
					.next(new DiskCacheWriteProducer(builders.diskCacheBuilder().build())
							.produceOn(scheduler.forIoBound())
							.consumeOn(scheduler.forIoBound()))
					.next(new NetworkImageProducer(builders.httpLoaderBuilder().build())
							.produceOn(scheduler.forNetwork())
							.consumeOn(scheduler.forNetwork()))
					.build();
			producer = next;
		}
	}

	public synchronized Producer<ImageResult2, ImageRequest> getProducer() {
		return producer;
	}
}
