package me.ele.im.uikit.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import me.ele.im.limoo.utils.ThreadUtils;
import me.ele.im.uikit.internal.Lazy;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.io.FileDownloadManager;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class VoicePlayerManager {

    /**
     * States sent to listeners; a task's state only moves forward, but stop also sends FINISH
     * without changing the stored state.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_FINISH = 3;
    /**
     * Every task writes to the same "tmp" file in this directory under the app's files dir, so
     * creating a new temp file deletes the previous task's audio.
     */
    private static final String DIRECTORY_NAME = "IMAudio_Temp";
    private final Executor uiExecutor;
    private final Context context;
    /**
     * The single task allowed to play; play, registerListener, unregisterListener and release
     * replace or clear it.
     */
    private PlayerTask currentTask;
    private final Lazy<FileDownloadManager> downloadManagerLazy = new Lazy<FileDownloadManager>() {
        @Override
        protected FileDownloadManager newInstance() {
            return new FileDownloadManager(context);
        }
    };
    /**
     * One thread, so temp-file writes from successive tasks run one after another.
     */
    private final ExecutorService ioExecutor;
    /**
     * Keyed by URL for URL playback and by voice id for byte playback; a new task gets the
     * listener stored under its key.
     */
    private final Map<String, OnStateChangedListener> urlListenerMap = new HashMap<>();

    public VoicePlayerManager(Context context) {
        this.context = context;
        ioExecutor = ThreadUtils.SingleThreadExecutor(Utils.newThreadFactory("Voice Player Thread"));
        // Posts to the UI handler so the continuations that create the MediaPlayer and notify
        // listeners run on the main thread.
        uiExecutor = new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                UI.getHandler().post(command);
            }
        };
    }

    /**
     * Tapping the URL that is still in progress stops it and returns without restarting. Tapping
     * another URL, or a URL whose task already finished, stops the old task and starts a fresh
     * one.
     */
    public void play(String url) {
        if (url == null) {
            return;
        }

        if (currentTask != null) {
            // stop leaves the stored state unchanged, so isFinished below still tells whether the
            // old task reached completion or error.
            currentTask.stop();
            if (! currentTask.isFinished()) {
                OnStateChangedListener listener = currentTask.getListener();
                if (listener != null) {
                    listener.onStateChanged(STATE_FINISH);
                }
                // Example: task for "a" is PLAYING and play("a") is called; the listener is told
                // FINISH and currentTask becomes null, so nothing plays.
                if (currentTask.isTarget(url)) {
                    currentTask = null;
                    return;
                }
            }
            currentTask = null;
        }

        // The listener is attached before start, so it first receives INIT through setListener and
        // then DOWNLOADING.
        currentTask = new PlayerTask(context, downloadManagerLazy.get(), url, ioExecutor, uiExecutor);
        currentTask.setListener(urlListenerMap.get(url));
        currentTask.start();
    }

    /**
     * Same replacement steps as play(String), but the new task is keyed by the voice id and its
     * listener is looked up by that id.
     */
    public void play(byte[] data, String id) {
        if (data == null) {
            return;
        }

        if (currentTask != null) {
            currentTask.stop();
            if (! currentTask.isFinished()) {
                OnStateChangedListener listener = currentTask.getListener();
                if (listener != null) {
                    listener.onStateChanged(STATE_FINISH);
                }
                if (currentTask.isTarget(id)) {
                    currentTask = null;
                    return;
                }
            }
            currentTask = null;
        }

        currentTask = new PlayerTask(context, downloadManagerLazy.get(), data, id, ioExecutor, uiExecutor);
        currentTask.setListener(urlListenerMap.get(id));
        currentTask.start();
    }

    /**
     * Stores the listener and, if the current task matches by URL or voice id, attaches it at once
     * so it is told the task's present state; a finished task is stopped and dropped instead.
     */
    public void registerListener(String url, OnStateChangedListener listener) {
        if (url == null) {
            return;
        }

        urlListenerMap.put(url, listener);

        if (currentTask == null) {
            return;
        }

        if (currentTask.isFinished()) {
            // Releases the finished task's MediaPlayer and stream; stop also sends FINISH to its
            // listener.
            currentTask.stop();
            currentTask = null;
        } else if (currentTask.isTarget(url)) {
            currentTask.setListener(listener);
        } else if (currentTask.isTargetD(url)) {
            currentTask.setListener(listener);
        }
    }

    /**
     * The removed listener is told FINISH so its view resets, while a matching task keeps playing
     * with no listener attached.
     */
    public void unregisterListener(String url) {
        if (url == null) {
            return;
        }

        OnStateChangedListener removed = urlListenerMap.remove(url);
        if (removed != null) {
            removed.onStateChanged(STATE_FINISH);
        }

        if (currentTask == null) {
            return;
        }

        if (currentTask.isFinished()) {
            currentTask.stop();
            currentTask = null;
        } else if (currentTask.isTarget(url)) {
            currentTask.setListener(null);
        } else if (currentTask.isTargetD(url)) {
            currentTask.setListener(null);
        }
    }

    /**
     * Stops the current task, which cancels pending download or write steps and frees the player.
     */
    public void release() {
        if (currentTask != null) {
            currentTask.stop();
            currentTask = null;
        }
    }

    public interface OnStateChangedListener {
        void onStateChanged(int state);
    }

    /**
     * One playback attempt; either url is set, or data and voiceId are set, and the other fields
     * stay null.
     */
    public static class PlayerTask implements ProximitySensorManager.Listener {

        private final FileDownloadManager downloadManager;
        private final ExecutorService ioExecutor;
        private final Executor uiExecutor;
        private final String url;
        private final String voiceId;
        private final byte[] data;
        private final Context context;
        private final ProximitySensorManager proximityManager;
        /**
         * Opened in play and kept open while MediaPlayer reads from its descriptor; closed in
         * stop.
         */
        private FileInputStream fis;
        private MediaPlayer mediaPlayer;
        /**
         * Created by each start and cancelled and cleared by stop, so a restart gets a fresh
         * token.
         */
        private CancellationTokenSource cancelSource;
        private OnStateChangedListener listener;
        /**
         * Changed only by notifyStateChange.
         */
        private int state = STATE_INIT;
        private final AudioManager mAudioManager;


        PlayerTask(Context context, FileDownloadManager downloadManager, String url, ExecutorService ioExecutor,
            Executor uiExecutor) {
            this.context = context;
            this.downloadManager = downloadManager;
            this.url = url;
            this.data = null;
            this.voiceId = null;
            this.ioExecutor = ioExecutor;
            this.uiExecutor = uiExecutor;
            // Each task has its own proximity manager; this task starts listening to it in start.
            this.proximityManager = new ProximitySensorManager(context);
            mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        }

        PlayerTask(Context context, FileDownloadManager downloadManager, byte[] data, String id,
            ExecutorService ioExecutor, Executor uiExecutor) {
            this.context = context;
            this.downloadManager = downloadManager;
            this.url = null;
            this.data = data;
            this.voiceId = id;
            this.ioExecutor = ioExecutor;
            this.uiExecutor = uiExecutor;
            this.proximityManager = new ProximitySensorManager(context);
            mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        }

        /**
         * With neither a URL nor data, nothing runs and the state stays INIT. If a step fails,
         * onSuccess skips the later steps and the state stays DOWNLOADING.
         */
        void start() {

            if (! TextUtils.isEmpty(url)) {
                proximityManager.setListener(this);

                notifyStateChange(STATE_DOWNLOADING);

                cancelSource = new CancellationTokenSource();
                CancellationToken token = cancelSource.getToken();

                // Each onSuccess is passed the token, so after stop cancels it the remaining steps
                // do not run.
                downloadTask(token)
                    .onSuccess(new Continuation<InputStream, File>() {
                        @Override
                        public File then(Task<InputStream> task) throws Exception {
                            return createTempFile(task.getResult());
                        }
                    }, ioExecutor, token)
                    .onSuccess(new Continuation<File, Void>() {
                        @Override
                        public Void then(Task<File> task) throws Exception {
                            // IOException from setDataSource or prepare is only printed;
                            // notifyStateChange(STATE_PLAYING) has already run by then.
                            try {
                                play(task.getResult());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }, uiExecutor, token);

            } else if (data != null) {
                proximityManager.setListener(this);

                notifyStateChange(STATE_DOWNLOADING);

                cancelSource = new CancellationTokenSource();
                CancellationToken token = cancelSource.getToken();
                saveData2File(token)
                    .onSuccess(new Continuation<File, Void>() {
                        @Override
                        public Void then(Task<File> task) throws Exception {
                            try {
                                play(task.getResult());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }, uiExecutor, token);


            }
        }

        /**
         * Task.call without an executor runs the callable on the calling thread, so the bytes are
         * written before start goes on.
         */
        private Task<File> saveData2File(CancellationToken token) {
            return Task.call(new Callable<File>() {
                @Override
                public File call() throws Exception {
                    return createTempFile(data);
                }
            });
        }

        private Task<InputStream> downloadTask(CancellationToken token) {
            if (url.startsWith("file://")) {
                return Task.call(new Callable<InputStream>() {
                    @Override
                    public InputStream call() throws Exception {
                        return new FileInputStream(new File(url.substring(7)));
                    }
                }, ioExecutor, token);
            } else {
                return downloadManager.download(url, token);
            }
        }

        /**
         * Can be called more than once, since each resource is nulled after release, but the
         * listener is told FINISH on every call.
         */
        void stop() {
            if (listener != null) {
                listener.onStateChanged(STATE_FINISH);
            }

            proximityManager.setListener(null);

            if (cancelSource != null) {
                cancelSource.cancel();
                cancelSource = null;
            }
            if (mediaPlayer != null) {
                // stop is only called while playing; reset and release always run so the player's
                // native resources are freed.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (fis != null) {
                try {
                    fis.close();
                    fis = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Matches only URL-based tasks; a byte-based task has a null url and always returns false.
         */
        boolean isTarget(String url) {
            if (this.url == null) {
                return false;
            } else {
                return this.url.equals(url);
            }
        }

        /**
         * Matches only byte-based tasks by their voice id.
         */
        boolean isTargetD(String vId) {
            if (this.voiceId == null) {
                return false;
            } else {
                return this.voiceId.equals(vId);
            }
        }

        boolean isFinished() {
            return state == STATE_FINISH;
        }

        OnStateChangedListener getListener() {
            return listener;
        }

        /**
         * Pushes the current state immediately so a newly bound view shows it without waiting for
         * the next change.
         */
        void setListener(OnStateChangedListener listener) {
            this.listener = listener;
            if (listener != null) {
                listener.onStateChanged(state);
            }
        }

        private void notifyStateChange(int state) {
            this.state = state;
            if (listener != null) {
                listener.onStateChanged(state);
            }
        }

        /**
         * Output is routed once, from the proximity reading at this moment; later changes go
         * through onNear. prepare runs synchronously on the calling main thread.
         */
        public void play(File audio) throws IOException {
            notifyStateChange(STATE_PLAYING);
            mediaPlayer = new MediaPlayer();
            setupVolume(mediaPlayer, proximityManager.isNear());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    proximityManager.setListener(null);
                    notifyStateChange(STATE_FINISH);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    proximityManager.setListener(null);
                    notifyStateChange(STATE_FINISH);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            fis = new FileInputStream(audio);
            mediaPlayer.setDataSource(fis.getFD());
            mediaPlayer.prepare();
            mediaPlayer.start();
        }

        /**
         * Deletes any earlier tmp file, then copies the stream until it is exhausted into a new
         * one.
         */
        private File createTempFile(InputStream inputStream) throws IOException {
            File dir = new File(context.getFilesDir(), DIRECTORY_NAME);
            if (! dir.exists()) {
                if (! dir.mkdirs()) {
                    throw new IOException("Create Voice Temp Dir Failed");
                }
            }
            File tmpFile = new File(dir, "tmp");
            if (tmpFile.exists()) {
                if (! tmpFile.delete()) {
                    throw new IOException("Delete Voice tmp File failed");
                }
            }
            Source source = Okio.source(inputStream);
            BufferedSource bufferedSource = Okio.buffer(source);
            Sink sink = Okio.sink(tmpFile);
            bufferedSource.readAll(sink);
            return tmpFile;
        }

        /**
         * close on the buffered sink flushes the buffered bytes into the file before it is
         * returned.
         */
        private File createTempFile(byte[] data) throws IOException {

            File dir = new File(context.getFilesDir(), DIRECTORY_NAME);
            if (! dir.exists()) {
                if (! dir.mkdirs()) {
                    throw new IOException("Create Voice Temp Dir Failed");
                }
            }
            File tmpFile = new File(dir, "tmp");
            if (tmpFile.exists()) {
                if (! tmpFile.delete()) {
                    throw new IOException("Delete Voice tmp File failed");
                }
            }

            Sink sink = Okio.sink(tmpFile);
            BufferedSink bufferedSink = Okio.buffer(sink);
            bufferedSink.write(data).close();

            return tmpFile;
        }

        /**
         * Near: voice-call stream with the speakerphone off, so sound comes from the earpiece.
         * Far: music stream with the speakerphone on.
         */
        private void setupVolume(MediaPlayer mediaPlayer, boolean nearBy) {
            mediaPlayer.setAudioStreamType(nearBy ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
            if (nearBy) {
                mAudioManager.setSpeakerphoneOn(false);
            } else {
                mAudioManager.setSpeakerphoneOn(true);
            }
        }

        /**
         * Ignored once playback has ended. Otherwise playback restarts from the beginning: the
         * audio is downloaded or written again, and the listener sees FINISH, DOWNLOADING and
         * PLAYING in turn.
         */
        @Override
        public void onNear(boolean nearBy) {
            if (isFinished()) {
                return;
            }
            stop();
            start();
        }
    }
}
