/*
 * Static entry points for joining media segments with NativeMediaJoiner. newJoinTask returns a
 * SequenceBuilder whose action, when it runs, joins the builder's segments into the given path.
 * invokeNativeJoiner prepares the output directory, then configures, appends, finishes and closes
 * the native joiner.
 */
package com.taobao.taopai.media.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.NativeMediaJoiner;
import com.taobao.taopai.tracking.Trackers;

import java.io.File;
import java.io.IOException;

public class MediaTasks {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1771465501);
    }

    @Deprecated
    public static SequenceBuilder newJoinTask(String outputPath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176666")) {
            return (SequenceBuilder) change.ipc$dispatch("176666", new Object[]{outputPath});
        }
        SequenceBuilder builder = new SequenceBuilder();
        // Segments are read when the action runs, not when it is created, so segments added to the
        // builder after this call are still joined.
        builder.setAction(() -> {
            IpChange change1 = $ipChange;
            if (AndroidInstantRuntime.support(change1, "176655")) {
                return (String) change1.ipc$dispatch("176655", new Object[]{outputPath, builder});
            }
            return invokeNativeJoiner(outputPath, builder.getSegments());
        });
        return builder;
    }

    static String invokeNativeJoiner(String outputPath, MediaSegment[] segments) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176641")) {
            return (String) change.ipc$dispatch("176641", new Object[]{outputPath, segments});
        }
        File outputFile = new File(outputPath);

        // ensure output dir exists
        File parent = outputFile.getParentFile();
        // The result of mkdirs is not checked. A directory that is still missing is only reported
        // as a DIR_NOT_CREATED message, and the join is attempted anyway.
        parent.mkdirs();
        if (!parent.isDirectory()) {
            Trackers.sendMessage("DIR_NOT_CREATED", null, parent.toString());
        }

        NativeMediaJoiner joiner = new NativeMediaJoiner(outputPath);
        try {
            // The joiner is configured from the first segment's file, so an empty array fails here
            // with ArrayIndexOutOfBoundsException.
            joiner.configure(segments[0].path);
            for (MediaSegment segment : segments) {
                // Each segment, including the first, is appended in array order with its in point,
                // out point and start time.
                joiner.append(segment.path, segment.inPoint, segment.outPoint, segment.startTime);
            }
            joiner.finish();
        } finally {
            // Close runs in finally, so the native joiner is released even when configure, append
            // or finish throws.
            joiner.close();
        }
        return outputPath;
    }
}
