/*
 * Records mono audio from the microphone into a raw PCM file in the external cache directory and
 * reports start, success and failure through the inherited listener notifications. markStarted
 * sets up an AudioRecord, requests audio focus and hands the recorder to a background thread
 * running recordToFile. That thread copies samples to the file until the shared recording flag is
 * cleared, either by checkStarted or by the loop itself after 60 seconds. It then closes the file,
 * reports success, releases the recorder and abandons audio focus.
 */
package me.ele.component.webcontainer.plugin.audio;

import android.content.Context;
import android.media.AudioRecord;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.ele.log.LogUtil2;

public class PcmVoiceRecorder extends AbstractAudioRecorder {
    private static transient IpChange $ipChange;
    /**
     * One-element array used as a mutable flag that the recording thread reads and that
     * checkStarted or the time limit clears; it starts true and is set true again before each
     * thread starts.
     */
    final boolean[] recording = new boolean[]{true};
    
    public PcmVoiceRecorder(@NonNull Context context, @NonNull RecordListener listener, int sampleRate, int sampleBits) {
        super(context, listener, sampleRate, sampleBits);
    }
    
    /**
     * Runs on the recording thread: writes raw PCM data to the file until stopped or 60 seconds have passed.
     */
    private void recordToFile(int minBufferSize, File file, AudioRecord audioRecord, long startTime) {
        IpChange change = $ipChange;
        // When the runtime reports support for this key, the whole call is forwarded to the change
        // object and the body below does not run.
        if (AndroidInstantRuntime.support(change, "66334")) {
            change.ipc$dispatch("66334", new Object[]{this, minBufferSize, file, audioRecord, startTime});
        } else {
            LogUtil2.log("EleWebContainer", "AudioRecorder", 4, "AudioVoiceRecorder thread start, minBufferSize=" + minBufferSize);
            boolean finished = false;
            long duration = 0L;
            long totalSize = 0L;
            FileOutputStream stream = null;
            
            try {
                stream = new FileOutputStream(file);
                // The buffer is twice the minimum size, so each read can return up to that many
                // bytes; for a minBufferSize of 3528 it is 7056 bytes.
                byte[] buffer = new byte[minBufferSize * 2];
                while (this.recording[0]) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    // Zero or negative results are skipped, so only bytes actually read are
                    // written and counted.
                    if (read > 0) {
                        stream.write(buffer, 0, read);
                        totalSize += (long) read;
                    }
                    
                    // Elapsed time is checked after each read, so the loop ends at the first read
                    // finishing at or after 60000 ms, and duration keeps that value for the
                    // success report.
                    duration = System.currentTimeMillis() - startTime;
                    if (duration >= 60000L) {
                        this.recording[0] = false;
                    }
                }
                
                // Set only when the loop exits without an IOException, so success is reported only
                // in that case.
                finished = true;
            } catch (IOException e) {
                notifyRecordFailed(e);
            }
            
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            if (finished) {
                notifyRecordSuccess(file, duration);
            }
            
            // Runs after both a completed loop and an IOException, so the recorder and audio focus
            // are released by this thread in either case.
            audioRecord.stop();
            audioRecord.release();
            this.abandonAudioFocus();
            LogUtil2.log("EleWebContainer", "AudioRecorder", 4, "AudioVoiceRecorder thread end, totalSize=" + totalSize + " duration=" + duration);
        }
    }
    
    @Override
    public void checkStarted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66362")) {
            change.ipc$dispatch("66362", new Object[]{this});
        } else {
            super.checkStarted();
            boolean[] recording = this.recording;
            // Clearing the flag makes the recording thread leave its loop after its current read.
            recording[0] = false;
        }
    }
    
    @Override
    public void markStarted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66349")) {
            change.ipc$dispatch("66349", new Object[]{this});
        } else {
            super.markStarted();
            
            try {
                // The file name is fixed, so each recording replaces the previous file.
                File outputFile = new File(this.context.getExternalCacheDir(), "WVVoiceRecorder");
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                
                outputFile.createNewFile();
                int sampleRate = this.sampleRate;
                // 2 = ENCODING_PCM_16BIT, 3 = ENCODING_PCM_8BIT
                int audioFormat;
                if (this.channelCount == 16) {
                    audioFormat = 2;
                } else {
                    audioFormat = 3;
                }
                
                // 16 = CHANNEL_IN_MONO
                int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, 16, audioFormat);
                // -1 and -2 are the error results of getMinBufferSize; the fallback uses twice the
                // sample rate, e.g. 32000 bytes for 16000 Hz.
                if (minBufferSize == -1 || minBufferSize == -2) {
                    minBufferSize = sampleRate * 2;
                }
                
                // Source 1 is the microphone; any state other than 1 (initialized) means the
                // recorder cannot be used, so failure is reported and no thread is started.
                AudioRecord audioRecord = new AudioRecord(1, sampleRate, 16, audioFormat, minBufferSize);
                if (audioRecord.getState() != 1) {
                    notifyRecordFailed(new Exception("AudioRecord initialization failed"));
                    return;
                }
                
                this.requestAudioFocus();
                audioRecord.startRecording();
                // Reset before the thread starts so that an earlier checkStarted does not end the
                // new recording at once.
                this.recording[0] = true;
                final long startTime = System.currentTimeMillis();
                final int bufferSize = minBufferSize;
                new Thread(() -> {
	                PcmVoiceRecorder.this.recordToFile(bufferSize, outputFile, audioRecord, startTime);
                }, "WindVane.AudioVoiceRecorder").start();
            } catch (Exception e) {
                notifyRecordFailed(e);
                return;
            }
            
            // Reached only when setup succeeded; every exception above reports failure and returns
            // instead.
            notifyRecordStarted();
        }
    }
}
