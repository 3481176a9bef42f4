/*
 * Aggregates playback telemetry spans into per-session counters, reason lists and duration
 * samples, then renders them as one comma-separated key=value string. addSpan routes each span by
 * its name to a handler that increments counters and reads boolean or string attributes from the
 * span. toUTKVString later reads the fields in a fixed order and appends them through
 * appendWithComma, using avg and max for duration lists. The fields are plain ints and ArrayLists
 * with no locking, so callers must serialize addSpan and toUTKVString themselves, as
 * PlaybackSessionTracer does with its lock. Every method first checks the IpChange hook and, when
 * a replacement is registered for its id, forwards the call instead of running the code below it.
 */
package com.taobao.mediaplay.telemetry;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放会话汇总，按 Span 聚合统计，输出为 UT KV 单串。
 */
public class PlaybackSessionSummary {
    /**
     * Static hook read at the start of each method; when AndroidInstantRuntime.support accepts it
     * for the method's string id, the call goes through ipc$dispatch with this and the arguments
     * packed into an Object array.
     */
    private static transient IpChange $ipChange;
    /**
     * Stored and returned exactly as given, null included; toUTKVString does not write it.
     */
    private String playToken;

    // Instance lifecycle
    private int instanceCreateCount = 0;
    /**
     * Counts instance_create spans whose SUCCESS attribute is anything but Boolean.TRUE, so a span
     * with no such attribute counts as a failure.
     */
    private int instanceCreateFailedCount = 0;
    private int soLoadFailCount = 0;
    private int instanceReuseCount = 0;
    // Play/Pause/Resume
    private int playStartCount = 0;
    /**
     * Together with playStartFailCount this rises once per play_start_result span, so their sum
     * equals the number of result spans, which can differ from playStartCount because attempts and
     * results arrive as separate spans.
     */
    private int playStartSuccessCount = 0;
    private int playStartFailCount = 0;
    private int playResumeCount = 0;
    private int playResumeSuccessCount = 0;
    private int playResumeFailCount = 0;
    /**
     * Non-empty start reasons in arrival order with duplicates kept; written only when at least
     * one was recorded.
     */
    private final List<String> playStartReasons = new ArrayList<>();

    /**
     * pauseFailCount plus pauseSuccessCount always equals the number of play_pause_result spans,
     * while pauseCount counts play_pause_attempt spans.
     */
    private int pauseCount = 0;
    private int pauseFailCount = 0;
    private int pauseSuccessCount = 0;
    private final List<String> pauseReasons = new ArrayList<>();
    // Mute/Volume
    private int muteOnStartCount = 0;
    private int muteChangeCount = 0;
    private int muteSuccessCount = 0;
    private int muteExpectedMatchCount = 0;

    /**
     * volumeChangeCount counts attempt spans; the fail and success counters split each
     * volume_change_result span, with a missing success attribute counted as a failure.
     */
    private int volumeChangeCount = 0;
    private int volumeChangeFailCount = 0;
    private int volumeChangeSuccessCount = 0;
    // Seek/progress
    private int seekCount = 0;
    /**
     * seekInPauseCount and seekNormalCount split every seek_attempt span between them, so their
     * sum always equals seekCount.
     */
    private int seekInPauseCount = 0;
    private int seekNormalCount = 0;
    private int seekFailCount = 0;
    private int seekSuccessCount = 0;
    private int seekCompleteCount = 0;
    private int preciseSeekCount = 0;
    /**
     * Duration samples; toUTKVString writes their rounded mean and their maximum only when the
     * list has entries.
     */
    private final List<Long> seekDurations = new ArrayList<>();
    // Cover
    private int coverSetCount = 0;
    private int coverNeedDownloadCount = 0;
    private int coverDownloadSuccessCount = 0;
    private int coverDecodeFailCount = 0;
    // Preload
    private int preloadTriggeredCount = 0;
    private int preloadHitCount = 0;
    /**
     * Sample list whose rounded mean is written as avg_preload_ff_dur only when it has entries.
     */
    private final List<Long> preloadFirstFrameDurations = new ArrayList<>();
    // Warmup
    private int warmupTriggeredCount = 0;
    private int warmupSuccessCount = 0;
    /**
     * Filled only by successful warmup_live spans, so avg_warmup_dur averages successful warmups
     * only.
     */
    private final List<Long> warmupDurations = new ArrayList<>();
    // Switch
    private int switchStreamCount = 0;
    private int switchStreamFailCount = 0;
    /**
     * Written joined with commas when non-empty; the duration list below is written as its rounded
     * mean under the same condition.
     */
    private final List<String> switchStreamReasons = new ArrayList<>();
    private final List<Long> switchStreamDurations = new ArrayList<>();
    // Degrade
    private int degradeCount = 0;
    private int degradeFailCount = 0;
    private int degradeSuccCount = 0;
    /**
     * Unlike the start and pause reason lists, empty strings are kept here; only null is dropped.
     */
    private final List<String> degradeReasons = new ArrayList<>();
    // Thumbnail
    private int thumbnailLoadedCount = 0;
    private int thumbnailSuccessCount = 0;
    private int thumbnailTimeoutCount = 0;
    // Selection
    private final List<String> selectedResolutions = new ArrayList<>();
    private final List<String> selectedCodecs = new ArrayList<>();
    private final List<String> selectedProtocols = new ArrayList<>();
    private final List<String> selectionReasons = new ArrayList<>();

    public void setPlayToken(String playToken) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176032")) {
            $ipChange.ipc$dispatch("176032", new Object[]{this, playToken});
            return;
        }
        this.playToken = playToken;
    }

    /**
     * Dispatches on the span's name to one handler per known name; a name matching no case leaves
     * every field unchanged. durationMs is read once here and passed only to the handlers that
     * take it. A null span, or a null name in the String switch, throws NullPointerException,
     * which is why PlaybackSessionTracer drops null spans before calling.
     */
    public void addSpan(Span span) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175872")) {
            $ipChange.ipc$dispatch("175872", new Object[]{this, span});
            return;
        }
        String spanName = span.getName();
        long durationMs = span.getDurationMs();
        switch (spanName) {
            case "instance_create":
                handleInstanceCreate(span);
                break;
            case "play_start_attempt":
                handlePlayStartAttempt(span, durationMs);
                break;
            case "play_start_result":
                handlePlayStart(span, durationMs);
                break;
            case "play_resume_attempt":
                handlePlayResumeAttempt(span, durationMs);
                break;
            case "play_resume_result":
                handlePlayResume(span, durationMs);
                break;
            case "play_pause_attempt":
                handlePauseAttempt(span);
                break;
            case "play_pause_result":
                handlePause(span);
                break;
            case "mute_on_start":
                handleMuteOnStart(span);
                break;
            case "mute_attempt":
                handleMuteAttempt(span);
                break;
            case "mute_result":
                handleMuteChange(span);
                break;
            case "volume_change_attempt":
                handleVolumeChangeAttempt(span);
                break;
            case "volume_change_result":
                handleVolumeChange(span);
                break;
            case "seek_attempt":
                handleSeekAttempt(span);
                break;
            case "seek_result":
                handleSeek(span);
                break;
            case "seek_complete":
                handleSeekComplete(span);
                break;
            case "coverimage_set":
                handleCoverSet(span);
                break;
            case "preload_vod":
                handlePreloadVod(span, durationMs);
                break;
            case "warmup_live":
                handleWarmupLive(span, durationMs);
                break;
            case "switch_stream":
                handleSwitchStream(span, durationMs);
                break;
            case "degrade_attempt":
                handleDegradeAttempt(span);
                break;
            case "degrade_error":
                handleDegradeError(span);
                break;
            case "thumbnail_load":
                handleThumbnailLoad(span);
                break;
            case "select_stream":
                handleSelectStream(span);
                break;
            case "mixed_audio":
                handleMixedAudio(span);
                break;
        }
    }


    /**
     * Instance创建
     */
    private void handleInstanceCreate(Span span) {
        // The three attribute checks are independent, so one span can add to the failure, so-load
        // and reuse counters at once, and instanceCreateCount rises for every span. Example:
        // SUCCESS absent and SO_LOAD_ERROR true give create 1, failed 1, so-load 1, reuse 0.
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175917")) {
            $ipChange.ipc$dispatch("175917", new Object[]{this, span});
            return;
        }
        instanceCreateCount++;
        Object success = span.getAttribute(AttributesKeys.SUCCESS);
        // Boolean.TRUE.equals treats null and any non-Boolean value as not true, so an untagged
        // span counts as failed.
        if (!Boolean.TRUE.equals(success)) {
            instanceCreateFailedCount++;
        }

        Object soLoadError = span.getAttribute(AttributesKeys.SO_LOAD_ERROR);
        if (Boolean.TRUE.equals(soLoadError)) {
            soLoadFailCount++;
        }
        Object reused = span.getAttribute(AttributesKeys.REUSED);
        if (Boolean.TRUE.equals(reused)) {
            instanceReuseCount++;
        }
    }

    /**
     * 播放开始调用次数
     */
    private void handlePlayStartAttempt(Span span, long durationMs) {
        // Only counts the call; no span attribute is read.
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175972")) {
            $ipChange.ipc$dispatch("175972", new Object[]{this, span, durationMs});
            return;
        }
        playStartCount++;
    }

    /**
     * 播放开始成功、失败
     */
    private void handlePlayStart(Span span, long durationMs) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175964")) {
            $ipChange.ipc$dispatch("175964", new Object[]{this, span, durationMs});
            return;
        }
        // Any value other than Boolean.TRUE, a missing attribute included, lands in
        // playStartFailCount.
        Object success = span.getAttribute(AttributesKeys.PLAY_START_SUCCESS);
        if (Boolean.TRUE.equals(success)) {
            playStartSuccessCount++;
        } else {
            playStartFailCount++;
        }
        String reason = span.getAttribute(AttributesKeys.PLAY_START_REASON);
        // Null and empty reasons are skipped so the joined output has no blank entries; a reason
        // is kept whether the start succeeded or failed.
        if (reason != null && !reason.isEmpty()) {
            playStartReasons.add(reason);
        }
    }

    /**
     * 恢复播放尝试次数
     */
    private void handlePlayResumeAttempt(Span span, long durationMs) {
        // Counts each play_resume_attempt span; success and failure come from separate
        // play_resume_result spans.
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175956")) {
            $ipChange.ipc$dispatch("175956", new Object[]{this, span, durationMs});
            return;
        }
        playResumeCount++;
    }

    /**
     * 恢复播放结果成功、失败
     */
    private void handlePlayResume(Span span, long durationMs) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175948")) {
            $ipChange.ipc$dispatch("175948", new Object[]{this, span, durationMs});
            return;
        }
        // Resume results split into success and fail the same way as start results, but no reason
        // is collected.
        Object success = span.getAttribute(AttributesKeys.PLAY_RESUME_SUCCESS);
        if (Boolean.TRUE.equals(success)) {
            playResumeSuccessCount++;
        } else {
            playResumeFailCount++;
        }
    }


    /**
     * 暂停播放尝试次数
     */
    private void handlePauseAttempt(Span span) {
        // Counts each play_pause_attempt span; outcomes arrive through handlePause.
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175945")) {
            $ipChange.ipc$dispatch("175945", new Object[]{this, span});
            return;
        }
        pauseCount++;
    }

    /**
     * 暂停播放结果
     */
    private void handlePause(Span span) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175938")) {
            $ipChange.ipc$dispatch("175938", new Object[]{this, span});
            return;
        }
        // A missing PAUSE_SUCCESS attribute counts as a failed pause.
        Object success = span.getAttribute(AttributesKeys.PAUSE_SUCCESS);
        if (!Boolean.TRUE.equals(success)) {
            pauseFailCount++;
        } else {
            pauseSuccessCount++;
        }
        String reason = span.getAttribute(AttributesKeys.PAUSE_REASON);
        // Same rule as for start reasons: null and empty are skipped, and the reason is kept for
        // both outcomes.
        if (reason != null && !reason.isEmpty()) {
            pauseReasons.add(reason);
        }
    }


    /**
     * 播放开始即设置静音
     */
    private void handleMuteOnStart(Span span) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175932")) {
            $ipChange.ipc$dispatch("175932", new Object[]{this, span});
            return;
        }
        muteOnStartCount++;
    }

    /**
     * 静音请求
     */
    private void handleMuteAttempt(Span span) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175920")) {
            $ipChange.ipc$dispatch("175920", new Object[]{this, span});
            return;
        }
        muteChangeCount++;
    }
    /**
     * 静音状态结果
     */
    private void handleMuteChange(Span span) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175926")) {
            $ipChange.ipc$dispatch("175926", new Object[]{this, span});
            return;
        }
        // Only successes are counted; a result that is not Boolean.TRUE changes no field.
        Object success = span.getAttribute(AttributesKeys.VOLUME_CHANGE_SUCCESS);
        if (Boolean.TRUE.equals(success)) {
            muteSuccessCount++;
        }
    }

    /**
     * 音量变化请求
     */
    private void handleVolumeChangeAttempt(Span span) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176012")) {
            $ipChange.ipc$dispatch("176012", new Object[]{this, span});
            return;
        }
        // Written as volume_change_count; outcomes are counted separately in handleVolumeChange.
        volumeChangeCount++;
    }
    /**
     * 音量变化结果
     */
    private void handleVolumeChange(Span span) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176007")) {
            $ipChange.ipc$dispatch("176007", new Object[]{this, span});
            return;
        }
        Object success = span.getAttribute(AttributesKeys.VOLUME_CHANGE_SUCCESS);
        if (!Boolean.TRUE.equals(success)) {
            volumeChangeFailCount++;
        } else {
            volumeChangeSuccessCount++;
        }
    }

    /**
     * seek请求
     */
    private void handleSeekAttempt(Span span) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175989")) {
            $ipChange.ipc$dispatch("175989", new Object[]{this, span});
            return;
        }
        seekCount++;
        // SEEK_IN_PAUSE_TYPE is treated as a flag: only Boolean.TRUE counts as an in-pause seek,
        // anything else, missing included, as normal. Example: three attempts with one flagged
        // true give seekCount 3, in-pause 1, normal 1 plus 1, so 2.
        Object seekInPauseTypeObject = span.getAttribute(AttributesKeys.SEEK_IN_PAUSE_TYPE);
        if (Boolean.TRUE.equals(seekInPauseTypeObject)) {
            seekInPauseCount++;
        } else {
            seekNormalCount++;
        }
    }

    /**
     * seek后结果
     */
    private void handleSeek(Span span) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175984")) {
            $ipChange.ipc$dispatch("175984", new Object[]{this, span});
            return;
        }
        // Outcomes from seek_result spans; a missing SEEK_SUCCESS counts as a failure.
        Object success = span.getAttribute(AttributesKeys.SEEK_SUCCESS);
        if (!Boolean.TRUE.equals(success)) {
            seekFailCount++;
        } else {
            seekSuccessCount++;
        }
    }

    /**
     * seek完成
     */
    private void handleSeekComplete(Span span) {
        // Counted apart from seek results and written as seek_complete_count.
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175992")) {
            $ipChange.ipc$dispatch("175992", new Object[]{this, span});
            return;
        }
        seekCompleteCount++;
    }

    /**
     * 直播预热
     */
    private void handleWarmupLive(Span span, long durationMs) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176014")) {
            $ipChange.ipc$dispatch("176014", new Object[]{this, span, durationMs});
            return;
        }
        // Every warmup_live span counts as triggered, but only successful ones add to the success
        // count and the duration list. Example: spans of 200 success, 500 failure and 300 success
        // give triggered 3, success 2, durations [200, 300] and avg_warmup_dur 250.
        warmupTriggeredCount++;
        Object success = span.getAttribute(AttributesKeys.WARMUP_SUCCESS);
        if (Boolean.TRUE.equals(success)) {
            warmupSuccessCount++;
            warmupDurations.add(durationMs);
        }
    }

    /**
     * 降级操作
     */
    private void handleDegradeAttempt(Span span) {
        // Counts degrade_attempt spans; results are split in handleDegradeError.
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175909")) {
            $ipChange.ipc$dispatch("175909", new Object[]{this, span});
            return;
        }
        degradeCount++;
    }

    /**
     * 降级结果
     */
    private void handleDegradeError(Span span) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175914")) {
            $ipChange.ipc$dispatch("175914", new Object[]{this, span});
            return;
        }
        // A missing DEGRADE_SUCCESS counts as a failed degrade.
        Object success = span.getAttribute(AttributesKeys.DEGRADE_SUCCESS);
        if (!Boolean.TRUE.equals(success)) {
            degradeFailCount++;
        } else {
            degradeSuccCount++;
        }
        String reason = span.getAttribute(AttributesKeys.DEGRADE_REASON);

        // Only null is dropped, so an empty reason is stored and shows as an empty entry between
        // commas in degrade_reasons.
        if (reason != null) {
            degradeReasons.add(reason);
        }
    }

    // ===== UT KV single string output (comma-separated) =====
    public String toUTKVString() {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176036")) {
            return (String) $ipChange.ipc$dispatch("176036", new Object[]{this});
        }
        // Keys come out in a fixed order. Every counter is written even when zero, because
        // String.valueOf gives "0", which appendWithComma accepts, while list-based keys appear
        // only when their list has entries. A fresh summary starts with
        // inst_create_count=0,inst_create_fail_count=0,so_load_fail_count=0.
        StringBuilder sb = new StringBuilder();
        // Instance lifecycle
        appendWithComma(sb, "inst_create_count", String.valueOf(instanceCreateCount));
        appendWithComma(sb, "inst_create_fail_count", String.valueOf(instanceCreateFailedCount));
        appendWithComma(sb, "so_load_fail_count", String.valueOf(soLoadFailCount));
        appendWithComma(sb, "instance_reuse_count", String.valueOf(instanceReuseCount));
        // Play/Pause/Resume
        appendWithComma(sb, "play_start_count", String.valueOf(playStartCount));
        appendWithComma(sb, "play_start_success_count", String.valueOf(playStartSuccessCount));
        appendWithComma(sb, "play_start_fail_count", String.valueOf(playStartFailCount));
        appendWithComma(sb, "play_resume_count", String.valueOf(playResumeCount));
        appendWithComma(sb, "play_resume_success_count", String.valueOf(playResumeSuccessCount));
        appendWithComma(sb, "play_resume_fail_count", String.valueOf(playResumeFailCount));
        if (!playStartReasons.isEmpty()) {
            // List values are joined with the same comma that separates pairs, so reasons a and b
            // render as play_start_reasons=a,b and a reader splitting on commas sees b as a token
            // without an '='.
            appendWithComma(sb, "play_start_reasons", String.join(",", playStartReasons));
        }
        appendWithComma(sb, "pause_count", String.valueOf(pauseCount));
        appendWithComma(sb, "pause_fail_count", String.valueOf(pauseFailCount));
        appendWithComma(sb, "pause_succ_count", String.valueOf(pauseSuccessCount));
        if (!pauseReasons.isEmpty()) {
            appendWithComma(sb, "pause_reasons", String.join(",", pauseReasons));
        }
        // Mute/Volume
        appendWithComma(sb, "mute_on_start_count", String.valueOf(muteOnStartCount));
        appendWithComma(sb, "mute_success_count", String.valueOf(muteSuccessCount));
        appendWithComma(sb, "mute_expected_match_count", String.valueOf(muteExpectedMatchCount));

        appendWithComma(sb, "volume_change_count", String.valueOf(volumeChangeCount));
        appendWithComma(sb, "volume_change_fail_count", String.valueOf(volumeChangeFailCount));
        appendWithComma(sb, "volume_change_succ_count", String.valueOf(volumeChangeSuccessCount));
        // Seek/progress
        appendWithComma(sb, "seek_count_span", String.valueOf(seekCount));
        appendWithComma(sb, "seek_fail_count", String.valueOf(seekFailCount));
        appendWithComma(sb, "seek_succ_count", String.valueOf(seekSuccessCount));
        appendWithComma(sb, "seek_in_pause_count", String.valueOf(seekInPauseCount));
        appendWithComma(sb, "seek_normal_count", String.valueOf(seekNormalCount));
        appendWithComma(sb, "seek_complete_count", String.valueOf(seekCompleteCount));
        appendWithComma(sb, "precise_seek_count", String.valueOf(preciseSeekCount));
        if (!seekDurations.isEmpty()) {
            // avg and max are only reached here with non-empty lists, so their orElse(0) fallback
            // does not apply to this output.
            appendWithComma(sb, "avg_seek_dur", String.valueOf(avg(seekDurations)));
            appendWithComma(sb, "max_seek_dur", String.valueOf(max(seekDurations)));
        }
        // Cover
        appendWithComma(sb, "cover_set_count", String.valueOf(coverSetCount));
        appendWithComma(sb, "cover_need_dl_count", String.valueOf(coverNeedDownloadCount));
        appendWithComma(sb, "cover_dl_success_count", String.valueOf(coverDownloadSuccessCount));
        appendWithComma(sb, "cover_decode_fail_count", String.valueOf(coverDecodeFailCount));
        // Preload
        appendWithComma(sb, "preload_triggered_count", String.valueOf(preloadTriggeredCount));
        appendWithComma(sb, "preload_hit_count", String.valueOf(preloadHitCount));
        if (!preloadFirstFrameDurations.isEmpty()) {
            appendWithComma(sb, "avg_preload_ff_dur", String.valueOf(avg(preloadFirstFrameDurations)));
        }
        // Warmup
        appendWithComma(sb, "warmup_triggered_count", String.valueOf(warmupTriggeredCount));
        appendWithComma(sb, "warmup_success_count", String.valueOf(warmupSuccessCount));
        if (!warmupDurations.isEmpty()) {
            appendWithComma(sb, "avg_warmup_dur", String.valueOf(avg(warmupDurations)));
        }
        // Switch
        appendWithComma(sb, "switch_stream_count", String.valueOf(switchStreamCount));
        appendWithComma(sb, "switch_stream_fail_count", String.valueOf(switchStreamFailCount));
        if (!switchStreamReasons.isEmpty()) {
            appendWithComma(sb, "switch_stream_reasons", String.join(",", switchStreamReasons));
        }
        if (!switchStreamDurations.isEmpty()) {
            appendWithComma(sb, "avg_switch_dur", String.valueOf(avg(switchStreamDurations)));
        }
        // Degrade
        appendWithComma(sb, "degrade_count", String.valueOf(degradeCount));
        appendWithComma(sb, "degrade_fail_count", String.valueOf(degradeFailCount));
        appendWithComma(sb, "degrade_succ_count", String.valueOf(degradeSuccCount));
        if (!degradeReasons.isEmpty()) {
            appendWithComma(sb, "degrade_reasons", String.join(",", degradeReasons));
        }
        // Thumbnail
        appendWithComma(sb, "thumbnail_loaded_count", String.valueOf(thumbnailLoadedCount));
        appendWithComma(sb, "thumbnail_success_count", String.valueOf(thumbnailSuccessCount));
        appendWithComma(sb, "thumbnail_timeout_count", String.valueOf(thumbnailTimeoutCount));
        // Selection
        if (!selectedResolutions.isEmpty()) {
            appendWithComma(sb, "sel_resolutions", String.join(",", selectedResolutions));
        }
        if (!selectedCodecs.isEmpty()) {
            appendWithComma(sb, "sel_codecs", String.join(",", selectedCodecs));
        }
        if (!selectedProtocols.isEmpty()) {
            appendWithComma(sb, "sel_protocols", String.join(",", selectedProtocols));
        }
        if (!selectionReasons.isEmpty()) {
            appendWithComma(sb, "sel_reasons", String.join(",", selectionReasons));
        }
        return sb.toString();
    }

    private void appendWithComma(StringBuilder sb, String key, String value) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175887")) {
            $ipChange.ipc$dispatch("175887", new Object[]{this, sb, key, value});
            return;
        }
        // A null or empty value drops the whole pair, key included.
        if (value == null || value.isEmpty()) {
            return;
        }
        // The separator depends only on whether the builder already holds text: appending a=1 then
        // b=2 to an empty builder gives a=1,b=2, with no leading or trailing comma.
        if (sb.length() > 0) {
            sb.append(',');
        }
        sb.append(key).append('=').append(value);
    }

    private long avg(List<Long> list) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175895")) {
            return ((Long) $ipChange.ipc$dispatch("175895", new Object[]{this, list})).longValue();
        }
        // Averages as a double, then rounds half up to a whole number: [10, 15] gives 12.5 and
        // returns 13; an empty list gives 0.
        return (long) Math.round(list.stream().mapToLong(Long::longValue).average().orElse(0));
    }

    private long max(List<Long> list) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176022")) {
            return ((Long) $ipChange.ipc$dispatch("176022", new Object[]{this, list})).longValue();
        }
        // An empty list gives 0, which cannot be told apart from a real maximum of 0.
        return list.stream().mapToLong(Long::longValue).max().orElse(0);
    }

    private String nonNull(String value) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176027")) {
            return (String) $ipChange.ipc$dispatch("176027", new Object[]{this, value});
        }
        // Maps null to the literal "unknown" and returns any other string, the empty string
        // included, unchanged.
        return value == null ? "unknown" : value;
    }

    public String getPlayToken() {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175902")) {
            return (String) $ipChange.ipc$dispatch("175902", new Object[]{this});
        }
        return playToken;
    }

    private void handleCoverSet(Span span) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175904")) {
            $ipChange.ipc$dispatch("175904", new Object[]{this, span});
        }
    }

    private void handleMixedAudio(Span span) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175918")) {
            $ipChange.ipc$dispatch("175918", new Object[]{this, span});
        }
    }

    private void handlePreloadVod(Span span, long durationMs) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175978")) {
            $ipChange.ipc$dispatch("175978", new Object[]{this, span, durationMs});
        }
    }

    private void handleSelectStream(Span span) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175996")) {
            $ipChange.ipc$dispatch("175996", new Object[]{this, span});
        }
    }

    private void handleSwitchStream(Span span, long durationMs) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "175999")) {
            $ipChange.ipc$dispatch("175999", new Object[]{this, span, durationMs});
        }
    }

    private void handleThumbnailLoad(Span span) {
        IpChange $ipChange = PlaybackSessionSummary.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "176004")) {
            $ipChange.ipc$dispatch("176004", new Object[]{this, span});
        }
    }
}
