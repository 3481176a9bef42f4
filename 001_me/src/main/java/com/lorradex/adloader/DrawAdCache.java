/*
 * Keeps draw ad dispatchers on top of ContextRegistry and forwards draw ad requests to them.
 * register creates a DownloadEventDispatcher for a position and key, gives it the cache's shared
 * listener and stores it through fetchContext. load looks up a holder by key and dispatches a
 * request only when that holder is a DownloadEventDispatcher. The shared listener acts only on
 * release: it removes the holder from the registry's contexts and detaches itself from that
 * holder.
 */
package com.lorradex.adloader;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.event.DrawAdEvent;
import com.lorradex.event2.DownloadEventDispatcher;
import com.lorradex.listener.DrawAdListener;
import com.lorradex.lifecycle2.ContextHolder;
import com.lorradex.lifecycle2.ContextRegistry;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.request.DrawAdRequest;

@VersionInfo(value = {0, 1, 685, 39})
public class DrawAdCache extends ContextRegistry<DrawAdRequest,DrawAdEvent> {

    public void register(String position, String key) {
        // A null position registers nothing.
        if(position == null) return;
        DownloadEventDispatcher exhibiter = new DownloadEventDispatcher(position, key);
        exhibiter.getListeners(listener);
        fetchContext(position, exhibiter);
    }

    public void load(String key, DrawAdRequest event, TimedParams params) {
        ContextHolder<DrawAdRequest, DrawAdEvent> requestDrawAdEventContextHolder =
                find(key);
        // A missing holder, or one of another type, fails the instanceof test, so the request is
        // dropped without error.
        if (requestDrawAdEventContextHolder instanceof DownloadEventDispatcher) {
            ((DownloadEventDispatcher) requestDrawAdEventContextHolder).dispatchEvent(event, params);
        }
    }

    public void loadDefault(String key, DrawAdRequest request) {
        // Forwards the request with null TimedParams.
        load(key, request, null);
    }

    // Shared by every dispatcher this cache registers; all callbacks except onReleased do nothing.
    public final DrawAdListener listener = new DrawAdListener() {


        @Override
        public void onIdle(DrawAdEvent event, TimedParams params) {

        }

        @Override
        public void onDownloadStart(DrawAdEvent event, TimedParams params) {

        }

        @Override
        public void onDownloadProgress(DrawAdEvent event, TimedParams params) {

        }

        @Override
        public void onDownloadPaused(DrawAdEvent event, TimedParams params) {

        }

        @Override
        public void onDownloadResumed(DrawAdEvent event, TimedParams params) {

        }

        @Override
        public void onDownloadFailed(DrawAdEvent event, TimedParams params) {

        }

        @Override
        public void onDownloadFinished(DrawAdEvent event, TimedParams params) {

        }

        @Override
        public void onInstalled(DrawAdEvent event, TimedParams params) {

        }

        @Override
        public void onCancelled(DrawAdEvent event, TimedParams params) {

        }

        @Override
        public void onReleased(DrawAdEvent event, TimedParams params) {
            // drop the released holder and stop listening to it
            if (event == null) return;
            Object key = event.getKey();
            if (key == null) return;
            // Removal goes by the event's key, so a release for a key not in contexts leaves the
            // registry unchanged and detaches nothing.
            ContextHolder holder = (ContextHolder) contexts.remove(key);
            if (holder != null) {
                holder.removeListener(listener);
            }
        }
    };


}
