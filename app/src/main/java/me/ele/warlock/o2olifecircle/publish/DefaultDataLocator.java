/*
 * Names a media source either by file path or by Android content Uri with an optional MIME type,
 * held in public final fields. toString reports the path when one is set and the Uri otherwise.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class DefaultDataLocator {
    public static transient volatile IpChange $ipChange;
    public final File path;
    public final Context context;
    public final Uri uri;
    public final String mime;

    static {
        ReportUtil.addClassCallTime(1777939206);
    }

    /**
     * Same as the File constructor with new File(file); context, uri and mime stay null.
     */
    public DefaultDataLocator(@NonNull String file) {
        this(new File(file));
    }

    public DefaultDataLocator(@NonNull File file) {
        this.path = file;
        this.context = null;
        this.uri = null;
        this.mime = null;
    }

    /**
     * Leaves path and mime null.
     */
    public DefaultDataLocator(@NonNull Context context, @NonNull Uri uri) {
        this(context, uri, (String) null);
    }

    public DefaultDataLocator(@NonNull Context context, @NonNull Uri uri, @Nullable String mime) {
        this.path = null;
        this.context = context;
        this.uri = uri;
        this.mime = mime;
    }

    /**
     * Sets both path and uri. Because toString checks path first, such a locator prints as its
     * destination: destination "/sdcard/out.mp4" prints that string, not the Uri.
     */
    public DefaultDataLocator(String destination, Context context, Uri mediaData) {
        this.path = new File(destination);
        this.context = context;
        this.uri = mediaData;
        this.mime = null;
    }

    @Override
    public String toString() {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon != null && (iSurgeon instanceof IpChange)) {
            return (String) iSurgeon.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        } else if (this.path != null) {
            return this.path.toString();
        } else {
            return this.uri.toString();
        }
    }
}
