/*
 * An event source that buffers events dispatched while it is not started and replays them, in
 * arrival order, when it starts. While it is started, events go straight to the base dispatch.
 * After stop, new events are buffered again until the next start.
 */
package com.taobao.metrickit.event;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.taobao.metrickit.context.MetricContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 粘性事件源：启动前分发的事件会被记录，启动后再补发
 */
public abstract class StickyEventSource extends EventSource {
    private final AtomicBoolean started = new AtomicBoolean(false);
    //用来记录粘性事件源未初始化前，监听到的事件
    private final List<StickyEventNode> stickyEventNodes = new ArrayList<>();
    private final Object lock = new Object();

    public StickyEventSource(@NonNull Handler innerHandler) {
        super(innerHandler);
    }

    @Override
    public void onStart(MetricContext metricContext) {
        //这里需要把记录的事件分发
        started.set(true);
        // started is set first so that each replayed dispatchEvent goes to the base dispatch;
        // otherwise it would append to the list being iterated.
        synchronized (lock) {
            for (StickyEventNode stickyEventNode : stickyEventNodes) {
                dispatchEvent(stickyEventNode.eventType, stickyEventNode.data);
            }
            stickyEventNodes.clear();
        }
    }

    @Override
    public void onStop() {
        started.set(false);
    }

    @Override
    protected void dispatchEvent(int eventType, @NonNull Map<String, ?> data) {
        if (started.get()) {
            super.dispatchEvent(eventType, data);
        } else {
            //说明没有启动，应该记录
            synchronized (lock) {
                // The buffer keeps the caller's map object itself; the base dispatch wraps it
                // read-only only when it is replayed.
                stickyEventNodes.add(new StickyEventNode(eventType, data));
            }
        }
    }


    private static final class StickyEventNode {
        int eventType;
        Map<String, ?> data;

        public StickyEventNode(int e, Map<String, ?> d) {
            eventType = e;
            data = d;
        }
    }


}
