/*
 * Receives events from the context's event center, sends them to a collector, and passes collected
 * results to the subclass's doProcess. The constructor stores the three fields and then calls init
 * and registerObserver, so overrides of these hooks run before any subclass constructor body or
 * field initializer. Events that are in the collector's input set only update the collector. Any
 * other event is collected asynchronously, with the result handed back on the collector's target
 * handler thread, or synchronously on the calling thread. onForceClosed undoes the registration.
 */
package com.taobao.metrickit.processor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.metrickit.collector.AsyncCollectCallback;
import com.taobao.metrickit.collector.AsyncCollector;
import com.taobao.metrickit.collector.Collector;
import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.event.EventCenter;
import com.taobao.metrickit.event.IEventListener;
import com.taobao.metrickit.model.IDomainStorage;
import com.taobao.metrickit.utils.CollectionUtils;

import java.util.HashSet;
import java.util.Map;

public abstract class MetricProcessor<TCollector extends Collector<CollectResult>, CollectResult> implements IEventListener {
    protected final MetricContext metricContext;
    protected final IDomainStorage storage;
    protected final TCollector collector;
    /**
     * Assigned only when the collector is an AsyncCollector; for a synchronous collector it stays
     * null.
     */
    private AsyncCollectCallback<CollectResult> asyncCollectCallback;

    public MetricProcessor(@NonNull final MetricContext metricContext, @Nullable IDomainStorage storage, @NonNull TCollector collector) {
        this.metricContext = metricContext;
        this.storage = storage;
        this.collector = collector;
        init(metricContext);
        registerObserver(metricContext);
    }


    protected void init(final MetricContext metricContext) {
        if (collector instanceof AsyncCollector) {
            asyncCollectCallback = new AsyncCollectCallback<CollectResult>() {
                @Override
                public void onSuccess(final CollectResult collectResult) {
                    AsyncCollector<CollectResult> asyncCollector = (AsyncCollector) collector;
                    // If the callback already runs on the target handler's looper thread, the
                    // result is processed inline; otherwise it is posted there, so doProcess for
                    // async results runs only on that thread.
                    if (asyncCollector.getTargetCallbackThread().getLooper().getThread() == Thread.currentThread()) {
                        doProcess(collectResult);
                    } else {
                        asyncCollector.getTargetCallbackThread().post(() -> {
                            doProcess(collectResult);
                        });
                    }
                }

                // A failed async collection produces no doProcess call and no retry.
                @Override
                public void onFail(String msg) {

                }
            };
        }
    }

    protected void registerObserver(MetricContext metricContext) {
        // The set removes ids that are both process events and input events, so each id is passed
        // to addObserver once.
        HashSet<Integer> result = new HashSet<>();
        CollectionUtils.addAll(result, getProcessEvents());
        CollectionUtils.addAll(result, collector.getInputEvents());
        metricContext.getEventCenter().addObserver(CollectionUtils.toArray(result), this);
    }

    @Override
    public void onEvent(int eventId, @NonNull Map<String, ?> data) {
        // The filter runs before routing, so it can also drop the collector's input events.
        if (isSkip(eventId, data)) {
            return;
        }
        // Input events take priority: if id 3 is both an input event and a process event, it
        // reaches only onInputEvent and never triggers doProcess.
        if (CollectionUtils.contains(collector.getInputEvents(), eventId)) {
            collector.onInputEvent(eventId, data);
            return;
        }
        //异步处理
        if (collector instanceof AsyncCollector) {
            ((AsyncCollector) collector).doAsyncCollect(eventId, data, asyncCollectCallback);
            return;
        }
        // Reached only for a collector that is not an AsyncCollector; collection and processing
        // both run on the thread that delivered the event.
        CollectResult result = collector.doCollect(eventId, data);
        doProcess(result);
    }

    protected boolean isSkip(int eventId, @NonNull Map<String, ?> data) {
        IEventFilter eventFilter = getEventFilter();
        if (eventFilter != null) {
            if (eventFilter.isFilter(eventId, data)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 执行具体的处理
     *
     * @param collectResult 采集后的结果
     */
    protected abstract void doProcess(@NonNull CollectResult collectResult);

    /**
     * 当前processor监听的事件
     *
     * @return 事件枚举数组。
     */
    protected abstract int[] getProcessEvents();

    /**
     * Returning null means isSkip is always false, so no event is dropped unless a subclass
     * supplies a filter.
     */
    @Nullable
    protected IEventFilter getEventFilter() {
        return null;
    }

    /**
     * getProcessEvents and getInputEvents are called again here, so they must return the same ids
     * as at registration, or some observers stay registered.
     */
    protected void onForceClosed() {
        EventCenter eventCenter = metricContext.getEventCenter();
        eventCenter.removeObserver(getProcessEvents(), this);
        if (collector != null) {
            eventCenter.removeObserver(collector.getInputEvents(), this);
            collector.onForceClosed();
        }
    }
}
