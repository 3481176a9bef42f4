/*
 * Captures raw audio with an AudioRecord and hands each chunk of samples to a consumer port, doing
 * all recorder work on its own HandlerThread. Public calls run on the caller's thread: they record
 * the requested format and post create-session, unrealize and release messages, which
 * handleMessage routes to the private do* methods on the worker thread. A session is created only
 * once both a pending format exists and realize has succeeded, whichever of configure and realize
 * comes first. A started session drives a read loop of WHAT_READ messages in which the current
 * receiver pulls samples from the recorder. Success and failure are posted to the caller's
 * callback handler, where the result's format is compared by identity with pendingFormat so
 * results for superseded requests are dropped.
 */
package com.taobao.taopai.media.android;

import android.media.AudioRecord;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedReader;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.BiConsumer;
import com.taobao.tixel.api.function.TriConsumer;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class DefaultAudioCaptureDevice
    implements
        Handler.Callback,
        AudioCaptureDevice, ExternalByteBufferSource {

    private static transient IpChange $ipChange;

    private final static String TAG = "AudioCaptureDevice"; //$NON-NLS-1$

    /**
     * Floor for the recorder buffer: doCreateSession uses max(AudioRecord.getMinBufferSize, 8192),
     * so a reported minimum of 3584 becomes 8192, while 16384 stays 16384. NullReceiver's scratch
     * buffer has this size too.
     */
    private static final int MIN_BUFFER_SIZE = 8192; // 256 * 16 * 2;

    /**
     * Message codes posted to the worker handler and dispatched by handleMessage.
     */
    private final static int
        WHAT_READ = 1,
            WHAT_CREATE_SESSION = 2,
            WHAT_RELEASE = 4,
            WHAT_UNREALIZE = 5;

    static {
        ReportUtil.addClassCallTime(-1916424298);
        ReportUtil.addClassCallTime(-1341000962);
        ReportUtil.addClassCallTime(-1043440182);
        ReportUtil.addClassCallTime(1893127925);
    }

    /**
     * Invoked on callbackHandler with the format that failed and the exception, or null when the
     * recorder simply refused the parameters.
     */
    private TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> onConfigureFailed;

    private BiConsumer<AudioCaptureDevice, MediaFormat> onConfigured;

    /**
     * Most recent format passed to configure. Results carry their own format object, and only one
     * identical to this reference is treated as current; a current failure resets it to null.
     */
    private MediaFormat pendingFormat;

    /**
     * Set on the callback thread once a session for a format has started; configure resets it to
     * null, so isConfigured stays false until the new session reports back.
     */
    private MediaFormat activeFormat;

    /**
     * Caller-supplied handler on which the configure callbacks run and on which activeFormat and
     * pendingFormat are updated after a result.
     */
    private final Handler callbackHandler;

    /**
     * Worker thread that owns the AudioRecord; it is started in the constructor and stopped only
     * by close.
     */
    private final HandlerThread thread;

    private final Handler handler;

    /**
     * Open recorder of the current session; touched only on the worker thread, and null whenever
     * no session is running.
     */
    private AudioRecord record;

    /**
     * Never null: doSetReceiver replaces null with a NullReceiver, so doRead always has a consumer
     * to drive.
     */
    private TypedConsumerPort<ByteBuffer> receiver;

    /**
     * Defaults to true; while false, realize returns without marking the device realized.
     */
    private boolean permissiongranted = true;
    private boolean realized = false;

    /**
     * Consumer that reads each chunk into its own direct buffer and discards it, so the read loop
     * keeps draining the recorder while nobody is listening.
     */
    static public class NullReceiver implements TypedConsumerPort<ByteBuffer> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(230076164);
            ReportUtil.addClassCallTime(-2043568575);
        }

        private final ByteBuffer buffer = ByteBuffer.allocateDirect(MIN_BUFFER_SIZE);

        private NullReceiver() {}

        @Override
        public int consumeSample(TypedReader<ByteBuffer> reader) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "176808")) {
                return ((Number)ipChange.ipc$dispatch("176808", new Object[]{this, reader})).intValue();
            }
            // Resets position to 0 and limit to capacity so every read may fill the whole buffer.
            buffer.clear();
            return reader.readSample(buffer);
        }

    }

    {
        receiver = new NullReceiver();
    }

    /**
     * Starts the worker thread right away and binds the handler to its looper with this object as
     * callback, so handleMessage and every do* method run on that thread.
     */
    public DefaultAudioCaptureDevice(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
        this.thread = new HandlerThread("AudioCapture");
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper(), this);
    }

    @Override
    public void setOnConfigured(BiConsumer<AudioCaptureDevice, MediaFormat> onConfigured) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177378")) {
            ipChange.ipc$dispatch("177378", new Object[]{this, onConfigured});
            return;
        }
        this.onConfigured = onConfigured;
    }

    @Override
    public void setOnConfigureFailed(TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> onConfigureFailed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177363")) {
            ipChange.ipc$dispatch("177363", new Object[]{this, onConfigureFailed});
            return;
        }
        this.onConfigureFailed = onConfigureFailed;
    }

    @Override
    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176948")) {
            ipChange.ipc$dispatch("176948", new Object[]{this});
            return;
        }
        // The release message is queued before quitSafely, which still lets messages already due
        // run, so the recorder is stopped and released before the looper ends.
        this.handler.obtainMessage(WHAT_RELEASE)
            .sendToTarget();

        this.thread.quitSafely();
    }

    @Override
    @Nullable
    public MediaFormat getActiveFormat() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177114")) {
            return (MediaFormat)ipChange.ipc$dispatch("177114", new Object[]{this});
        }
        return this.activeFormat;
    }

    @Override
    public void configure(int microphoneID, MediaFormat format) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176962")) {
            ipChange.ipc$dispatch("176962", new Object[]{this, microphoneID, format});
            return;
        }
        // A repeat request is skipped only when the device is configured and the new format
        // matches the requested one in channel mask, channel count, sample encoding and sample
        // rate; e.g. a new 44100 Hz mono PCM-16 format object matching the current one does
        // nothing.
        if (this.isConfigured() && isEqual(format, this.pendingFormat)) {
            return;
        }

        this.pendingFormat = format;
        this.activeFormat = null;
        // When not realized, the format is only remembered; realize posts it later.
        if (!realized) {
            return;
        }
        // arg1 carries microphoneID, which doCreateSession passes to AudioRecord as the audio
        // source.
        this.handler.obtainMessage(WHAT_CREATE_SESSION, microphoneID, 0, format)
            .sendToTarget();
    }

    @Override
    public void setPermissionGranted(boolean ret) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177384")) {
            ipChange.ipc$dispatch("177384", new Object[]{this, ret});
            return;
        }
        this.permissiongranted = ret;
    }

    @Override
    public void realize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177291")) {
            ipChange.ipc$dispatch("177291", new Object[]{this});
            return;
        }
        if (realized) {
            return;
        }
        // Returns before setting realized, so once setPermissionGranted(true) is called a later
        // realize can still proceed.
        if (!this.permissiongranted) {
            return;
        }

        realized = true;
        if (null != pendingFormat) {
            // This message sets no arg1, so doCreateSession receives 0 as the audio source here.
            this.handler.obtainMessage(WHAT_CREATE_SESSION, pendingFormat)
                .sendToTarget();
        }
    }

    @Override
    public void unrealize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177445")) {
            ipChange.ipc$dispatch("177445", new Object[]{this});
            return;
        }
        if (!this.realized) {
            return;
        }
        // The flag changes at once on the caller's thread; stopping the recorder happens when the
        // worker handles WHAT_UNREALIZE.
        realized = false;
        this.handler.sendEmptyMessage(WHAT_UNREALIZE);
    }

    @Override
    public void startReceiving(TypedConsumerPort<ByteBuffer> receiver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177416")) {
            ipChange.ipc$dispatch("177416", new Object[]{this, receiver});
            return;
        }
        setReceiver(receiver);
    }

    @Override
    public Future<Void> stopReceiving(TypedConsumerPort<ByteBuffer> receiver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177432")) {
            return (Future)ipChange.ipc$dispatch("177432", new Object[]{this, receiver});
        }
        // The argument is not consulted; the receiver is always reset to a NullReceiver.
        return setReceiver(null);
    }

    /**
     * On the worker thread the swap happens directly and null is returned. Otherwise the swap is
     * posted as a FutureTask, so waiting on the returned Future ensures later reads go to the new
     * receiver; null is also returned when the handler refuses the post.
     */
    @Nullable
    private Future<Void> setReceiver(TypedConsumerPort<ByteBuffer> receiver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177406")) {
            return (Future)ipChange.ipc$dispatch("177406", new Object[]{this, receiver});
        }
        if (ThreadCompat.isCurrentThread(this.handler)) {
            this.doSetReceiver(receiver);
            return null;
        }

        final FutureTask<Void> task = new FutureTask<>(() -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "177265")) {
                return (Void)ipChange1.ipc$dispatch("177265", new Object[]{this, receiver});
            }
            doSetReceiver(receiver);
            return null;
        });

        return this.handler.post(task) ? task : null;
    }

    @Override
    public boolean isConfigured() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177152")) {
            return ((Boolean)ipChange.ipc$dispatch("177152", new Object[]{this})).booleanValue();
        }
        // Requires the started session's format to be the very object last requested, not merely
        // an equal one.
        return null != this.activeFormat && this.activeFormat == this.pendingFormat;
    }

    private void doRelease() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177046")) {
            ipChange.ipc$dispatch("177046", new Object[]{this});
            return;
        }
        this.doUnrealize();
    }

    /**
     * Tears down any running session first, so at most one AudioRecord exists at a time.
     */
    private void doCreateSession(int audioSource, MediaFormat format) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177009")) {
            ipChange.ipc$dispatch("177009", new Object[]{this, audioSource, format});
            return;
        }
        this.doUnrealize();

        final int sampleRateHz = MediaFormatSupport.getAudioSampleRate(format);
        final int channelConfig = MediaFormatSupport.getAudioChannelMask(format);
        final int audioFormat = MediaFormatSupport.getAudioSampleEncoding(format);

        final int minBufferSize = AudioRecord.getMinBufferSize(sampleRateHz, channelConfig, audioFormat);
        // getMinBufferSize reports unsupported parameters with a negative error code, which
        // becomes a configure failure with no exception.
        if (minBufferSize <= 0) {
            this.sendConfigureFailed(format, null);
            return;
        }

        final int bufferSize = Math.max(minBufferSize, MIN_BUFFER_SIZE);

        final AudioRecord record;
        try {
            record = new AudioRecord(audioSource, sampleRateHz, channelConfig, audioFormat, bufferSize);
        }
        catch (Throwable ex) {
            Log.e(TAG, "failed to initialize AudioRecord", ex); //$NON-NLS-1$
            this.sendConfigureFailed(format, ex);
            return;
        }

        // The constructor can return a recorder that did not initialize instead of throwing; it is
        // released here so its native resources are not leaked.
        if (AudioRecord.STATE_INITIALIZED != record.getState()) {
            record.release();
            this.sendConfigureFailed(format, null);
            return;
        }

        record.startRecording();

        // The recorder is stored before reads are scheduled, because doRead reads from this field.
        this.record = record;
        // Success is reported through callbackHandler so doConfigured can compare against
        // pendingFormat on that thread.
        this.callbackHandler.post(() -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "177206")) {
                ipChange1.ipc$dispatch("177206", new Object[]{this, format});
                return;
            }
            doConfigured(format);
        });
        this.scheduleRead();
    }

    private void doUnrealize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177095")) {
            ipChange.ipc$dispatch("177095", new Object[]{this});
            return;
        }
        // Pending reads are removed before the recorder is released, so no queued doRead runs
        // against a null or released record.
        this.handler.removeMessages(WHAT_READ);
        if (null != this.record) {
            this.record.stop();
            this.record.release();
            this.record = null;
        }
    }

    private void doSetReceiver(@Nullable final TypedConsumerPort<ByteBuffer> value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177061")) {
            ipChange.ipc$dispatch("177061", new Object[]{this, value});
            return;
        }
        // Null stands for "stop receiving" and is replaced by a NullReceiver, keeping the read
        // loop's consumer non-null.
        this.receiver = (null != value) ? value : new NullReceiver();
    }

    private void doRead() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177032")) {
            ipChange.ipc$dispatch("177032", new Object[]{this});
            return;
        }

        // The receiver supplies its buffer and this reader fills it from the recorder, returning
        // the byte count or a negative AudioRecord error code.
        final int size = receiver.consumeSample(buffer -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "177235")) {
                return ((Number)ipChange1.ipc$dispatch("177235", new Object[]{this, buffer})).intValue();
            }
            if (buffer.isDirect()) {
                return record.read(buffer, buffer.remaining());
            }
            else {
                // A heap buffer is filled through its backing array starting at its current
                // position; e.g. arrayOffset 0, position 100 and limit 8192 read up to 8092 bytes
                // into array indices 100 onward.
                final int offset = buffer.arrayOffset() + buffer.position();
                final int length = buffer.remaining();
                return record.read(buffer.array(), offset, length);
            }
        });

        // Zero or an error code is retried after 100 ms instead of immediately, so a failing
        // recorder does not spin the worker thread.
        if (size <= 0) {
            Log.e(TAG, "no audio data from AudioRecord"); //$NON-NLS-1$
            this.scheduleRead(100);
            return;
        }

        // The next read is queued at once; the blocking AudioRecord reads pace the loop.
        this.scheduleRead();
    }

    private void scheduleRead(int delayMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177320")) {
            ipChange.ipc$dispatch("177320", new Object[]{this, delayMillis});
            return;
        }
        this.handler.sendEmptyMessageDelayed(WHAT_READ, delayMillis);
    }

    private void scheduleRead() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177343")) {
            ipChange.ipc$dispatch("177343", new Object[]{this});
            return;
        }
        this.handler.sendEmptyMessage(WHAT_READ);
    }

    /**
     * Runs on the worker thread but delivers the failure on callbackHandler, where pendingFormat
     * is compared.
     */
    private void sendConfigureFailed(final MediaFormat format, @Nullable final Throwable error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177354")) {
            ipChange.ipc$dispatch("177354", new Object[]{this, format, error});
            return;
        }
        this.callbackHandler.post(() -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "177247")) {
                ipChange1.ipc$dispatch("177247", new Object[]{this, format, error});
                return;
            }
            // A failure for a format already replaced by a newer configure call is logged and
            // ignored.
            if (format != pendingFormat) {
                Log.w(TAG, "obsoleted configure failure");
                return;
            }
            // Clearing the request makes isConfigured false and lets a later configure with the
            // same format go through.
            pendingFormat = null;
            final TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> callback = this.onConfigureFailed;
            if (null != callback) {
                callback.accept(this, format, error);
            }
        });
    }

    private void doConfigured(MediaFormat format) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176999")) {
            ipChange.ipc$dispatch("176999", new Object[]{this, format});
            return;
        }
        // activeFormat is updated even for a stale result; isConfigured stays false then because
        // the identity check with pendingFormat fails.
        this.activeFormat = format;

        if (format != pendingFormat) {
            Log.w(TAG, "obsoleted configure success");
            return;
        }

        final BiConsumer<AudioCaptureDevice, MediaFormat> callback = this.onConfigured;
        if (null != callback) {
            callback.accept(this, format);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177140")) {
            return (Boolean)ipChange.ipc$dispatch("177140", new Object[]{this, msg});
        }
        switch (msg.what) {
            case WHAT_READ:
                this.doRead();
                break;

            case WHAT_CREATE_SESSION:
                this.doCreateSession(msg.arg1, (MediaFormat)msg.obj);
                break;

            case WHAT_RELEASE:
                this.doRelease();
                break;

            case WHAT_UNREALIZE:
                this.doUnrealize();
                break;
        }
        // Returning false lets the Handler's own handleMessage run afterwards; the worker handler
        // is a plain Handler, so that adds nothing.
        return false;
    }

    /**
     * Compares only the four audio parameters that doCreateSession uses, ignoring any other keys
     * in the formats.
     */
    private static boolean isEqual(MediaFormat a, MediaFormat b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177191")) {
            return ((Boolean)ipChange.ipc$dispatch("177191", new Object[]{a, b})).booleanValue();
        }
        return MediaFormatSupport.getAudioChannelMask(a) == MediaFormatSupport.getAudioChannelMask(b)
            && MediaFormatSupport.getAudioChannelCount(a) == MediaFormatSupport.getAudioChannelCount(b)
            && MediaFormatSupport.getAudioSampleEncoding(a) == MediaFormatSupport.getAudioSampleEncoding(b)
            && MediaFormatSupport.getAudioSampleRate(a) == MediaFormatSupport.getAudioSampleRate(b);
    }

    @Override
    public ExternalByteBufferSource getAudioSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177120")) {
            return (ExternalByteBufferSource)ipChange.ipc$dispatch("177120", new Object[]{this});
        }
        // The device itself is the byte buffer source that receivers are attached to.
        return this;
    }
}
