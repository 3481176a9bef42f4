/*
 * Wraps a ContentResolver query so that anything it throws is reported through Trackers.sendError
 * and becomes a null result instead of propagating.
 */
package com.taobao.taopai.android.content;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.ut.Trackers;

public class ContentSupport {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-858903982);
    }

    @Nullable
    public static Cursor query(
            @NonNull ContentResolver r,
            @NonNull Uri uri,
            String[] strings,
            String s,
            String[] strings1,
            String s1) {
        IpChange change = $ipChange;
        // When the hook held in $ipChange supports this key, the whole call goes to it with all
        // six arguments, and its result is returned unchanged.
        if (AndroidInstantRuntime.support(change, "175920")) {
            return (Cursor) change.ipc$dispatch("175920", new Object[]{r, uri, strings, s, strings1, s1});
        }
        try {
            return r.query(uri, strings, s, strings1, s1);
        } catch (Throwable e) {
            Trackers.sendError(0, e);
            return null; // requires caller handle the null case
        }
    }
}
