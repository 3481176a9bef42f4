/*
 * Registry of full-screen ad show dispatchers built on ContextRegistry. register creates an
 * AdShowEventDispatcher for a position and key, attaches the shared listener and stores the
 * dispatcher through fetchContext. load finds a holder by key and dispatches the request only to
 * an AdShowEventDispatcher. The shared listener ignores every event except onFinished, which
 * evicts the holder under the event's key and detaches the listener from it.
 */
package com.lorradex.adloader;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.event.AdRequest;
import com.lorradex.event2.AdShowEventDispatcher;
import com.lorradex.listener.AdListener;
import com.lorradex.lifecycle2.ContextHolder;
import com.lorradex.lifecycle2.ContextRegistry;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.request.FullScreenAdRequest;

@VersionInfo(value = {0, 1, 685, 23})
public class FullScreenAdCache extends ContextRegistry<FullScreenAdRequest,AdRequest> {

    // As an instance field this is set at construction, before register can be called, so every
    // registered dispatcher receives this same non-null object.
    public final AdListener listener = new AdListener() {
        @Override
        public void onStart(AdRequest event, TimedParams params) {

        }

        @Override
        public void onClick(AdRequest event, TimedParams params) {

        }

        @Override
        public void onShow(AdRequest event, TimedParams params) {

        }

        @Override
        public void onClose(AdRequest event, TimedParams params) {

        }

        @Override
        public void onSkip(AdRequest event, TimedParams params) {

        }

        @Override
        public void onError(AdRequest event, TimedParams params) {

        }

        @Override
        public void onFinished(AdRequest event, TimedParams params) {
            // drop the finished holder and stop listening to it
            if(event == null) return;
            Object key = event.getKey();
            if(key == null) return;
            ContextHolder holder = (ContextHolder) contexts.remove(key);
            if(holder != null) {
                holder.removeListener(listener);
            }
        }
    };

    public void register(String position, String key) {
        // A null position is skipped.
        if(position == null) return;
        AdShowEventDispatcher exhibiter = new AdShowEventDispatcher(position,key);
        exhibiter.getListeners(listener);
        fetchContext(position, exhibiter);
    }

    public void load(String key, FullScreenAdRequest event, TimedParams params) {
        ContextHolder<FullScreenAdRequest, AdRequest> requestAdRequestContextHolder =
                find(key);
        // A null or differently typed holder is skipped silently.
        if (requestAdRequestContextHolder instanceof AdShowEventDispatcher) {
            ((AdShowEventDispatcher) requestAdRequestContextHolder).dispatchEvent(event, params);
        }
    }

    public void loadDefault(String key, FullScreenAdRequest event) {
        // Same as calling load with null TimedParams.
        load(key, event, null);
    }



}
