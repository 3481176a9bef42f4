/*
 * Turns a newline-separated block of "key: value" performance records into one statistics object
 * and commits it to AppMonitor in a single call. recordPerfData is the entry point: it builds a
 * fresh RTQPerfMonitor and routes each recognised key to the matching setter. It parses the text
 * as a String, boolean, int or long to suit that field, then logs the filled object through
 * toString and calls commitStat. The @Monitor annotation gives the module and monitor point, and
 * @Dimension or @Measure on each public field marks it as a dimension or a measure. Three static
 * helpers read foreground state, connectivity and network type, falling back to fixed answers if
 * the network library throws; no state is shared between calls.
 */
package com.taobao.android.rtqandroid.monitor;

import androidx.annotation.Keep;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.Dimension;
import anet.channel.statist.Measure;
import anet.channel.statist.Monitor;
import anet.channel.statist.StatObject;
import anet.channel.status.NetworkStatusHelper;

import com.taobao.android.rtqandroid.RTQLog;

@Monitor(module = "RTQAndroid", monitorPoint = "RTQPerf")
public class RTQPerfMonitor extends StatObject {
    /**
     * Log tag shared by the per-field parse failure message, the pre-commit dump and the commit
     * failure message in recordPerfData.
     */
    private static final String TAG = "RTQPerfMonitor";
    /**
     * String and boolean dimensions; in recordPerfData each is filled only when a line's trimmed
     * key equals the field name exactly, so an absent key leaves null for strings and false for
     * booleans.
     */
    @Dimension public String service_name;
    @Dimension public String host;
    @Dimension public String ip;
    /**
     * foreground and net_available are parsed with Boolean.parseBoolean, so only "true" in any
     * letter case yields true, while "1" or "yes" yield false.
     */
    @Dimension public boolean foreground;
    @Dimension public boolean net_available;
    /**
     * Copied verbatim after trimming; no check is made against the value getNetworkType would
     * return.
     */
    @Dimension public String disconnect_net_type;

    /**
     * Long measures; recordPerfData fills each with Long.parseLong of the value text, and a
     * missing key or an unparsable value leaves 0 on the fresh instance, so a reported 0 cannot be
     * told apart from a value that never arrived.
     */
    @Measure public long start_connect_time;
    @Measure public long connect_internal_time;
    @Measure public long resolve_ip_start_time;
    @Measure public long resolve_ip_time;
    @Measure public long rtq_initialize_client_start_time;
    @Measure public long rtq_initialize_client_end_time;
    @Measure public long create_dir_start_time;
    @Measure public long create_dir_end_time;
    @Measure public long call_native_end_time;
    @Measure public long connected_time;
    @Measure public long datachannel_open_time;
    @Measure public long subscribe_video_time;
    @Measure public long subscribe_audio_time;
    @Measure public long disconnect_time;
    @Measure public long instance_destroy_time;

    /**
     * Parsed with Long.parseLong like the group above, so these must be whole numbers in the text.
     */
    @Measure public long uplink_first_audio_time;
    @Measure public long uplink_first_video_time;
    @Measure public long uplink_first_message_time;
    @Measure public long receive_first_audio_time;
    @Measure public long receive_first_message_time;
    @Measure public long play_first_audio_time;

    /**
     * The three frame size fields are longs as well, so a decimal average such as "1024.5" fails
     * Long.parseLong, is logged, and the field stays 0.
     */
    @Measure public long record_first_audio_time;
    @Measure public long record_first_video_time;
    @Measure public long first_video_frame_size_bytes;
    @Measure public long max_video_frame_size_bytes;
    @Measure public long avg_video_frame_size_bytes;
    @Measure public long start_microphone_time;
    @Measure public long microphone_init_end_time;

    /**
     * A dimension placed among the measures; it is stored after trimming, so "fail_reason:
     * timeout: 3s" keeps the inner ": " and stores "timeout: 3s".
     */
    @Dimension public String fail_reason;
    /**
     * Int measures parsed with Integer.parseInt; a value outside the int range, for example
     * 3000000000, throws NumberFormatException, is logged and leaves the field at 0.
     */
    @Measure public int err_code;
    @Measure public int send_count;
    @Measure public int lost_count;
    @Measure public int tlp_count;
    /**
     * srtt is a long while its neighbours are ints, and its case in recordPerfData uses
     * Long.parseLong accordingly.
     */
    @Measure public long srtt;

    /**
     * aver_delay, conn_err and is_timeout are ints even though their cases sit in the long group
     * of recordPerfData, where they are parsed with Integer.parseInt.
     */
    @Measure public int aver_delay;
    @Measure public int conn_err;
    @Measure public int is_timeout;
    @Measure public long quic_handshake_time;
    @Measure public int early_data_flag;

    /**
     * recv_count is int like send_count and lost_count; nothing here relates the counts to each
     * other or checks that lost_count is at most send_count.
     */
    @Measure public int recv_count;
    @Measure public int retry_index;
    @Measure public int retry_connect_count;
    @Dimension public String quic_id;
    /**
     * bind_cellular is the one boolean that accepts "1" as true as well as "true"; its outcome is
     * reported separately as the int bind_cellular_result.
     */
    @Dimension public boolean bind_cellular;
    @Measure public int bind_cellular_result;
    /**
     * Filled from an integer rather than a word: any non-zero number gives true, so "2" or "-1"
     * give true, while the text "true" throws NumberFormatException and leaves it false.
     */
    @Dimension public boolean is_network_dns;
    @Measure public int enable_track_stream_audio;
    @Measure public int conn_params_length;
    /**
     * time_sync_code is an int; time_offset and the two microsecond-suffixed values are longs, and
     * Long.parseLong accepts a leading minus, so "-35" stores -35 for time_offset.
     */
    @Measure public int time_sync_code;
    @Measure public long time_offset;
    @Measure public long time_sync_rtt_us;
    @Measure public long time_sync_server_time_us;

    /**
     * Longs for the client-side text timings and the business start and end marks, each parsed
     * independently with no ordering check between them.
     */
    @Measure public long receive_first_llm_text_time;
    @Measure public long receive_last_llm_text_time;
    @Measure public long receive_first_asr_text_time;
    @Measure public long start_biz_time;
    @Measure public long end_biz_time;
    @Measure public long reach_target_server_time;
    @Measure public long server_receive_first_audio_time;
    @Measure public long server_receive_audio_end_time;
    @Measure public long server_receive_first_text_time;
    @Measure public long server_receive_first_video_time;
    @Measure public long start_asr_time;
    @Measure public long server_vad_start_time;
    @Measure public long server_vad_end_time;
    @Measure public long start_llm_time;
    @Measure public long server_asr_first_partial_time;
    @Measure public long server_llm_first_token_time;
    @Measure public long server_tts_first_pcm_time;
    @Measure public long server_asr_complete_time;
    /**
     * first_error_code is an int in the middle of long fields, so its case uses Integer.parseInt
     * and an out-of-range value is dropped with a log.
     */
    @Measure public int first_error_code;
    /**
     * The four moq_server values are longs parsed the same way as the server timings above.
     */
    @Measure public long moq_server_create_time;
    @Measure public long moq_server_on_client_setup_begin_time;
    @Measure public long moq_server_setup_written_time;
    @Measure public long moq_server_on_client_setup_end_time;

    /**
     * Identifier dimensions stored as trimmed text; is_reconnect is a String, not a boolean, so
     * whatever follows its key, such as "1" or "true", is reported unchanged.
     */
    @Dimension public String session_id;
    @Dimension public String is_reconnect;
    @Dimension public String engine_id;
    @Dimension public String engine_connect_id;

    /**
     * Plain setters, one per field, with no checks or conversion; recordPerfData calls exactly one
     * of them per recognised line, so a key repeated in the input ends with the last value that
     * parsed successfully.
     */
    public void setStartConnectTime(long start_connect_time) {
        this.start_connect_time = start_connect_time;
    }

    public void setConnectInternalTime(long connect_internal_time) {
        this.connect_internal_time = connect_internal_time;
    }

    /**
     * The resolve start value and the resolve duration value are set by separate keys; nothing
     * here derives one from the other.
     */
    public void setResolveIpStartTime(long resolve_ip_start_time) {
        this.resolve_ip_start_time = resolve_ip_start_time;
    }

    public void setResolveIpTime(long resolve_ip_time) {
        this.resolve_ip_time = resolve_ip_time;
    }

    public void setRtqInitializeClientStartTime(long rtq_initialize_client_start_time) {
        this.rtq_initialize_client_start_time = rtq_initialize_client_start_time;
    }

    public void setRtqInitializeClientEndTime(long rtq_initialize_client_end_time) {
        this.rtq_initialize_client_end_time = rtq_initialize_client_end_time;
    }

    public void setCreateDirStartTime(long create_dir_start_time) {
        this.create_dir_start_time = create_dir_start_time;
    }

    public void setCreateDirEndTime(long create_dir_end_time) {
        this.create_dir_end_time = create_dir_end_time;
    }

    public void setCallNativeEndTime(long call_native_end_time) {
        this.call_native_end_time = call_native_end_time;
    }

    public void setConnectedTime(long connected_time) {
        this.connected_time = connected_time;
    }

    public void setDatachannelOpenTime(long datachannel_open_time) {
        this.datachannel_open_time = datachannel_open_time;
    }

    public void setSubscribeVideoTime(long subscribe_video_time) {
        this.subscribe_video_time = subscribe_video_time;
    }

    public void setSubscribeAudioTime(long subscribe_audio_time) {
        this.subscribe_audio_time = subscribe_audio_time;
    }

    public void setDisconnectTime(long disconnect_time) {
        this.disconnect_time = disconnect_time;
    }

    public void setInstanceDestroyTime(long instance_destroy_time) {
        this.instance_destroy_time = instance_destroy_time;
    }

    public void setUplinkFirstAudioTime(long uplink_first_audio_time) {
        this.uplink_first_audio_time = uplink_first_audio_time;
    }

    public void setUplinkFirstVideoTime(long uplink_first_video_time) {
        this.uplink_first_video_time = uplink_first_video_time;
    }

    public void setUplinkFirstMessageTime(long uplink_first_message_time) {
        this.uplink_first_message_time = uplink_first_message_time;
    }

    public void setReceiveFirstAudioTime(long receive_first_audio_time) {
        this.receive_first_audio_time = receive_first_audio_time;
    }

    public void setReceiveFirstMessageTime(long receive_first_message_time) {
        this.receive_first_message_time = receive_first_message_time;
    }

    public void setPlayFirstAudioTime(long play_first_audio_time) {
        this.play_first_audio_time = play_first_audio_time;
    }

    public void setRecordFirstAudioTime(long record_first_audio_time) {
        this.record_first_audio_time = record_first_audio_time;
    }

    public void setRecordFirstVideoTime(long record_first_video_time) {
        this.record_first_video_time = record_first_video_time;
    }

    /**
     * Frame size setters take the already parsed long; there is no check that first or average is
     * at most max.
     */
    public void setFirstVideoFrameSizeBytes(long first_video_frame_size_bytes) {
        this.first_video_frame_size_bytes = first_video_frame_size_bytes;
    }

    public void setMaxVideoFrameSizeBytes(long max_video_frame_size_bytes) {
        this.max_video_frame_size_bytes = max_video_frame_size_bytes;
    }

    public void setAvgVideoFrameSizeBytes(long avg_video_frame_size_bytes) {
        this.avg_video_frame_size_bytes = avg_video_frame_size_bytes;
    }

    public void setStartMicrophoneTime(long start_microphone_time) {
        this.start_microphone_time = start_microphone_time;
    }

    public void setMicrophoneInitEndTime(long microphone_init_end_time) {
        this.microphone_init_end_time = microphone_init_end_time;
    }

    /**
     * String setters accept any value unchanged; when called from recordPerfData the value is
     * already trimmed and never null, because split and trim always return non-null strings.
     */
    public void setServiceName(String service_name) {
        this.service_name = service_name;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Boolean setters take the value as converted by the caller; each case in recordPerfData
     * applies its own rule for what text counts as true.
     */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setNetAvailable(boolean net_available) {
        this.net_available = net_available;
    }

    public void setDisconnectNetType(String disconnect_net_type) {
        this.disconnect_net_type = disconnect_net_type;
    }

    /**
     * err_code and fail_reason are set independently, so a record can carry a code without a
     * reason or the reverse.
     */
    public void setErrCode(int err_code) {
        this.err_code = err_code;
    }

    public void setFailReason(String fail_reason) {
        this.fail_reason = fail_reason;
    }

    public void setSendCount(int send_count) {
        this.send_count = send_count;
    }

    public void setLostCount(int lost_count) {
        this.lost_count = lost_count;
    }

    public void setTlpCount(int tlp_count) {
        this.tlp_count = tlp_count;
    }

    public void setSrtt(long srtt) {
        this.srtt = srtt;
    }

    /**
     * early_data_flag is stored as an int, not a boolean, so any integer in the text is kept as
     * given.
     */
    public void setEarlyDataFlag(int early_data_flag) {
        this.early_data_flag = early_data_flag;
    }

    public void setRecvCount(int recv_count) {
        this.recv_count = recv_count;
    }

    public void setConnErr(int conn_err) {
        this.conn_err = conn_err;
    }

    public void setAverDelay(int aver_delay) {
        this.aver_delay = aver_delay;
    }

    public void setIsTimeout(int is_timeout) {
        this.is_timeout = is_timeout;
    }

    public void setQuicHandshakeTime(long quic_handshake_time) {
        this.quic_handshake_time = quic_handshake_time;
    }

    /**
     * retry_index and retry_connect_count are separate ints with no check that the index stays
     * below the count.
     */
    public void setRetryIndex(int retry_index) {
        this.retry_index = retry_index;
    }

    public void setRetryConnectCount(int retry_connect_count) {
        this.retry_connect_count = retry_connect_count;
    }

    public void setQuicId(String quic_id) {
        this.quic_id = quic_id;
    }

    /**
     * Receives true for "1" or "true" from recordPerfData; the matching int result is set through
     * setBindCellularResult.
     */
    public void setBindCellular(boolean bind_cellular) {
        this.bind_cellular = bind_cellular;
    }

    public void setBindCellularResult(int bind_cellular_result) {
        this.bind_cellular_result = bind_cellular_result;
    }

    /**
     * Receives true for any non-zero integer from recordPerfData.
     */
    public void setIsNetworkDns(boolean is_network_dns) {
        this.is_network_dns = is_network_dns;
    }

    public void setEnableTrackStreamAudio(int enable_track_stream_audio) {
        this.enable_track_stream_audio = enable_track_stream_audio;
    }

    public void setConnParamsLength(int conn_params_length) {
        this.conn_params_length = conn_params_length;
    }

    /**
     * The time sync setters store code, offset, round-trip and server time independently; no
     * offset is computed from the round-trip here.
     */
    public void setTimeSyncCode(int time_sync_code) {
        this.time_sync_code = time_sync_code;
    }

    public void setTimeOffset(long time_offset) {
        this.time_offset = time_offset;
    }

    public void setTimeSyncRttUs(long time_sync_rtt_us) {
        this.time_sync_rtt_us = time_sync_rtt_us;
    }

    public void setTimeSyncServerTimeUs(long time_sync_server_time_us) {
        this.time_sync_server_time_us = time_sync_server_time_us;
    }

    public void setReceiveFirstLlmTextTime(long receive_first_llm_text_time) {
        this.receive_first_llm_text_time = receive_first_llm_text_time;
    }

    public void setReceiveLastLlmTextTime(long receive_last_llm_text_time) {
        this.receive_last_llm_text_time = receive_last_llm_text_time;
    }

    public void setReceiveFirstAsrTextTime(long receive_first_asr_text_time) {
        this.receive_first_asr_text_time = receive_first_asr_text_time;
    }

    public void setStartBizTime(long start_biz_time) {
        this.start_biz_time = start_biz_time;
    }

    public void setEndBizTime(long end_biz_time) {
        this.end_biz_time = end_biz_time;
    }

    public void setReachTargetServerTime(long reach_target_server_time) {
        this.reach_target_server_time = reach_target_server_time;
    }

    public void setServerReceiveFirstAudioTime(long server_receive_first_audio_time) {
        this.server_receive_first_audio_time = server_receive_first_audio_time;
    }

    public void setServerReceiveAudioEndTime(long server_receive_audio_end_time) {
        this.server_receive_audio_end_time = server_receive_audio_end_time;
    }

    public void setServerReceiveFirstTextTime(long server_receive_first_text_time) {
        this.server_receive_first_text_time = server_receive_first_text_time;
    }

    public void setServerReceiveFirstVideoTime(long server_receive_first_video_time) {
        this.server_receive_first_video_time = server_receive_first_video_time;
    }

    public void setStartAsrTime(long start_asr_time) {
        this.start_asr_time = start_asr_time;
    }

    public void setServerVadStartTime(long server_vad_start_time) {
        this.server_vad_start_time = server_vad_start_time;
    }

    public void setServerVadEndTime(long server_vad_end_time) {
        this.server_vad_end_time = server_vad_end_time;
    }

    public void setStartLlmTime(long start_llm_time) {
        this.start_llm_time = start_llm_time;
    }

    public void setServerAsrFirstPartialTime(long server_asr_first_partial_time) {
        this.server_asr_first_partial_time = server_asr_first_partial_time;
    }

    public void setServerLlmFirstTokenTime(long server_llm_first_token_time) {
        this.server_llm_first_token_time = server_llm_first_token_time;
    }

    public void setServerTtsFirstPcmTime(long server_tts_first_pcm_time) {
        this.server_tts_first_pcm_time = server_tts_first_pcm_time;
    }

    public void setServerAsrCompleteTime(long server_asr_complete_time) {
        this.server_asr_complete_time = server_asr_complete_time;
    }

    /**
     * Stores the int parsed for first_error_code; it does not touch err_code.
     */
    public void setFirstErrorCode(int first_error_code) {
        this.first_error_code = first_error_code;
    }

    public void setMoqServerCreateTime(long moq_server_create_time) {
        this.moq_server_create_time = moq_server_create_time;
    }

    public void setMoqServerOnClientSetupBeginTime(long moq_server_on_client_setup_begin_time) {
        this.moq_server_on_client_setup_begin_time = moq_server_on_client_setup_begin_time;
    }

    public void setMoqServerSetupWrittenTime(long moq_server_setup_written_time) {
        this.moq_server_setup_written_time = moq_server_setup_written_time;
    }

    public void setMoqServerOnClientSetupEndTime(long moq_server_on_client_setup_end_time) {
        this.moq_server_on_client_setup_end_time = moq_server_on_client_setup_end_time;
    }

    /**
     * Setters for the four trailing identifier dimensions, which toString prints at the end of its
     * output.
     */
    public void setSessionId(String session_id) {
        this.session_id = session_id;
    }

    public void setIsReconnect(String is_reconnect) {
        this.is_reconnect = is_reconnect;
    }

    public void setEngineId(String engine_id) {
        this.engine_id = engine_id;
    }

    public void setEngineConnectId(String engine_connect_id) {
        this.engine_connect_id = engine_connect_id;
    }

    // ==================== 工具方法 ====================

    /** 获取 App 前台/后台状态，true=前台 */
    @Keep
    public static boolean isAppForeground() {
        // @Keep from androidx stops code shrinking from removing or renaming this method; it
        // inverts the library's background flag, and if that call throws anything, including an
        // Error, it reports foreground.
        try {
            return !GlobalAppRuntimeInfo.isAppBackground();
        } catch (Throwable t) {
            // Catching Throwable rather than Exception also swallows Errors such as
            // NoClassDefFoundError, so the caller always gets a boolean back.
            return true; // 默认前台
        }
    }

    /** 获取网络连接状态 */
    @Keep
    public static boolean isNetworkAvailable() {
        try {
            // Returns the library's connectivity flag; on any Throwable it answers true, so a
            // failure reads as connected rather than offline.
            return NetworkStatusHelper.isConnected();
        } catch (Throwable t) {
            return true; // 默认可用
        }
    }

    /** 获取网络类型 */
    @Keep
    public static String getNetworkType() {
        try {
            // Asks the current network status for its type string; any Throwable, including a
            // NullPointerException from a null status, makes the method return the empty string
            // instead.
            return NetworkStatusHelper.getStatus().getType();
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * 将序列化的性能数据转为 RTQPerfMonitor 并立即上报到 AppMonitor。
     * data 格式：每行 "key: value"。
     */
    @Keep
    public static void recordPerfData(String data) {
        // Null or empty input returns before any object is built, so nothing is committed; input
        // that has no usable lines still commits an object with every field at its default.
        if (data == null || data.isEmpty()) {
            return;
        }
        // A new instance per call keeps each report independent; fields start at null, false or 0
        // and only matching keys overwrite them.
        RTQPerfMonitor monitor = new RTQPerfMonitor();
        // Splits on "\n" only; a line ending in "\r" still works because the value is trimmed
        // before parsing.
        for (String line : data.split("\n")) {
            // Whitespace-only lines, such as a blank line between records, are skipped before the
            // separator split.
            if (line == null || line.trim().isEmpty()) {
                continue;
            }
            // Limit 2 splits only at the first ": ", so a value that itself contains ": " stays
            // whole; a line written as "err_code:5" with no space has one part and is skipped.
            String[] parts = line.split(": ", 2);
            if (parts.length != 2) {
                continue;
            }
            // Trimming both parts lets "  host : x " match the case "host" with value "x", since
            // the split leaves "  host " and "x " around the separator.
            String key = parts[0].trim();
            String value = parts[1].trim();
            
            // The try wraps only the current line, so a bad number drops that single field and the
            // loop carries on with the next line.
            try {
                // Keys must match case labels exactly, letter case included; any other key reaches
                // default and is dropped without a log.
                switch (key) {
                    // 字符串字段：直接赋值，无需解析
                    case "service_name":
                        // String fields take the trimmed value with no parsing, so these cases
                        // cannot reach the catch.
                        monitor.setServiceName(value);
                        break;
                    case "host":
                        monitor.setHost(value);
                        break;
                    case "ip":
                        monitor.setIp(value);
                        break;
                    case "disconnect_net_type":
                        monitor.setDisconnectNetType(value);
                        break;
                    case "fail_reason":
                        monitor.setFailReason(value);
                        break;
                    case "quic_id":
                        monitor.setQuicId(value);
                        break;
                    case "session_id":
                        monitor.setSessionId(value);
                        break;
                    case "is_reconnect":
                        monitor.setIsReconnect(value);
                        break;
                    case "engine_id":
                        monitor.setEngineId(value);
                        break;
                    case "engine_connect_id":
                        monitor.setEngineConnectId(value);
                        break;
                        
                    // 布尔字段
                    case "foreground":
                        // Boolean.parseBoolean never throws; anything other than "true" in any
                        // case, including "1", gives false.
                        monitor.setForeground(Boolean.parseBoolean(value));
                        break;
                    case "net_available":
                        monitor.setNetAvailable(Boolean.parseBoolean(value));
                        break;
                    case "bind_cellular":
                        // Accepts both numeric and textual truth: "1" or "TRUE" give true, while
                        // "0", "2" or "false" give false.
                        monitor.setBindCellular("1".equals(value) || Boolean.parseBoolean(value));
                        break;
                    case "is_network_dns":
                        // Parsed as a number instead: "0" gives false, any other integer gives
                        // true, and non-numeric text such as "true" throws and is logged.
                        monitor.setIsNetworkDns(Integer.parseInt(value) != 0);
                        break;
                        
                    // 整型字段
                    case "err_code":
                        // Integer.parseInt rejects decimals and values beyond the int range, for
                        // example "2147483648", which go to the catch and leave the field at 0.
                        monitor.setErrCode(Integer.parseInt(value));
                        break;
                    case "send_count":
                        monitor.setSendCount(Integer.parseInt(value));
                        break;
                    case "lost_count":
                        monitor.setLostCount(Integer.parseInt(value));
                        break;
                    case "tlp_count":
                        monitor.setTlpCount(Integer.parseInt(value));
                        break;
                    case "early_data_flag":
                        monitor.setEarlyDataFlag(Integer.parseInt(value));
                        break;
                    case "recv_count":
                        monitor.setRecvCount(Integer.parseInt(value));
                        break;
                    case "retry_index":
                        monitor.setRetryIndex(Integer.parseInt(value));
                        break;
                    case "retry_connect_count":
                        monitor.setRetryConnectCount(Integer.parseInt(value));
                        break;
                    case "bind_cellular_result":
                        monitor.setBindCellularResult(Integer.parseInt(value));
                        break;
                    case "enable_track_stream_audio":
                        monitor.setEnableTrackStreamAudio(Integer.parseInt(value));
                        break;
                    case "conn_params_length":
                        monitor.setConnParamsLength(Integer.parseInt(value));
                        break;
                    case "time_sync_code":
                        monitor.setTimeSyncCode(Integer.parseInt(value));
                        break;
                    case "first_error_code":
                        monitor.setFirstErrorCode(Integer.parseInt(value));
                        break;
                        
                    // Long 字段
                    case "start_connect_time":
                        // Long fields: text such as "1.7e12" or "12ms" fails Long.parseLong and is
                        // logged, while the surrounding spaces are already gone because of the
                        // trim.
                        monitor.setStartConnectTime(Long.parseLong(value));
                        break;
                    case "connect_internal_time":
                        monitor.setConnectInternalTime(Long.parseLong(value));
                        break;
                    case "resolve_ip_start_time":
                        monitor.setResolveIpStartTime(Long.parseLong(value));
                        break;
                    case "resolve_ip_time":
                        monitor.setResolveIpTime(Long.parseLong(value));
                        break;
                    case "rtq_initialize_client_start_time":
                        monitor.setRtqInitializeClientStartTime(Long.parseLong(value));
                        break;
                    case "rtq_initialize_client_end_time":
                        monitor.setRtqInitializeClientEndTime(Long.parseLong(value));
                        break;
                    case "create_dir_start_time":
                        monitor.setCreateDirStartTime(Long.parseLong(value));
                        break;
                    case "create_dir_end_time":
                        monitor.setCreateDirEndTime(Long.parseLong(value));
                        break;
                    case "call_native_end_time":
                        monitor.setCallNativeEndTime(Long.parseLong(value));
                        break;
                    case "connected_time":
                        monitor.setConnectedTime(Long.parseLong(value));
                        break;
                    case "datachannel_open_time":
                        monitor.setDatachannelOpenTime(Long.parseLong(value));
                        break;
                    case "subscribe_video_time":
                        monitor.setSubscribeVideoTime(Long.parseLong(value));
                        break;
                    case "subscribe_audio_time":
                        monitor.setSubscribeAudioTime(Long.parseLong(value));
                        break;
                    case "disconnect_time":
                        monitor.setDisconnectTime(Long.parseLong(value));
                        break;
                    case "instance_destroy_time":
                        monitor.setInstanceDestroyTime(Long.parseLong(value));
                        break;
                    case "uplink_first_audio_time":
                        monitor.setUplinkFirstAudioTime(Long.parseLong(value));
                        break;
                    case "uplink_first_video_time":
                        monitor.setUplinkFirstVideoTime(Long.parseLong(value));
                        break;
                    case "uplink_first_message_time":
                        monitor.setUplinkFirstMessageTime(Long.parseLong(value));
                        break;
                    case "receive_first_audio_time":
                        monitor.setReceiveFirstAudioTime(Long.parseLong(value));
                        break;
                    case "receive_first_message_time":
                        monitor.setReceiveFirstMessageTime(Long.parseLong(value));
                        break;
                    case "play_first_audio_time":
                        monitor.setPlayFirstAudioTime(Long.parseLong(value));
                        break;
                    case "record_first_audio_time":
                        monitor.setRecordFirstAudioTime(Long.parseLong(value));
                        break;
                    case "record_first_video_time":
                        monitor.setRecordFirstVideoTime(Long.parseLong(value));
                        break;
                    case "first_video_frame_size_bytes":
                        monitor.setFirstVideoFrameSizeBytes(Long.parseLong(value));
                        break;
                    case "max_video_frame_size_bytes":
                        monitor.setMaxVideoFrameSizeBytes(Long.parseLong(value));
                        break;
                    case "avg_video_frame_size_bytes":
                        monitor.setAvgVideoFrameSizeBytes(Long.parseLong(value));
                        break;
                    case "start_microphone_time":
                        monitor.setStartMicrophoneTime(Long.parseLong(value));
                        break;
                    case "microphone_init_end_time":
                        monitor.setMicrophoneInitEndTime(Long.parseLong(value));
                        break;
                    case "srtt":
                        monitor.setSrtt(Long.parseLong(value));
                        break;
                    case "aver_delay":
                        // Because Integer.parseInt is used here, a value such as "5000000000" for
                        // aver_delay fails, though it would fit the long fields around it.
                        monitor.setAverDelay(Integer.parseInt(value));
                        break;
                    case "conn_err":
                        monitor.setConnErr(Integer.parseInt(value));
                        break;
                    case "is_timeout":
                        monitor.setIsTimeout(Integer.parseInt(value));
                        break;
                    case "quic_handshake_time":
                        monitor.setQuicHandshakeTime(Long.parseLong(value));
                        break;
                    case "time_offset":
                        // Long.parseLong accepts a leading minus sign, so a negative offset passes
                        // through unchanged.
                        monitor.setTimeOffset(Long.parseLong(value));
                        break;
                    case "time_sync_rtt_us":
                        monitor.setTimeSyncRttUs(Long.parseLong(value));
                        break;
                    case "time_sync_server_time_us":
                        monitor.setTimeSyncServerTimeUs(Long.parseLong(value));
                        break;
                    case "receive_first_llm_text_time":
                        monitor.setReceiveFirstLlmTextTime(Long.parseLong(value));
                        break;
                    case "receive_last_llm_text_time":
                        monitor.setReceiveLastLlmTextTime(Long.parseLong(value));
                        break;
                    case "receive_first_asr_text_time":
                        monitor.setReceiveFirstAsrTextTime(Long.parseLong(value));
                        break;
                    case "start_biz_time":
                        monitor.setStartBizTime(Long.parseLong(value));
                        break;
                    case "end_biz_time":
                        monitor.setEndBizTime(Long.parseLong(value));
                        break;
                    case "reach_target_server_time":
                        monitor.setReachTargetServerTime(Long.parseLong(value));
                        break;
                    case "server_receive_first_audio_time":
                        monitor.setServerReceiveFirstAudioTime(Long.parseLong(value));
                        break;
                    case "server_receive_audio_end_time":
                        monitor.setServerReceiveAudioEndTime(Long.parseLong(value));
                        break;
                    case "server_receive_first_text_time":
                        monitor.setServerReceiveFirstTextTime(Long.parseLong(value));
                        break;
                    case "server_receive_first_video_time":
                        monitor.setServerReceiveFirstVideoTime(Long.parseLong(value));
                        break;
                    case "start_asr_time":
                        monitor.setStartAsrTime(Long.parseLong(value));
                        break;
                    case "server_vad_start_time":
                        monitor.setServerVadStartTime(Long.parseLong(value));
                        break;
                    case "server_vad_end_time":
                        monitor.setServerVadEndTime(Long.parseLong(value));
                        break;
                    case "start_llm_time":
                        monitor.setStartLlmTime(Long.parseLong(value));
                        break;
                    case "server_asr_first_partial_time":
                        monitor.setServerAsrFirstPartialTime(Long.parseLong(value));
                        break;
                    case "server_llm_first_token_time":
                        monitor.setServerLlmFirstTokenTime(Long.parseLong(value));
                        break;
                    case "server_tts_first_pcm_time":
                        monitor.setServerTtsFirstPcmTime(Long.parseLong(value));
                        break;
                    case "server_asr_complete_time":
                        monitor.setServerAsrCompleteTime(Long.parseLong(value));
                        break;
                    case "moq_server_create_time":
                        monitor.setMoqServerCreateTime(Long.parseLong(value));
                        break;
                    case "moq_server_on_client_setup_begin_time":
                        monitor.setMoqServerOnClientSetupBeginTime(Long.parseLong(value));
                        break;
                    case "moq_server_setup_written_time":
                        monitor.setMoqServerSetupWrittenTime(Long.parseLong(value));
                        break;
                    case "moq_server_on_client_setup_end_time":
                        monitor.setMoqServerOnClientSetupEndTime(Long.parseLong(value));
                        break;
                    default:
                        // 忽略未识别的字段
                        break;
                }
            } catch (NumberFormatException e) {
                // 解析失败时记录日志但不中断流程，该字段将保持默认值
                RTQLog.e(TAG, "recordPerfData - parse long failed, field will report as default 0, key=" + key + ", value='" + value + "'");
            }
        }
        // Commit happens after the loop however many lines parsed; this try catches Exception
        // only, so an Error thrown by the monitor library still reaches the caller.
        try {
            // Logs the full toString of the filled object at error level, once per call, before it
            // is committed.
            RTQLog.e(TAG, "recordPerfData -> commitStat: " + monitor);
            // Hands the object to the shared AppMonitor instance; this method keeps no reference
            // to it afterwards.
            AppMonitor.getInstance().commitStat(monitor);
        } catch (Exception e) {
            // A failure is logged with its exception and not rethrown, so callers of
            // recordPerfData see the same return for a failed commit as for a successful one.
            RTQLog.e(TAG, "recordPerfData failed ", e);
        }
    }

    /**
     * Builds one line of name=value pairs, grouped in a different order from the declarations;
     * recordPerfData logs it just before commitStat, so the log shows the values passed to the
     * commit.
     */
    @Override
    public String toString() {
        return "RTQPerfMonitor{" +
        "service_name=" + service_name +
        ", host=" + host +
        ", ip=" + ip +
        ", foreground=" + foreground +
        ", net_available=" + net_available +
        ", disconnect_net_type=" + disconnect_net_type +
        ", err_code=" + err_code +
        ", fail_reason=" + fail_reason +
        ", bind_cellular=" + bind_cellular +
        ", bind_cellular_result=" + bind_cellular_result +
        ", is_network_dns=" + is_network_dns +
        ", retry_index=" + retry_index +
        ", retry_connect_count=" + retry_connect_count +
        ", quic_id=" + quic_id +
        ", enable_track_stream_audio=" + enable_track_stream_audio +
        ", conn_params_length=" + conn_params_length +
        ", start_connect_time=" + start_connect_time +
        ", connect_internal_time=" + connect_internal_time +
        ", resolve_ip_start_time=" + resolve_ip_start_time +
        ", resolve_ip_time=" + resolve_ip_time +
        ", rtq_initialize_client_start_time=" + rtq_initialize_client_start_time +
        ", rtq_initialize_client_end_time=" + rtq_initialize_client_end_time +
        ", create_dir_start_time=" + create_dir_start_time +
        ", create_dir_end_time=" + create_dir_end_time +
        ", call_native_end_time=" + call_native_end_time +
        ", connected_time=" + connected_time +
        ", datachannel_open_time=" + datachannel_open_time +
        ", subscribe_video_time=" + subscribe_video_time +
        ", subscribe_audio_time=" + subscribe_audio_time +
        ", disconnect_time=" + disconnect_time +
        ", instance_destroy_time=" + instance_destroy_time +
        ", uplink_first_audio_time=" + uplink_first_audio_time +
        ", uplink_first_video_time=" + uplink_first_video_time +
        ", uplink_first_message_time=" + uplink_first_message_time +
        ", receive_first_audio_time=" + receive_first_audio_time +
        ", receive_first_message_time=" + receive_first_message_time +
        ", play_first_audio_time=" + play_first_audio_time +
        ", record_first_audio_time=" + record_first_audio_time +
        ", record_first_video_time=" + record_first_video_time +
        ", first_video_frame_size_bytes=" + first_video_frame_size_bytes +
        ", max_video_frame_size_bytes=" + max_video_frame_size_bytes +
        ", avg_video_frame_size_bytes=" + avg_video_frame_size_bytes +
        ", start_microphone_time=" + start_microphone_time +
        ", microphone_init_end_time=" + microphone_init_end_time +
        ", send_count=" + send_count +
        ", recv_count=" + recv_count +
        ", lost_count=" + lost_count +
        ", tlp_count=" + tlp_count +
        ", srtt=" + srtt +
        ", aver_delay=" + aver_delay +
        ", conn_err=" + conn_err +
        ", is_timeout=" + is_timeout +
        ", quic_handshake_time=" + quic_handshake_time +
        ", early_data_flag=" + early_data_flag +
        ", time_sync_code=" + time_sync_code +
        ", time_offset=" + time_offset +
        ", time_sync_rtt_us=" + time_sync_rtt_us +
        ", time_sync_server_time_us=" + time_sync_server_time_us +
        ", receive_first_llm_text_time=" + receive_first_llm_text_time +
        ", receive_last_llm_text_time=" + receive_last_llm_text_time +
        ", receive_first_asr_text_time=" + receive_first_asr_text_time +
        ", start_biz_time=" + start_biz_time +
        ", end_biz_time=" + end_biz_time +
        ", reach_target_server_time=" + reach_target_server_time +
        ", server_receive_first_audio_time=" + server_receive_first_audio_time +
        ", server_receive_audio_end_time=" + server_receive_audio_end_time +
        ", server_receive_first_text_time=" + server_receive_first_text_time +
        ", server_receive_first_video_time=" + server_receive_first_video_time +
        ", start_asr_time=" + start_asr_time +
        ", server_vad_start_time=" + server_vad_start_time +
        ", server_vad_end_time=" + server_vad_end_time +
        ", start_llm_time=" + start_llm_time +
        ", server_asr_first_partial_time=" + server_asr_first_partial_time +
        ", server_llm_first_token_time=" + server_llm_first_token_time +
        ", server_tts_first_pcm_time=" + server_tts_first_pcm_time +
        ", server_asr_complete_time=" + server_asr_complete_time +
        ", first_error_code=" + first_error_code +
        ", moq_server_create_time=" + moq_server_create_time +
        ", moq_server_on_client_setup_begin_time=" + moq_server_on_client_setup_begin_time +
        ", moq_server_setup_written_time=" + moq_server_setup_written_time +
        ", moq_server_on_client_setup_end_time=" + moq_server_on_client_setup_end_time +
        ", session_id=" + session_id +
        ", is_reconnect=" + is_reconnect +
        ", engine_id=" + engine_id +
        ", engine_connect_id=" + engine_connect_id +
        "}";
    }
}
