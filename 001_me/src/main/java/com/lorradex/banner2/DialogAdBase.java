/*
 * Base for ad bridges shown inside a Dialog. showDialog stores the dialog and its tags and, once
 * the dialog's decor view is attached to a window, binds the channel from createValues() to it
 * through DialogHelper. setAdCallback registers the callback in ServiceLocator under the callback
 * key from createValues(), and release unregisters that key and the secondary key. Most bridge
 * methods are empty stubs or return null or 0 for subclasses to override. DownloadListenerProxy
 * weakly wraps a download listener and reports each event to DownloadTracker.
 */
package com.lorradex.banner2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lorradex.action.ActionHandler;
import com.lorradex.ad.AdListener;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.bridge5.ActivityBridge;
import com.lorradex.bridge5.ListActionBridge;
import com.lorradex.bridge5.ListenerBridge;
import com.lorradex.callback.AdCallback;
import com.lorradex.callback.AdLoadCallback;
import com.lorradex.channel.Channel;
import com.lorradex.dialog.DialogHelper;
import com.lorradex.zo.AppDownloadListener;
import com.lorradex.downloadstats.DownloadTracker;
import com.lorradex.locator.ServiceLocator;
import com.lorradex.tracking.ExposureTracker;
import com.lorradex.tracking.LogTracker;
import com.lorradex.tracking.ViewTracker;

import java.lang.ref.WeakReference;
import java.util.Map;

@VersionInfo(value = {0, 1, 171, 57})
public abstract class DialogAdBase extends ActivityBridge {

    // Set only by showDialog; until then handleListener does nothing.
    public Dialog dialog;
    // Passed unchanged to DialogHelper.bindChannel together with the dialog.
    public Integer[] dialogTags;
    public DownloadListenerProxy downloadProxy;

    @Override
    public void release() {
        // A null from createValues() skips both unregistrations; the callback key matches the one
        // setAdCallback registers.
        if (createValues() != null) {
            ServiceLocator.unregister(createValues().getCallbackKey());
            ServiceLocator.unregister(createValues().getSecondaryKey());
        }
    }

    // Supplies the keys and channel used here; returning null turns off registration,
    // unregistration and channel binding.
    public abstract AdInfo createValues();

    @Override
    public void showDialog(Dialog dialog, Integer[] dialogTags) {
        this.dialog = dialog;
        this.dialogTags = dialogTags;
        // Any Throwable from getting the window or decor view, or from adding the listener, is
        // swallowed, so attachDialog still runs even without channel binding.
        try {
            this.dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (createValues() != null) {
                        handleListener(createValues().getChannel());
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        } catch (Throwable ignored) {

        }

        // Hook that is empty here; it runs after the attach listener is added, whether or not
        // adding it succeeded.
        attachDialog(this.dialog);
    }

    @Override
    public void refresh() {

    }

    @Override
    public ListActionBridge getState() {
        // The stubs from here on return null or 0 or do nothing, so callers of this base must
        // tolerate null views, pages, states and maps.
        return null;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void adjustScale(Double ratio) {

    }

    public AdListener getVideoModel2() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public ListenerBridge createPage(Activity activity) {
        return null;
    }

    @Override
    public void setMode(int mode) {

    }

    @Override
    public void attach(Activity activity, ActionHandler actionHandler) {

    }

    public void attachDialog(Dialog dialog) {

    }

    @Override
    public void setViewTracker(ViewTracker viewTracker) {

    }

    @Override
    public void setLogTracker(LogTracker logTracker) {

    }

    @Override
    public void setExposureTracker(ExposureTracker exposureTracker) {

    }

    @Override
    public void setLoadCallback(AdLoadCallback adLoadCallback) {

    }

    @Override
    public void notifyValue(Double value) {

    }

    @Override
    public void notifyValueTagged(Double value, String valueKey, String keyFilter) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void setAdCallback(AdCallback adCallback) {
        // Registered as AdCallback.class under the callback key; release removes it again under
        // the same key.
        if (createValues() != null) {
            ServiceLocator.register(createValues().getCallbackKey(), adCallback, AdCallback.class);
        }
    }

    // Does nothing when the channel is null or showDialog has not yet stored a dialog.
    public void handleListener(Channel channel) {
        if (channel != null) {
            Dialog dialog = this.dialog;
            if (dialog != null) {
                DialogHelper.bindChannel(channel, dialog, dialogTags);
            }
        }
    }

    // Forwards download events to the wrapped listener and reports them for the given package.
    @VersionInfo(value = {0, 1, 171, 31})
    public static class DownloadListenerProxy implements AppDownloadListener {
        // Held weakly so the proxy does not keep the listener alive; after it is collected, events
        // are still reported to DownloadTracker.
        public WeakReference<AppDownloadListener> listenerRef;
        public String packageName = "";

        public DownloadListenerProxy(AppDownloadListener listener, String packageName) {
            listenerRef = new WeakReference<>(listener);
            this.packageName = packageName;
        }

        // Replaces only the wrapped listener; packageName stays as given to the constructor.
        public void setListener(AppDownloadListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onIdle() {
            // The listener is called first, then the tracker; the tracker call runs even when the
            // listener is missing.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onIdle();
            }
            DownloadTracker.trackIdle(packageName);
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onDownloadActive(totalBytes, currBytes, fileName, appName);
            }
            // Active, paused and failed events report byte counts, for example 500 of 2000 bytes
            // as totalBytes 2000 and currBytes 500.
            DownloadTracker.trackActive(packageName, totalBytes, currBytes);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onDownloadPaused(totalBytes, currBytes, fileName, appName);
            }
            DownloadTracker.trackPaused(packageName, totalBytes, currBytes);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onDownloadFailed(totalBytes, currBytes, fileName, appName);
            }
            DownloadTracker.trackFailed(packageName, totalBytes, currBytes);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onDownloadFinished(totalBytes, fileName, appName);
            }
            // Finished and installed events report only the package name to the tracker, not the
            // file or app name.
            DownloadTracker.trackFinished(packageName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onInstalled(fileName, appName);
            }
            DownloadTracker.trackInstalled(packageName);
        }
    }
}
