/*
 * Turns a list of timed haptic segments into one Android vibration waveform and plays it. The
 * constructor runs buildTimeline, which fills two parallel lists: a duration list and an amplitude
 * list, where amplitude 0 means silence. It sorts the segments by start time, fills each gap
 * before a segment with a pause, and replaces each segment with evenly spaced 20 ms pulses. It
 * then pads the end with silence up to the latest segment end. play converts both lists to arrays
 * and hands them to the vibrator in one call.
 */
package com.lorradex.haptic;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.lorradex.autotest.PatternSet;
import com.lorradex.handler.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 1575, 39})
public class HapticController {

    public Context context;
    public final Vibrator vibrator;

    // Kept index-aligned: entry i of timings is the length in ms of step i, and entry i of
    // amplitudes is its strength from 0 to 255. Every add below appends to both lists together.
    public final List<Long> timings = new ArrayList<>();
    public final List<Integer> amplitudes = new ArrayList<>();

    // Timeline position in ms reached so far. Only addPause and addPulses advance it.
    public long cursor = 0L;
    public long totalLength = 0L;
    public List<HapticSegment> segments;

    public HapticController(Context context, PatternSet patternSet) {
        this.context = context;
        this.vibrator = VibrationHelper.getVibrator(context);
        this.segments = patternSet.getPatterns();
        // The timeline is built once here, so play can be called right after construction without
        // further setup.
        this.buildTimeline();
    }

    public void buildTimeline() {
        // Clearing first lets the timeline be rebuilt without steps from an earlier build piling
        // up.
        reset();

        if (segments == null || segments.isEmpty()) {
            return;
        }

        // Sắp xếp segments theo thời gian tăng dần
        Collections.sort(segments, new Comparator<HapticSegment>() {
            @Override
            public int compare(HapticSegment s1, HapticSegment s2) {
                return compareSegments(s1, s2);
            }

            public int compareSegments(HapticSegment s1, HapticSegment s2) {
                return Long.compare(s1.getTime(), s2.getTime());
            }
        });

        // Tính tổng thời lượng
        for (HapticSegment segment : segments) {
            // totalLength ends up as the largest time + duration of any segment, which is not
            // necessarily the end of the last-starting one.
            long end = segment.getTime() + segment.getDuration();
            if (end > totalLength) {
                totalLength = end;
            }
        }

        // Tạo timeline pulses + pauses
        for (HapticSegment segment : segments) {


            // If segments overlap, the cursor is already past this start time, so no pause is
            // added and the pulses follow straight on.
            if (cursor < segment.getTime()) {
                long pause = segment.getTime() - cursor;
                addPause(pause);
            }


            addPulses(segment.getDuration(), segment.getIntensity(), segment.getDensity());

        }

        // Phần còn lại (silence từ cursor đến totalLength)
        if (cursor < totalLength) {
            // Example: if the last pulses end at cursor 900 but another segment ends at 1200, a
            // 300 ms silent step is appended.
            long tail = totalLength - cursor;
            addPause(tail);


        }
    }

    public void play() {
        if (!VibrationHelper.canVibrate(context)) return;
        if (timings.isEmpty() || amplitudes.isEmpty()) return;

        long[] timingArray = toLongArray(timings);
        int[] amplitudeArray = toIntArray(amplitudes);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A repeat index of -1 plays the waveform once without looping.
                android.os.VibrationEffect effect = android.os.VibrationEffect.createWaveform(timingArray, amplitudeArray, -1);
                vibrator.vibrate(effect);
            } else vibrator.vibrate(100);
        } catch (Throwable it) {
            AppLog.logThrowable("HapticController", "playVibrate error", it);
        }
    }

    // Zero or negative lengths are skipped, so no empty step enters the lists.
    private void addPause(long duration) {
        if (duration > 0) {
            timings.add(duration);
            amplitudes.add(0);
            cursor += duration;
        }
    }

    // Writes one segment as alternating vibrate and silence steps, then moves the cursor by the
    // full segment duration. Example: duration 220, intensity 0.25, density 0.5 gives amplitude
    // 31, 220/22 = 10 and 10 × 0.5 = 5 pulses. That leaves 220 − 100 = 120 ms of gap, or 30 ms per
    // gap, so the steps are 20,30,20,30,20,30,20,30,20.
    private void addPulses(long duration, float intensity, float density) {
        float clampedIntensity = clamp(intensity, 0f, 1f);
        float clampedDensity = clamp(density, 0f, 1f);

        // Raising intensity to the power 1.5 makes low values weaker than a linear scale would:
        // 0.25 becomes 0.125, and 0.125 × 255 truncates to 31.
        int amplitude = (int) (255 * (float) Math.pow(clampedIntensity, 1.5));

        // Số pulses = (duration / 22) * density, tối thiểu 1
        int pulseCount = (int) ((int) (duration / 22) * clampedDensity);
        // A segment always gets at least one pulse. With duration 100 and density 0.1, 4 × 0.1
        // truncates to 0 and is raised to 1.
        pulseCount = Math.max(1, pulseCount);

        // Thời gian rung mỗi pulse
        final long pulseVibe = 20L;

        // Thời gian nghỉ tối thiểu giữa các pulses
        final long pulseMinGap = 2L;

        // Tính tổng thời gian cần chia cho gaps
        long totalVibe = pulseVibe * pulseCount;
        long totalGap = duration - totalVibe;

        for (int i = 0; i < pulseCount; i++) {
            timings.add(pulseVibe);
            amplitudes.add(amplitude);

            if (i < pulseCount - 1) {
                // Reached only when pulseCount is at least 2, so the divisor is never zero.
                long gapDuration = Math.max(pulseMinGap, totalGap / (pulseCount - 1));
                timings.add(gapDuration);
                amplitudes.add(0);
            }
        }

        cursor += duration;
    }

    // Leaves the segments list untouched and clears only the built timeline and its counters.
    public void reset() {
        timings.clear();
        amplitudes.clear();
        cursor = 0L;
        totalLength = 0L;
    }

    private long[] toLongArray(List<Long> list) {
        long[] arr = new long[list.size()];
        for (int i = 0; i < list.size(); i++) arr[i] = list.get(i);
        return arr;
    }

    private int[] toIntArray(List<Integer> list) {
        int[] arr = new int[list.size()];
        for (int i = 0; i < list.size(); i++) arr[i] = list.get(i);
        return arr;
    }

    private static float clamp(float value, float min, float max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

}
