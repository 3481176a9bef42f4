/*
 * Collects and processes repeatedly on a timer that runs between start-period and stop-period
 * events, using the context's default inner handler. A start event stores its id and data, calls
 * onStartPeriod, then either runs at once or waits one interval. Each run schedules the next one
 * before collecting, always with the synchronous doCollect. A stop event cancels the pending run
 * and clears the stored data. Input and process events still go through the base onEvent, which
 * applies the filter.
 */
package com.taobao.metrickit.processor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.metrickit.collector.Collector;
import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.event.EventCenter;
import com.taobao.metrickit.model.IDomainStorage;
import com.taobao.metrickit.utils.CollectionUtils;

import java.util.HashSet;
import java.util.Map;

public abstract class PeriodMetricProcessor<TCollector extends Collector<CollectResult>, CollectResult> extends MetricProcessor<TCollector, CollectResult> implements Runnable {
    /**
     * Id and payload of the most recent start event, reused by every scheduled run; the stop
     * branch clears data but keeps eventId.
     */
    private int eventId;
    private Map<String, ?> data;

    public PeriodMetricProcessor(@NonNull MetricContext metricContext, @Nullable IDomainStorage storage, @NonNull TCollector collector) {
        super(metricContext, storage, collector);
    }

    /**
     * Called from the base constructor, so getStartPeriodEvents and getStopPeriodEvents must not
     * depend on subclass fields.
     */
    @Override
    protected final void registerObserver(MetricContext metricContext) {
        HashSet<Integer> result = new HashSet<>();
        CollectionUtils.addAll(result, getProcessEvents());
        CollectionUtils.addAll(result, collector.getInputEvents());
        CollectionUtils.addAll(result, getStartPeriodEvents());
        CollectionUtils.addAll(result, getStopPeriodEvents());
        metricContext.getEventCenter().addObserver(CollectionUtils.toArray(result), this);
    }

    @Override
    protected int[] getProcessEvents() {
        return new int[0];
    }

    @Override
    public void onEvent(int eventId, @NonNull Map<String, ?> data) {
        // An id that is both an input event and a process event calls super.onEvent twice, and
        // both calls end in onInputEvent because the base class checks input events first.
        if (CollectionUtils.contains(collector.getInputEvents(), eventId)) {
            super.onEvent(eventId, data);
        }
        if (CollectionUtils.contains(getProcessEvents(), eventId)) {
            super.onEvent(eventId, data);
        }
        // Stop is handled before start, so an id listed in both lists restarts the period: the
        // pending run is removed, then a new one is run or scheduled.
        if (CollectionUtils.contains(getStopPeriodEvents(), eventId)) {
            metricContext.getDefaultInnerHandler().removeCallbacks(this);
            onStopPeriod();
            this.data = null;
        }
        if (CollectionUtils.contains(getStartPeriodEvents(), eventId)) {
            this.eventId = eventId;
            this.data = data;
            onStartPeriod();
            if (needExecuteImmediately()) {
                run();
            } else {
                checkAndPost(eventId);
            }
        }
    }

    @Override
    public void run() {
        // Scheduling before collecting keeps the period going even if doCollect or doProcess
        // throws.
        checkAndPost(eventId);
        CollectResult collectResult = collector.doCollect(eventId, data);
        doProcess(collectResult);
    }

    private void checkAndPost(int eventId) {
        // The interval is read on every call, so it can differ per start event id and can change
        // between runs.
        long repeatInterval = getRepeatInterval(eventId);
        if (repeatInterval <= 0) {
            throw new RuntimeException("repeatInterval must be > 0");
        }
        // The interval is in seconds: a value of 30 posts the next run 30000 ms later.
        metricContext.getDefaultInnerHandler().postDelayed(this, repeatInterval * 1000);
    }

    protected void onStartPeriod() {

    }

    protected void onStopPeriod() {

    }

    /**
     * When true, the first collection runs on the thread that delivered the start event; later
     * runs happen on the inner handler.
     */
    protected boolean needExecuteImmediately() {
        return true;
    }

    protected abstract int[] getStartPeriodEvents();

    protected abstract int[] getStopPeriodEvents();

    protected abstract long getRepeatInterval(int eventId);

    /**
     * The base class removes process and input observers; this adds the start and stop observers
     * and cancels any pending run.
     */
    @Override
    protected void onForceClosed() {
        super.onForceClosed();
        EventCenter eventCenter = metricContext.getEventCenter();
        eventCenter.removeObserver(getStartPeriodEvents(), this);
        eventCenter.removeObserver(getStopPeriodEvents(), this);
        metricContext.getDefaultInnerHandler().removeCallbacks(this);
    }

}
