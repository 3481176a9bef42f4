/*
 * Turns an audio track's time edit into a looping AudioRangeRepeater for the timeline, or into
 * null when the track has no usable range.
 */
package com.taobao.taopai.mediafw;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.impl.AudioRangeRepeater;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;

public class ProjectInterop {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(736965444);
    }

    public static SeekingTimeEditor newSeekingTimeEditor(AudioTrack audioTrack)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178284")) {
            return (SeekingTimeEditor) change.ipc$dispatch("178284", new Object[]{audioTrack});
        }
        // Stays null, and is returned as null, unless the edit is a TimeRangeTimeEdit with start
        // strictly below end; an empty or reversed range yields no editor.
        SeekingTimeEditor editor=null;
        final TimeEdit timeEdit=audioTrack.getTimeEdit();
        if(timeEdit instanceof TimeRangeTimeEdit)
        {
            final TimeRangeTimeEdit timeRangeEditor=(TimeRangeTimeEdit)timeEdit;
            if(timeRangeEditor.getRangeStart() < timeRangeEditor.getRangeEnd())
            {
                // DOM的时间单位是秒, 时间线的单位是us
                final int rangeStart=(int)(timeRangeEditor.getRangeStart()*1000000F);
                // Example: a range of 1.5 s to 4 s becomes 1500000 to 4000000 µs; the float
                // product is cast to int, so values past about 2147 s saturate at
                // Integer.MAX_VALUE.
                final int rangeEnd=(int)(timeRangeEditor.getRangeEnd()*1000000F);

                editor=new AudioRangeRepeater.Builder()
                        .setRange(rangeStart, rangeEnd)
                        .setUseSampleTimestamp(true)
                        .setLooping(true)
                        .get();
            }
        }

        return editor;
    }
}
