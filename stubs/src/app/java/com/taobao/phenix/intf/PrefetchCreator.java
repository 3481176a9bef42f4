/*
 * Stand-in for the image loader's batch prefetch: loads each image into the memory cache, then
 * tells the complete listener which ones succeeded.
 */
package com.taobao.phenix.intf;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PrefetchEvent;

import java.util.ArrayList;
import java.util.List;

public class PrefetchCreator {

    private final Phenix phenix;
    private final String module;
    private final List<String> urls;
    private IPhenixListener listener;
    private IPhenixListener progressListener;

    PrefetchCreator(Phenix phenix, String module, List<String> urls) {
        this.phenix = phenix;
        this.module = module;
        this.urls = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
    }

    public PrefetchCreator completeListener(IPhenixListener listener) {
        this.listener = listener;
        return this;
    }

    /** Told after each image of the batch, with the batch's event so far. */
    public PrefetchCreator progressListener(IPhenixListener listener) {
        this.progressListener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void fetch() {
        final PrefetchEvent event = new PrefetchEvent(urls);
        if (urls.isEmpty()) {
            event.allSucceeded = true;
            if (listener != null) {
                listener.onHappen(event);
            }
            return;
        }
        for (final String url : urls) {
            phenix.load(module, url).succListener(succ -> {
                long size = succ.getDrawable() == null || succ.getDrawable().getBitmap() == null ? 0
                        : succ.getDrawable().getBitmap().getByteCount();
                end(event, url, true, size);
                return true;
            }).failListener(fail -> {
                end(event, url, false, 0);
                return true;
            }).fetch();
        }
    }

    @SuppressWarnings("unchecked")
    private void end(PrefetchEvent event, String url, boolean success, long size) {
        event.completeCount++;
        if (success) {
            event.listOfSucceeded.add(url);
            event.completeSize += size;
        } else {
            event.listOfFailed.add(url);
        }
        if (progressListener != null) {
            progressListener.onHappen(event);
        }
        if (event.completeCount == event.totalCount) {
            event.allSucceeded = event.listOfFailed.isEmpty();
            if (listener != null) {
                listener.onHappen(event);
            }
        }
    }
}
