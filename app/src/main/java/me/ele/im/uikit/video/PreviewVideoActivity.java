/*
 * Plays a local video whose path arrives in the launching intent, shown on a surface view with a
 * tap-to-pause surface and a play-button overlay. When opened from a message it shows a seek bar
 * with time labels; otherwise it shows a button that returns the path and duration as the activity
 * result. onCreate builds and synchronously prepares the MediaPlayer, and the surface callbacks
 * attach the display once the surface exists. A Timer polls the playback position every 50 ms to
 * move the seek bar. onStop pauses playback, and onDestroy cancels the timer before releasing the
 * player.
 */
package me.ele.im.uikit.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

import me.ele.R;
import me.ele.im.base.log.EIMLogUtil;

public class PreviewVideoActivity extends AppCompatActivity implements
        SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = PreviewVideoActivity.class.getSimpleName();
    /**
     * Intent extra key read as a long and handed back unchanged under "duration" in the result; it
     * defaults to 0 when absent.
     */
    public static String VID_DURATION = "PreviewVideoActivity.vid.duration";

    public static String VID_PATH = "PreviewVideoActivity.vid.path";
    private MediaPlayer player;
    private Timer timer;
    private String mPath;
    private LimooSurfaceView mLimooSv;
    private ImageView mIvPlayerControl;
    private TextView mTvUse;
    private RelativeLayout mRlVideo;

    protected TextView tv_start, tv_end;
    protected SeekBar seekBar;
    /**
     * True while the user drags the seek bar, so the timer task stops overwriting the thumb
     * position mid-drag.
     */
    private boolean isSeekbarChaning;
    /**
     * Intent extra key; only the value SCENE_FROM_MESSAGE_CONTENT shows the progress controls, and
     * any other value, including none, shows the use button instead.
     */
    public static String SCENE_FROM = "PreviewVideoActivity.scene.from";
    private String mSceneFrom;
    public static String SCENE_FROM_MESSAGE_CONTENT = "PreviewVideoActivity.scene.from.message.content";
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_preview_video);
        mLimooSv = (LimooSurfaceView)this.findViewById(R.id.sv_main);
        mIvPlayerControl = (ImageView)findViewById(R.id.iv_player_control);
        mTvUse = (TextView)findViewById(R.id.tv_use_this);
        mRlVideo = (RelativeLayout)findViewById(R.id.rv_play);
        mIvPlayerControl.setOnClickListener(this);
        mTvUse.setOnClickListener(this);
        findViewById(R.id.sv_main).setOnClickListener(this);
        findViewById(R.id.tv_left_back).setOnClickListener(this);
        mPath = getIntent().getStringExtra(VID_PATH);
        mSceneFrom = getIntent().getStringExtra(SCENE_FROM);

        // Calling equals on the constant keeps a missing extra (null) from throwing and treats it
        // as not-from-message.
        boolean isFromMessageContent = SCENE_FROM_MESSAGE_CONTENT.equals(mSceneFrom);
        findViewById(R.id.ll_progress_controller).setVisibility(isFromMessageContent ? View.VISIBLE : View.GONE);
        mTvUse.setVisibility(!isFromMessageContent ? View.VISIBLE : View.GONE);
        try {
            holder = mLimooSv.getHolder();
            // The surface may not exist yet, so the display is attached later in
            // surfaceCreated/surfaceChanged rather than here.
            holder.addCallback(this);

            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    // The isPlaying guard keeps a second prepared callback from restarting
                    // playback, and hides the play overlay once playback starts.
                    if (!player.isPlaying()) {
                        player.start();
                        mIvPlayerControl.setVisibility(View.GONE);
                    }
                    // When the first frame renders, the view's background is cleared; a
                    // SurfaceView's background draws over its surface and would otherwise hide the
                    // picture.
                    player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                mLimooSv.setBackgroundColor(Color.TRANSPARENT);
                                return true;
                            }
                            return false;
                        }
                    });

                }
            });
            // Looping is turned off, so completion fires at the end and brings back the play
            // button for replay.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIvPlayerControl.setVisibility(View.VISIBLE);
                }
            });
            player.setDataSource(mPath);
            player.setLooping(false);
            player.prepare();
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    changeVideoSize();
                }
            });
        } catch (Exception e) {
            EIMLogUtil.i(TAG, String.format("[player] Exception: %s", e.getMessage()));
        }
        initView();
        // Duration is converted from milliseconds to whole seconds for the label, e.g. 95400 ms
        // gives 95, which is shown as "01:35".
        int duration = player.getDuration() / 1000;// 秒
        int currentPosition = player.getCurrentPosition();// 毫秒
        String time_start = calculateTime(currentPosition / 1000);
        tv_start.setText(time_start);
        String time_end = calculateTime(duration);
        tv_end.setText(time_end);
        initSeek();
    }

    @Override
    protected void onStop() {
        // Only pauses; nothing in onStart resumes, so the user restarts with the play button.
        player.pause();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before release so its task stops polling the player's position.
        if (timer != null) {
            timer.cancel();
        }
        player.release();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Failures while stopping are logged rather than rethrown, so surface teardown does not
        // crash the activity.
        try {
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (Exception e) {
            EIMLogUtil.i(TAG, String.format("[player stopping] Exception: %s", e.getMessage()));
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_player_control) {
            if (player != null && !player.isPlaying()) {
                player.start();
                mIvPlayerControl.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.tv_use_this) {
            Intent intent = new Intent();
            // Result carries the video path, the incoming duration extra (0 if absent) and a
            // beSend flag set to true.
            intent.putExtra("result", mPath);
            intent.putExtra("duration", getIntent().getLongExtra(VID_DURATION, 0L));
            intent.putExtra("beSend", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.sv_main) {
            if (player.isPlaying()) {
                player.pause();
                mIvPlayerControl.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.tv_left_back) {
            finish();
        }
    }

    /**
     * Fits the video inside the surface while keeping its aspect ratio. This is posted to the view
     * so it runs on the UI thread with the view's measured size.
     */
    public void changeVideoSize() {
        mLimooSv.post(new Runnable() {
            @Override
            public void run() {
                int videoWidth = player.getVideoWidth();
                int videoHeight = player.getVideoHeight();

                int surfaceHeight = mLimooSv.getHeight();
                int surfaceWidth = mLimooSv.getWidth();

                float max;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // The scale is the larger of the two axis ratios. For example, a 1920x1080
                    // video on a 1080x1920 portrait surface gives max(1.78, 0.56) = 1.78, so the
                    // size becomes ceil(1080) x ceil(608).
                    max = Math.max((float)videoWidth / (float)surfaceWidth, (float)videoHeight / (float)surfaceHeight);
                } else {
                    // In landscape the surface width and height are swapped in the ratios, pairing
                    // the video width with the surface height.
                    max = Math.max(((float)videoWidth / (float)surfaceHeight), (float)videoHeight / (float)surfaceWidth);
                }

                int width = (int)Math.ceil((float)videoWidth / max);
                int height = (int)Math.ceil((float)videoHeight / max);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                // For CENTER_IN_PARENT a non-zero second argument acts as true, so the surface is
                // centred in its parent.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, mRlVideo.getId());
                mLimooSv.setLayoutParams(layoutParams);

            }
        });
    }

    private void initSeek() {
        // The seek bar's range is the duration in milliseconds, so its progress values feed seekTo
        // directly.
        int maxVolume = player.getDuration();// 时长 毫秒
        seekBar.setMax(maxVolume);
        timer = new Timer();
        // The task runs at once and then every 50 ms on the Timer's own thread, copying the
        // player's position into the seek bar.
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {

                               if (!isSeekbarChaning) {
                                   int currentVolume = player.getCurrentPosition();
                                   seekBar.setProgress(currentVolume);
                               }
                           }
                       }, 0,
                50);
    }

    private void initView() {
        tv_start = (TextView)findViewById(R.id.tv_start);
        tv_end = (TextView)findViewById(R.id.tv_end);
        seekBar = (SeekBar)findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // 停止拖动时
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = false; // 拖动结束,设为false,就可以再更新进度了

                // Progress is in milliseconds, matching seekTo's unit, so the player jumps to
                // where the thumb was released.
                player.seekTo(seekBar.getProgress()); // 让音乐也从该位置播放
                tv_start.setText(PreviewVideoActivity.this.calculateTime(
                        PreviewVideoActivity.this.player.getCurrentPosition() / 1000));
            }

            // 开始拖动时
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = true;// 如果在拖动进度条
            }

            // 拖动过程中
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Labels are rebuilt from the player's position and duration rather than from
                // progress. This means timer-driven updates refresh them too, and during a drag
                // the start label keeps showing the playing time.
                int duration = player.getDuration() / 1000;// 秒
                int currentPosition = player.getCurrentPosition();// 毫秒
                tv_start.setText(calculateTime(currentPosition / 1000));
                tv_end.setText(calculateTime(duration));

            }
        });
    }

    /**
     * Formats a count of seconds as minutes:seconds, padding both parts to two digits: 75 gives
     * "01:15" and 7 gives "00:07". Minutes above 99 print in full, so 6005 gives "100:05".
     */
    public String calculateTime(int time) {
        if (time >= 60) {
            int m = time / 60;
            int s = time % 60;
            if (m < 10) {
                if (s < 10) {
                    return "0" + m + ":" + "0" + s;
                } else
                    return "0" + m + ":" + "" + s;
            } else {
                if (s < 10) {
                    return "" + m + ":" + "0" + s;
                } else
                    return "" + m + ":" + "" + s;
            }
        } else if (time >= 0 && time < 10) {// 0-9s
            return "00" + ":" + "0" + time;
        } else {
            return "00" + ":" + "" + time;
        }
    }
}
