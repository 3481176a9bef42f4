/*
 * Pairs an output file with the array of clips to be joined into it.
 */
package com.taobao.tixel.api.media.task;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class MediaJoinCreateInfo {
    @NonNull
    public File outputPath;
    
    @NonNull
    public MediaClipCreateInfo[] clipList;

    static {
        ReportUtil.addClassCallTime(1197168422);
    }

}
