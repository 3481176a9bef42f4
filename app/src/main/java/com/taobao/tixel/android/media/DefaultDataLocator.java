/*
 * Identifies a media source either by file path or by a content Uri with its Context and an
 * optional MIME type. The path constructors leave context, uri and mime null. The Uri constructors
 * leave path null. The (mediaPath, context, uri) constructor fills path, context and uri together.
 * toString describes whichever source is set, and the path wins when both exist.
 */
package com.taobao.tixel.android.media;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.media.DataLocator;

import java.io.File;

public class DefaultDataLocator implements DataLocator {
    private static transient IpChange $ipChange;
    final File path;
    final Context context;
    final Uri uri;
    final String mime;

    static {
        ReportUtil.addClassCallTime(-1793743570);
        ReportUtil.addClassCallTime(-1904084503);
    }

    public DefaultDataLocator(@NonNull String path) {
        this(new File(path));
    }

    public DefaultDataLocator(@NonNull File path) {
        this.path = path;
        this.context = null;
        this.uri = null;
        this.mime = null;
    }

    public DefaultDataLocator(@NonNull Context context, @NonNull Uri uri) {
        this(context, uri, null);
    }

    public DefaultDataLocator(@NonNull Context context, @NonNull Uri uri, @Nullable String mime) {
        this.path = null;
        this.context = context;
        this.uri = uri;
        this.mime = mime;
    }

    public DefaultDataLocator(String mediaPath, Context context, Uri uri) {
        this.path = new File(mediaPath);
        this.context = context;
        this.uri = uri;
        this.mime = null;
    }

    @Override
    public String toString() {
        // When the runtime supports this method id, the call goes through the hook with boxed
        // arguments and the body below is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179863")) {
            return (String) change.ipc$dispatch("179863", new Object[]{this});
        }

        // Checked first, so a locator built with both a path and a Uri prints the path.
        if (null != path) {
            return this.path.toString();
        }

        return this.uri.toString();
    }
}
