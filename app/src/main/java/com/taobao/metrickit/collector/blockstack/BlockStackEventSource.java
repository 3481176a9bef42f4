/*
 * Feeds the block-stack hub into the event system. While started it registers itself as the hub's
 * implementation, and each committed map is dispatched as event type 94 through the worker-backed
 * EventSource. putArg ignores its arguments.
 */
package com.taobao.metrickit.collector.blockstack;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.taobao.metrickit.BlockStackHub;
import com.taobao.metrickit.IBlockStackHub;
import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.event.EventSource;

import java.util.Map;

public class BlockStackEventSource extends EventSource implements IBlockStackHub {

    public BlockStackEventSource(@NonNull Handler worker) {
        super(worker);
    }

    @Override
    @NonNull
    protected int[] dispatchTypes() {
        // Event 94 is the only type this source declares.
        return new int[]{94};
    }

    @Override
    protected void onStart(MetricContext metricContext) {
        BlockStackHub.getInstance().setReal(this);
    }

    @Override
    protected void onStop() {
        // Clears the hub's implementation set in onStart.
        BlockStackHub.getInstance().setReal(null);
    }

    @Override
    public void commitData(@NonNull Map<String, ?> data) {
        dispatchEvent(94, data);
    }

    @Override
    public void putArg(String key, Object value) {
    }
}
