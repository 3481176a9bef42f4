/*
 * Builds a join task: callers set a Context and an output path, add clips, and may adjust a clip
 * with fitRectLength against a maximum length. toSingle then returns an RxJava Single of
 * MediaJoinCreateInfo, may throw, and reports progress through the callback.
 */
package com.taobao.tixel.api.media.task;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.api.media.OnProgressCallback;

import io.reactivex.Single;

import java.io.File;

public abstract class MediaJoinTaskBuilder {

    static {
        ReportUtil.addClassCallTime(1090564730);
    }

    public abstract MediaJoinTaskBuilder setContext(Context context);

    public abstract void setOutputPath(File outputPath);

    public abstract void add(MediaClipCreateInfo clip);

    public abstract void fitRectLength(MediaClipCreateInfo clip, int maxVideoLen);

    public abstract Single<MediaJoinCreateInfo> toSingle(OnProgressCallback<Object> callback) throws Exception;
}
