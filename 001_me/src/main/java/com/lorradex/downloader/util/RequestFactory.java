/*
 * Builds DownloadRequest objects from a URI, a file path, an asset name, a status controller, a
 * callback or an ad event, and checks whether a local path exists. Each method first asks
 * AndroidInstantRuntime whether the shared $ipChange supports its own string id; if so, it returns
 * whatever ipc$dispatch returns, cast to the declared type. Otherwise it calls the
 * PlayerStateListenerWrapper method of the same name with the same arguments. Only createFromName
 * differs: it supplies the context from DownloadManager2 and goes through createFromAsset.
 */
package com.lorradex.downloader.util;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.download10.DownloadManager2;
import com.lorradex.event.AdEvent;
import com.lorradex.event.DownloadCallback;
import com.lorradex.request.DownloadRequest;
import com.lorradex.request.DownloadStatusControllerImpl;

@VersionInfo(value = {0, 1, 25, 257})
public class RequestFactory {
    // Set by the hot-patch runtime; calls are redirected to it when it supports the method id.
    private static transient IpChange $ipChange;

    // The Object[] must list the arguments in parameter order, since the patch reads them by
    // position; the same holds for every method here.
    public static DownloadRequest createFromUri(Context context, Uri uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204713")) {
            // The cast throws ClassCastException if a patch returns something other than a
            // DownloadRequest.
            return (DownloadRequest) change.ipc$dispatch("204713", new Object[]{context, uri});
        }
        return PlayerStateListenerWrapper.createFromUri(context, uri);
    }

    public static DownloadRequest createFromPath(Context context, String filePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204719")) {
            return (DownloadRequest) change.ipc$dispatch("204719", new Object[]{context, filePath});
        }
        return PlayerStateListenerWrapper.createFromPath(context, filePath);
    }

    public static DownloadRequest createWithRequest(Context context, DownloadStatusControllerImpl request, String extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204723")) {
            return (DownloadRequest) change.ipc$dispatch("204723", new Object[]{context, request, extras});
        }
        return PlayerStateListenerWrapper.createWithRequest(context, request, extras);
    }

    // This is the only factory method that takes no Context; it relies on
    // DownloadManager2.getContext() being available when called.
    public static DownloadRequest createFromName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204729")) {
            return (DownloadRequest) change.ipc$dispatch("204729", new Object[]{name});
        }
        // Calling createFromAsset rather than the wrapper directly means a patch on id 204702 also
        // covers this path, after this method's own id 204729 is checked.
        return createFromAsset(DownloadManager2.getContext(), name);
    }

    public static DownloadRequest createFromAsset(Context context, String definition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204702")) {
            return (DownloadRequest) change.ipc$dispatch("204702", new Object[]{context, definition});
        }
        return PlayerStateListenerWrapper.createFromAsset(context, definition);
    }

    public static DownloadRequest createWithCallback(Context context, String parentId, DownloadCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204733")) {
            return (DownloadRequest) change.ipc$dispatch("204733", new Object[]{context, parentId, callback});
        }
        return PlayerStateListenerWrapper.createWithCallback(context, parentId, callback);
    }

    // The callback is marked @NonNull and is passed through unchanged to the patch or the wrapper.
    public static DownloadRequest createWithCallbackOnly(String parentId, @NonNull DownloadCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204739")) {
            return (DownloadRequest) change.ipc$dispatch("204739", new Object[]{parentId, callback});
        }
        return PlayerStateListenerWrapper.createWithCallbackOnly(parentId, callback);
    }

    // creativeView is marked @NonNull; impUrl and tplUrl are passed on unchecked.
    public static DownloadRequest createFromSource(@NonNull AdEvent creativeView, String impUrl, String tplUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204744")) {
            return (DownloadRequest) change.ipc$dispatch("204744", new Object[]{creativeView, impUrl, tplUrl});
        }
        return PlayerStateListenerWrapper.createFromSource(creativeView, impUrl, tplUrl);
    }

    public static boolean exists(Context context, String localPath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "204709")) {
            // The dispatched result is unboxed from Boolean, so a patch returning null here would
            // throw NullPointerException instead of yielding false.
            return (Boolean) change.ipc$dispatch("204709", new Object[]{context, localPath});
        }
        return PlayerStateListenerWrapper.exists(context, localPath);
    }
}
