/*
 * Concatenates several media files into one output file. SequenceBuilder turns the input paths
 * into segments, and a NativeMediaJoiner is configured from the first segment. Each segment's
 * path, in point, out point and start time is then appended in order before finish; close runs in
 * the finally block even when a step throws.
 */
package com.taobao.taopai.media;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.task.SequenceBuilder;

@Deprecated
public class MediaJobCompat {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(393032812);
    }

    public static void join(String[] input, String outputPath) throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177005")) {
            change.ipc$dispatch("177005", new Object[]{input, outputPath});
            return;
        }
        final SequenceBuilder builder = new SequenceBuilder();
        builder.append(input);

        MediaSegment[] tracks = builder.getSegments();

        final NativeMediaJoiner joiner = new NativeMediaJoiner(outputPath);
        try {
            // If the builder yields no segments, indexing the first throws here, and the finally
            // block still closes the joiner.
            joiner.configure(tracks[0].path);
            for (MediaSegment track : tracks) {
                joiner.append(track.path, track.inPoint, track.outPoint, track.startTime);
            }
            joiner.finish();
        } finally {
            joiner.close();
        }
    }

}
