/*
 * Writes spectrum frames to a CSV file with a timestamp in its name, in the app's external files
 * directory. start opens the file and writes a header of timestamp, RMS, 256 bin columns and 36
 * output columns. writeFrame adds one row per call, but only while logging is on. stop flushes and
 * closes the writer and turns logging off. isLogging and writer are shared by these methods, which
 * are not synchronized.
 */
package me.ele.tabcontainer.voice;

import android.content.Context;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.ele.base.log.LogUtil2;

/**
 * 频谱数据记录器 - 用于记录和导出频谱测试数据
 * 支持导出为CSV格式
 */
public class SpectrumDataLogger {
    private static transient IpChange $ipChange = null;
    private static final String TAG = "SpectrumDataLogger";

    private boolean isLogging = false;
    private BufferedWriter writer;

    /**
     * 开始记录
     */
    public void start(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60700")) {
            ipChange.ipc$dispatch("60700", new Object[]{this, context});
            return;
        }
        try {
            // getExternalFilesDir returns null when shared storage is not available; start then
            // returns without turning logging on.
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                LogUtil2.error(TAG, "getExternalFilesDir returned null");
                return;
            }

            // The timestamp has one-second resolution, so two starts within the same second use
            // the same file name, and FileWriter without append truncates that file.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            File logFile = new File(dir, "spectrum_log_" + timestamp + ".csv");

            writer = new BufferedWriter(new FileWriter(logFile));

            // 写入CSV头部
            StringBuilder header = new StringBuilder();
            header.append("timestamp_ms,rms_dbfs");
            // The header column counts are fixed, but writeFrame writes one column per array
            // element, so rows match the header only for 256 amplitudes and 36 outputs.
            for (int i = 0; i < 256; i++) {
                header.append(",bin").append(i);
            }
            for (int i = 0; i < 36; i++) {
                header.append(",out").append(i);
            }
            writer.write(header.toString());
            writer.newLine();

            // Set only after the header is written, so a failed open leaves isLogging false and
            // makes writeFrame do nothing.
            isLogging = true;
            LogUtil2.info(TAG, "Started logging to " + logFile.getAbsolutePath());
        } catch (IOException e) {
            Log.e(TAG, "Failed to start logging", e);
        }
    }

    /**
     * 记录一帧数据
     * @param rmsDb RMS dBFS值
     * @param rawAmplitudes 原始FFT bin值
     * @param modelOutputs 输出值
     */
    public void writeFrame(double rmsDb, float[] rawAmplitudes, float[] modelOutputs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60680")) {
            ipChange.ipc$dispatch("60680", new Object[]{this, Double.valueOf(rmsDb), rawAmplitudes, modelOutputs});
            return;
        }
        // Frames sent before start or after stop are ignored without any log.
        if (!isLogging || writer == null) return;

        try {
            StringBuilder line = new StringBuilder();
            line.append(System.currentTimeMillis());
            line.append(',');
            // Locale.US keeps the decimal separator as a dot, so a number never adds a comma to
            // the CSV row; for example -23.456 is written as -23.5.
            line.append(String.format(Locale.US, "%.1f", rmsDb));

            // A null array adds no columns, so that row is shorter than the header.
            if (rawAmplitudes != null) {
                for (float amp : rawAmplitudes) {
                    line.append(',');
                    // Amplitudes are rounded to whole numbers, while model outputs below keep
                    // three decimals.
                    line.append(String.format(Locale.US, "%.0f", amp));
                }
            }

            if (modelOutputs != null) {
                for (float output : modelOutputs) {
                    line.append(',');
                    line.append(String.format(Locale.US, "%.3f", output));
                }
            }

            writer.write(line.toString());
            writer.newLine();
        } catch (IOException e) {
            Log.e(TAG, "Failed to write frame", e);
        }
    }

    /**
     * 停止记录
     */
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60714")) {
            ipChange.ipc$dispatch("60714", new Object[]{this});
            return;
        }
        // The flag is cleared first, so writeFrame stops even if closing fails; writer is set to
        // null either way, so a second stop does nothing.
        isLogging = false;
        if (writer != null) {
            try {
                writer.flush();
                writer.close();
                LogUtil2.info(TAG, "Stopped logging, file closed");
            } catch (IOException e) {
                Log.e(TAG, "Failed to close writer", e);
            }
            writer = null;
        }
    }

    public boolean isLogging() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "60674") ? ((Boolean) ipChange.ipc$dispatch("60674", new Object[]{this})).booleanValue() : isLogging;
    }
}
