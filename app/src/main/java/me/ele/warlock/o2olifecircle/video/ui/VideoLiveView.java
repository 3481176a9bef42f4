/*
 * Shows a muted, looping live video inside a frame with rounded corners, and stops it by itself
 * after a fixed time. The constructor builds one player and adds its view to fill the frame, then
 * reads an optional corner radius from layout attributes. update prepares a source; startLiveShow
 * starts playback and arms a 10-second stop timer, which stopLiveShow or the timeout cancels.
 * While attached, a local broadcast receiver pauses or resumes the player on two action strings,
 * but only after a start. Player errors and timeouts are reported to the listener passed to
 * startLiveShow.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.warlock.o2olifecircle.o2ocommon.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.video.core.Player;
import me.ele.warlock.o2olifecircle.video.core.PlayerFactory;

public final class VideoLiveView extends FrameLayout {
    private static final boolean LOG = true;
    private static final String TAG = VideoLiveView.class.getSimpleName();
    /**
     * Threshold for fitCenter, which returns true for height-to-width ratios below 1.7: a 300x450
     * frame gives 1.5 and passes, while 1.78 does not.
     */
    private static final double RATIO_H_W_FULL_VIEW = 1.7D;
    /**
     * When the hook in this field reports support for a method's key, the methods in this class
     * forward their arguments to it and skip their own body; otherwise the body below the check
     * runs.
     */
    private static transient IpChange $ipChange;
    /**
     * The single player created in initCreate; initPlayer also stores it in player, so both fields
     * refer to one object.
     */
    Player centerCropPlayer;
    /**
     * Receives either a player error or the timer from startLiveShow firing after it has already
     * stopped playback.
     */
    public interface IVideoLiveStopListener {
        void onPlayerError();

        void onTimeOut();
    }
    /**
     * Actions sent through LocalBroadcastManager; the receiver registered in onAttachedToWindow
     * matches only these two.
     */
    public static final String ACTION_VIDEO_PAUSE = "action_delicious_header_liveshow_pause";
    public static final String ACTION_VIDEO_RESUME = "action_delicious_header_liveshow_resume";
    /**
     * Set by startLiveShow and cleared by stopLiveShow; the receiver ignores pause and resume
     * while it is false.
     */
    private boolean isStarted;
    @NonNull
    private Player player;
    /**
     * Last non-empty source passed to update; it stays null until then, and while it is empty the
     * receiver ignores broadcasts.
     */
    private String url;

    static {
        ReportUtil.addClassCallTime(-544739104);
    }

    public VideoLiveView(Context context) {
        this(context, null);
    }

    public VideoLiveView(Context context, @Nullable AttributeSet set) {
        this(context, set, 0);
    }

    public VideoLiveView(Context context, @Nullable AttributeSet set, int i) {
        super(context, set, i);
        // These defaults apply before any attribute is read: 8dp corners and a border of color 0
        // (fully transparent) and width 0, so only the corner clipping is visible unless these
        // fields change.
        this.mRadius = CommonUtils.dp2Px(8.0f);
        this.mRadii = new float[8];
        this.mBorderColor = 0;
        this.mBorderWidth = 0.0f;
        this.mBorderRectF = new RectF();
        this.mBorderPath = new Path();
        this.mBorderPath2 = new Path();
        // Stroke paint for the outline; dispatchDraw sets its color and width on every draw.
        this.mBorderPaint = new Paint() {
            static {
                ReportUtil.addClassCallTime(491732333);
            }

            {
                setAntiAlias(true);
                setStyle(Paint.Style.STROKE);
            }
        };
        // Fill paint whose transfer mode dispatchDraw replaces before each use, depending on the
        // SDK level.
        this.mXfermodePaint = new Paint() {
            static {
                ReportUtil.addClassCallTime(491732334);
            }

            {
                setAntiAlias(true);
                setStyle(Paint.Style.FILL);
                setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }
        };
        this.MAX_PLAY_TIME = 10000;
        // Runs 10000 ms after startLiveShow: it stops playback, which also removes this callback
        // and the error listener, and only then reports the timeout.
        this.mStopRunnable = new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(491732335);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39456")) {
                    ipChange.ipc$dispatch("39456", new Object[]{this});
                    return;
                }

                LifeTrackerUtils.trackLog(TAG, 3, "直播定时器停止播放");
                stopLiveShow();
                if (mLiveStopListener != null) {
                    mLiveStopListener.onTimeOut();
                }
            }
        };
        // Only reports the error; the player is not stopped here, so it is up to the listener
        // whether stopLiveShow is called.
        this.mErrorListener = new Player.OnErrorListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(491732336);
                ReportUtil.addClassCallTime(370135707);
            }

            @Override
            public void onError(@NonNull Player player, int i2, @Nullable Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39715")) {
                    ipChange.ipc$dispatch("39715", new Object[]{this, player, Integer.valueOf(i2), obj});
                    return;
                }

                LifeTrackerUtils.trackLog(TAG, 3, "直播收到error消息 error：" + i2 + " , extra:" + obj);
                if (mLiveStopListener != null) {
                    mLiveStopListener.onPlayerError();
                }
            }
        };
        this.mReceiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(491732337);
            }

            @Override
            public void onReceive(Context context2, Intent intent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39575")) {
                    ipChange.ipc$dispatch("39575", new Object[]{this, context2, intent});
                    return;
                }

                // Broadcasts are ignored unless a source is set, the view is attached and visible,
                // and startLiveShow has run since the last stop.
                if (TextUtils.isEmpty(url) || !isAttachedToWindow() || player == null || VideoLiveView.this.getVisibility() != View.VISIBLE || !isStarted) {
                    LifeTrackerUtils.trackLog(TAG, 6, "真香直播暂停没配置地址或者未显示");
                    return;
                }
                if (ACTION_VIDEO_PAUSE.equals(intent.getAction())) {
                    LifeTrackerUtils.trackLog(TAG, 3, "真香直播暂停播放：播放状态：" + player.playing());
                    player.pause();
                } else if (ACTION_VIDEO_RESUME.equals(intent.getAction())) {
                    LifeTrackerUtils.trackLog(TAG, 3, "真香直播继续播放, 播放状态:" + player.playing());
                    // Resume is skipped while the player is already playing, so a repeated resume
                    // broadcast changes nothing.
                    if (!player.playing()) {
                        player.resume();
                    }
                } else {
                    LifeTrackerUtils.trackLog(TAG, 3, "真香直播错误action");
                }
            }
        };
        logV("---VideoView-----------------------------------------------------------------------");
        logI("---VideoView---context--------" + context);
        logI("---VideoView---attrs----------" + set);
        logI("---VideoView---defStyleAttr---" + i);
        // Order matters: initCreate creates centerCropPlayer, which initPlayer and initViews both
        // dereference.
        initCreate(context);
        initPlayer();
        initViews();
        // Views built in code have no attribute set, so the 8dp default radius stays.
        if (set == null) {
            return;
        }
        TypedArray obtainStyledAttributes = null;
        // An Exception while reading keeps the current radius and falls through to the recycle
        // below; any other Throwable recycles here and is rethrown.
        try {
            obtainStyledAttributes = context.obtainStyledAttributes(set, R.styleable.Delicious_LiveShow);
            // Only an explicit attribute replaces the default; because hasValue was checked first,
            // the 0 fallback is not used.
            if (obtainStyledAttributes.hasValue(R.styleable.Delicious_LiveShow_delicious_liveshow_radius)) {
                mRadius = obtainStyledAttributes.getDimension(R.styleable.Delicious_LiveShow_delicious_liveshow_radius, 0.0f);
            }
        } catch (Exception unused) {
        } catch (Throwable th) {
            if (obtainStyledAttributes != null) {
                obtainStyledAttributes.recycle();
            }
            throw th;
        }
        // The array is still null only if obtainStyledAttributes itself threw, leaving nothing to
        // recycle.
        if (obtainStyledAttributes == null) {
            return;
        }
        obtainStyledAttributes.recycle();
    }

    private static boolean fitCenter(double d) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39307") ? ((Boolean) ipChange.ipc$dispatch("39307", new Object[]{Double.valueOf(d)})).booleanValue() : d < RATIO_H_W_FULL_VIEW;
    }

    private static void logE(@NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39334")) {
            ipChange.ipc$dispatch("39334", new Object[]{str});
        }
    }

    private static void logI(@NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39335")) {
            ipChange.ipc$dispatch("39335", new Object[]{str});
        }
    }

    private static void logV(@NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39337")) {
            ipChange.ipc$dispatch("39337", new Object[]{str});
        }
    }

    @Nullable
    public String url() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39384") ? (String) ipChange.ipc$dispatch("39384", new Object[]{this}) : url;
    }

    @NonNull
    public Player player() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39352") ? (Player) ipChange.ipc$dispatch("39352", new Object[]{this}) : player;
    }

    /**
     * Replaces the source and prepares it without starting playback; the second argument goes into
     * the Bundle under coverImageUrl. A null or empty first argument is rejected, and the previous
     * url and prepared source stay.
     */
    public void update(@Nullable String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39379")) {
            ipChange.ipc$dispatch("39379", new Object[]{this, str, str2});
            return;
        }

        if (TextUtils.isEmpty(str)) {
            logE("---update---url-is-empty---" + str);
            return;
        }
        url = str;
        Bundle bundle = new Bundle();
        bundle.putString("coverImageUrl", str2);
        // No controls, muted and looping, so a prepared clip repeats until stopLiveShow or the
        // timer stops it.
        Player.Param build = new Player.Param.Builder().source(url).control(false).mute(true).looping(true).extra(bundle).build();
        player.stop();
        player.prepare(build);
        Player player2 = player;
        player2.getView().setVisibility(View.VISIBLE);
    }

    /**
     * Meant to follow update, which prepares the source; this method starts playback, hooks the
     * error listener and arms the timeout.
     */
    public void startLiveShow(IVideoLiveStopListener iVideoLiveStopListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39369")) {
            ipChange.ipc$dispatch("39369", new Object[]{this, iVideoLiveStopListener});
            return;
        }

        if (player == null) {
            LifeTrackerUtils.trackLog(TAG, 6, "startLiveShow时还没初始化完成liveshow");
            return;
        }
        mLiveStopListener = iVideoLiveStopListener;
        player.addOnErrorListener(mErrorListener);
        player.start();
        isStarted = true;
        // Removing before posting resets the countdown on each call: two starts 4 seconds apart
        // stop playback 10 seconds after the second start, not the first.
        removeCallbacks(mStopRunnable);
        postDelayed(mStopRunnable, 10000);
    }

    /**
     * Called by the owner, by the timeout runnable and by onDetachedFromWindow; clearing isStarted
     * makes later broadcasts do nothing, and any pending timeout is cancelled.
     */
    public void stopLiveShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39376")) {
            ipChange.ipc$dispatch("39376", new Object[]{this});
            return;
        }

        if (player == null) {
            LifeTrackerUtils.trackLog(TAG, 6, "stopLiveShow时还没初始化完成liveshow");
            return;
        }
        player.stop();
        isStarted = false;
        player.removeOnErrorListener(mErrorListener);
        removeCallbacks(mStopRunnable);
    }

    private float mRadius;
    private float[] mRadii;
    private int mBorderColor;
    private float mBorderWidth;
    private RectF mBorderRectF;
    private Path mBorderPath;
    private Path mBorderPath2;
    private Paint mBorderPaint;
    private Paint mXfermodePaint;
    private final int MAX_PLAY_TIME;
    private Runnable mStopRunnable;
    private IVideoLiveStopListener mLiveStopListener;
    private Player.OnErrorListener mErrorListener;
    private BroadcastReceiver mReceiver;

    private void initCreate(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39316")) {
            ipChange.ipc$dispatch("39316", new Object[]{this, context});
            return;
        }

        // Creates the player and its view from this view's context; everything else that touches
        // centerCropPlayer depends on this having run.
        centerCropPlayer = PlayerFactory.instance().create(2, null);
        centerCropPlayer.create(getContext());
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39329")) {
            ipChange.ipc$dispatch("39329", new Object[]{this});
            return;
        }

        addView(centerCropPlayer.getView(), new LayoutParams(-1, -1));
        centerCropPlayer.getView().setBackgroundColor(100663296);

    }

    private void initPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39325")) {
            ipChange.ipc$dispatch("39325", new Object[]{this});
            return;
        }

        final Player player2 = centerCropPlayer;
        centerCropPlayer.scale(1);
        // From here on, player and centerCropPlayer are the same object.
        player = player2;
    }


    /**
     * A null drawable is ignored; the flag is passed to the player unchanged.
     */
    public void setImageDrawable(Drawable drawable, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39364")) {
            ipChange.ipc$dispatch("39364", new Object[]{this, drawable, Boolean.valueOf(z)});
        } else if (drawable != null && player != null) {
            player.setCoverImageDrawable(drawable, z);
        }
    }

    /**
     * A null view is ignored; otherwise the player is handed the view to use for its cover.
     */
    public void setCoverImageView(ImageView imageView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39355")) {
            ipChange.ipc$dispatch("39355", new Object[]{this, imageView});
        } else if (imageView == null) {
        } else {
            player.setCoverImageView(imageView);
        }
    }

    // Draws the border and clips the children to the rounded outline.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39302")) {
            ipChange.ipc$dispatch("39302", new Object[]{this, canvas});
            return;
        }

        // The canvas size is used rather than the view's measured size to place the outline and
        // clip.
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float f = width;
        float f2 = height;
        // Children and border are drawn into an offscreen layer, so the transfer modes below act
        // only on this view's pixels, which are composited back at restore.
        canvas.saveLayer(0.0f, 0.0f, f, f2, null, 31);
        super.dispatchDraw(canvas);
        mBorderPaint.setColor(mBorderColor);
        // The stroke is centred on the bounds, so its outer half falls outside and is cut off;
        // doubling keeps the visible width equal to mBorderWidth, for example 2px becomes a 4px
        // stroke of which 2px show.
        mBorderPaint.setStrokeWidth(mBorderWidth * 2.0f);
        mBorderRectF.set(0.0f, 0.0f, f, f2);
        // Eight entries, an x and a y radius for each of the four corners, all set to mRadius so
        // every corner is rounded equally.
        for (int i = 0; i < mRadii.length; i++) {
            mRadii[i] = mRadius;
        }
        mBorderPath.reset();
        mBorderPath.addRoundRect(mBorderRectF, mRadii, Path.Direction.CW);
        canvas.drawPath(mBorderPath, mBorderPaint);
        // Both branches remove pixels outside the rounded rectangle: below API 28 by keeping the
        // destination only where the rounded path is filled, and from 28 by erasing the full
        // rectangle minus that path.
        if (Build.VERSION.SDK_INT < 28) {
            mXfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(mBorderPath, mXfermodePaint);
        } else {
            mXfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            mBorderPath2.reset();
            mBorderPath2.addRect(0.0f, 0.0f, f, f2, Path.Direction.CW);
            mBorderPath2.op(mBorderPath, Path.Op.DIFFERENCE);
            canvas.drawPath(mBorderPath2, mXfermodePaint);
        }
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39343")) {
            ipChange.ipc$dispatch("39343", new Object[]{this});
        } else {
            // Registration here pairs with the unregister in onDetachedFromWindow, so a view that
            // is attached again registers again.
            super.onAttachedToWindow();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_VIDEO_PAUSE);
            intentFilter.addAction(ACTION_VIDEO_RESUME);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39346")) {
            ipChange.ipc$dispatch("39346", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        // Stopping before unregistering means a detached view stops playing, cancels its timer and
        // receives no further broadcasts.
        stopLiveShow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }
}
