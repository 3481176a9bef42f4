/*
 * Serializes ad show requests behind a threshold check. When the FetchController is not enabled,
 * show hands the request straight to the host; otherwise it queues the request. flushQueue then
 * moves one request at a time into pendingShow and turns on checking in an EmptyView placed inside
 * the host container. When that view's onShow callback fires, showPending performs the held
 * request and flushes the next one. The checker and the view are each created once, on first need,
 * and reused by later calls; a suspended host or a missing container drops all queued requests.
 */
package com.lorradex.fetch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.dialog.EmptyView;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;

@VersionInfo(value = {0, 1, 989, 21})
public final class ShowThresholdController {
    public interface Host {
        Context getContext();

        ViewGroup getContainer();

        boolean isSuspended();

        AdInfo getAd();

        String getSlotId();

        boolean isFullScreen();

        void performShow(boolean animated, boolean immediate);
    }

    public final Queue<ShowRequest> queue = new ArrayDeque<>();
    public final Host host;

    public ShowRequest pendingShow;
    public FetchController checkController;
    public EmptyView emptyView;

    public ShowThresholdController(Host host) {
        this.host = host;
    }

    public void show(boolean animated, boolean immediate) {
        if (host == null) {
            return;
        }
        FetchController controller = ensureChecker();
        if (!controller.isEnabled()) {
            host.performShow(animated, immediate);
            return;
        }
        controller.bind(host.getAd(), true);
        queue.offer(new ShowRequest(animated, immediate));
        flushQueue();
    }

    public void showDirect(boolean animated, boolean immediate) {
        if (host == null) {
            return;
        }
        host.performShow(animated, immediate);
    }

    // Clears queued and pending requests and switches off the view's checking, but keeps
    // checkController, so the next show reuses the same checker.
    public void reset() {
        dispose();
    }

    private void dispose() {
        queue.clear();
        pendingShow = null;
        if (emptyView != null) {
            emptyView.setNeedCheckingShow(false);
            emptyView = null;
        }
    }

    private FetchController ensureChecker() {
        if (checkController == null) {
            // Built once with the ad's timeout and type, and its initial state is stored for the
            // ad right away.
            checkController = new FetchController(getAdTimeoutMs());
            AdInfo ad = host.getAd();
            checkController.begin(ad, getAdType());
            applyState(checkController.createState(false));
        }
        return checkController;
    }

    private void flushQueue() {
        // Only one request is in flight at a time: while pendingShow is set, new requests wait in
        // the queue until showPending clears it.
        if (pendingShow != null || queue.isEmpty()) {
            return;
        }
        // Without a live, unsuspended host there is nowhere to run the check, so every queued
        // request is discarded rather than kept.
        if (host.isSuspended() || host.getContainer() == null) {
            dispose();
            return;
        }
        pendingShow = queue.poll();
        // The checker's flags are cleared for each request just before the view's checking is
        // switched on for it.
        ensureChecker().clearFlags();
        ensureEmptyView().setNeedCheckingShow(true);
    }

    private EmptyView ensureEmptyView() {
        if (emptyView == null) {
            emptyView = new EmptyView(host.getContext(), host.getContainer(), getAdTimeoutMs());
            emptyView.setOnlyShowThresholdCheck(true);
            emptyView.bindAd(host.getAd(), host.getSlotId());
            emptyView.setAdType(getAdType());
            emptyView.setShowThresholdCheckController(ensureChecker());
            emptyView.setCallback(new EmptyView.Callback() {
                @Override
                public void onAttached() {

                }

                @Override
                public void onVisibilityChanged(boolean visible) {

                }

                @Override
                public void onShow(View view, Map<String, Object> command) {
                    showPending();
                }

                @Override
                public void onDetached() {

                }
            });
            // Checking starts off when the view is added to the container; only flushQueue turns
            // it on, once a request is pending.
            emptyView.setNeedCheckingShow(false);
            emptyView.setSkipAttachShowCheck(true);
            host.getContainer().addView(emptyView);
        }
        return emptyView;
    }

    private int getAdType() {
        return host.isFullScreen()
                ? 7
                : 8;
    }

    private int getAdTimeoutMs() {
        AdInfo ad = host.getAd();
        // Falls back to 1000 ms when the host has no ad.
        return ad != null
                ? ad.getTimeoutMs()
                : 1000;
    }

    private void showPending() {
        ShowRequest request = pendingShow;
        if (request == null) {
            return;
        }
        host.performShow(request.isAnimated(), request.isImmediate());
        // pendingShow must be cleared before flushQueue, which returns early while it is set; a
        // callback that arrives with nothing pending does nothing.
        pendingShow = null;
        flushQueue();
    }

    private void applyState(ThresholdState state) {
        FetchController.store(host.getAd(), state);
    }

}
