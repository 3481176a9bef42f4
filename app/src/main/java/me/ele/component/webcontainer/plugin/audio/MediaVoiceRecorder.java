/*
 * Records AAC audio in an MPEG-4 container with MediaRecorder into the cache file
 * "WVVoiceRecorder". markStarted sets up and starts the recorder. checkStarted, an info event or
 * an error from MediaRecorder all end it through releaseRecorder, whose result decides whether
 * success or failure is reported.
 */
package me.ele.component.webcontainer.plugin.audio;

import android.content.Context;
import android.media.MediaRecorder;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.IOException;

public class MediaVoiceRecorder extends AbstractAudioRecorder implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    private static transient IpChange $ipChange;
    /**
     * Non-null only between a successful markStarted and releaseRecorder.
     */
    private MediaRecorder recorder;
    /**
     * Taken before the MediaRecorder is built, so the reported duration also covers prepare and
     * start.
     */
    private long startTime = 0L;
    private File outputFile;
    
    public MediaVoiceRecorder(@NonNull Context context, @NonNull RecordListener listener, int sampleRate, int sampleBits) {
        super(context, listener, sampleRate, sampleBits);
    }
    
    @Override
    public void checkStarted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66368")) {
            change.ipc$dispatch("66368", new Object[]{this});
        } else {
            super.checkStarted();
            // Success is reported whenever releaseRecorder returns true, including when no
            // recorder was held. Duration is the time since startTime; stopping 4500 ms after
            // startTime reports 4500.
            if (this.releaseRecorder()) {
                long duration = System.currentTimeMillis() - this.startTime;
                this.notifyRecordSuccess(this.outputFile, duration);
            }
            
        }
    }
    
    private void reportError(Exception error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66337")) {
            change.ipc$dispatch("66337", new Object[]{this, error});
        } else {
            // If releasing fails, releaseRecorder has already reported that failure, so this
            // reports the error only in the other case and the page sees one failure.
            if (this.releaseRecorder()) {
                this.notifyRecordFailed(error);
            }
            
        }
    }
    
    private boolean releaseRecorder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66374")) {
            return (Boolean)change.ipc$dispatch("66374", new Object[]{this});
        } else {
            try {
                if (this.recorder != null) {
                    try {
                        // MediaRecorder.stop throws when no valid data was recorded. That is only
                        // printed, and release still runs.
                        this.recorder.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    this.recorder.release();
                    this.recorder = null;
                }
                
                // Audio focus is given up on every successful call, with or without a recorder.
                this.abandonAudioFocus();
                return true;
            } catch (Exception e) {
                // A failure in release or in abandoning focus is reported as a
                // RecordStartException carrying the message, and the caller gets false.
                this.notifyRecordFailed(new RecordStartException("停止录音发生异常：" + e.getMessage()));
                return false;
            }
        }
    }
    
    @Override
    public void markStarted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66361")) {
            change.ipc$dispatch("66361", new Object[]{this});
        } else {
            super.markStarted();
            this.outputFile = new File(this.context.getExternalCacheDir(), "WVVoiceRecorder");
            
            try {
                if (this.outputFile.exists()) {
                    this.outputFile.delete();
                }
                
                this.outputFile.createNewFile();
            } catch (IOException e) {
                this.notifyRecordFailed(new RecordStartException("创建音频文件失败"));
                return;
            }
            
            this.startTime = System.currentTimeMillis();
            
            try {
                this.recorder = new MediaRecorder();
                // Source 1 is MIC, format 2 is MPEG_4 and encoder 3 is AAC. MediaRecorder needs
                // the source, then the format, then the encoder, and prepare before start. The bit
                // rate is channelCount times 1000, so 8 gives 8000 bit/s.
                this.recorder.setAudioSource(1);
                this.recorder.setAudioChannels(1);
                this.recorder.setOutputFormat(2);
                this.recorder.setAudioSamplingRate(this.sampleRate);
                this.recorder.setAudioEncoder(3);
                this.recorder.setAudioEncodingBitRate(this.channelCount * 1000);
                // After 60000 ms MediaRecorder sends an info event, which onInfo turns into a
                // stop.
                this.recorder.setMaxDuration(60000);
                this.recorder.setOnErrorListener(this);
                this.recorder.setOnInfoListener(this);
                this.recorder.setOutputFile(this.outputFile.getAbsolutePath());
                this.recorder.prepare();
                // Focus is requested only after prepare has succeeded.
                this.requestAudioFocus();
                this.recorder.start();
            } catch (Exception e) {
                this.notifyRecordFailed(e);
                return;
            }
            
            this.notifyRecordStarted();
        }
    }
    
    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66343")) {
            change.ipc$dispatch("66343", new Object[]{this, mediaRecorder, what, extra});
        } else {
            // Any error code ends the recording as a failure that carries the code in "what".
            this.reportError(new RecordStartException("录音发生异常：" + what));
        }
    }
    
    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66350")) {
            change.ipc$dispatch("66350", new Object[]{this, mediaRecorder, what, extra});
        } else {
            // Every info code, not only the maximum-duration one, ends the recording and reports
            // success.
            this.checkStarted();
        }
    }
}
