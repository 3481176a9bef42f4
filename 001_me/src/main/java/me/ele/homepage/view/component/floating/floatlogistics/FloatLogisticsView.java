/*
 * Shows a floating home-page card in one of two modes: a weather-only card, or an order-progress
 * card whose subtitle can end in a live mm:ss countdown. setData resets the state, then fills the
 * icons, text and background. A countdown runs as one Runnable on the shared HandlerHolder handler
 * that reposts itself each second and rebuilds the subtitle from a stored prefix plus a bold time.
 * When the countdown expires it can ask the helper for new data and notify the change listener.
 * The host must forward onResume and onPause, and detaching from the window stops the countdown.
 */
package me.ele.homepage.view.component.floating.floatlogistics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.HandlerHolder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.homepage.utils.HomePageLogger;
import me.ele.homepage.view.component.floating.AnimatedChild;
import me.ele.log.Logger;
import me.ele.service.floating.listener.FloatChangeListener;

public class FloatLogisticsView extends LinearLayout implements View.OnClickListener, AnimatedChild {

    private static final String TAG = "FloatLogisticsView";

    /**
     * Used only when a countdown reaches zero and requestAfterCountDownFinish is true, to ask for
     * fresh data.
     */
    private FloatLogisticsHelper mFloatLogisticsHelperImpl;

    private EleImageView mLeftIv;
    private EleImageView mWeatherIcon;
    private EleImageView mWeatherSmallIcon;
    private TextView mTitleTv;
    private TextView mSubtitleTv;

    private FloatLogisticsEntity.FloatLogisticsItem mItem;

    private String mIconUrl;
    /**
     * The logistics subtitle is always rebuilt as mSubTitlePrefix + mSubTitleTime, and mUseHtml
     * decides whether that string is parsed as HTML.
     */
    private String mTitle = "";
    private String mSubTitlePrefix = "";
    private String mSubTitleTime = "";
    private boolean mUseHtml = false;
    /**
     * Absolute deadline on the SystemClock.elapsedRealtime() clock in milliseconds, or 0 when no
     * countdown is set, so changes to the wall clock do not move it.
     */
    private long mTimeCountDownEnd = 0L;
    private View mArrow;

    /**
     * Holds the Runnable while a countdown is active and is null otherwise; the cached copy lets
     * initCountDown reuse the same instance, so removeCallbacks always targets whatever was
     * posted.
     */
    private Runnable mCountDownRunnable = null;
    private Runnable mCachedCountDownRunnable = null;
    private boolean mShowOnlyWeather = false;
    /**
     * Set to true by onResume and reset only by setData; while it is true, an expiring countdown
     * does not call mOnChangeListener.
     */
    boolean mNoCountDownFinishThisTime = false;

    private boolean requestAfterCountDownFinish = true;

    /**
     * Height from the dimension resource, used as the fallback for getTargetHeight before the view
     * has been measured.
     */
    int HEIGHT;

    public FloatLogisticsView(Context context) {
        this(context, null);
    }

    public FloatLogisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLogisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaches the layout's children directly under this LinearLayout; this must happen before
        // initView looks them up by id.
        LayoutInflater.from(getContext()).inflate(R.layout.sp_home_float_logistics, this, true);
        HEIGHT = (int) getResources().getDimension(R.dimen.sp_home_float_logistics_height);
        setPadding(0, 0, DisplayUtils.dp2px(6), 0);
        setBackgroundResource(R.drawable.sp_home_float_logistics_bg);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        initView();
    }

    public void setHelper(FloatLogisticsHelper helper) {
        mFloatLogisticsHelperImpl = helper;
    }

    public void setRequestAfterCountDownFinish(boolean request) {
        this.requestAfterCountDownFinish = request;
    }

    private void initView() {
        mLeftIv = (EleImageView) findViewById(android.R.id.icon);
        mWeatherIcon = (EleImageView) findViewById(R.id.weather_icon);
        mWeatherSmallIcon = findViewById(R.id.weather_small);
        mTitleTv = (TextView) findViewById(android.R.id.text1);
        mSubtitleTv = (TextView) findViewById(android.R.id.text2);
        mArrow = findViewById(R.id.arrow);

        fixWidth();

        setOnClickListener(this);
    }

    private void fixWidth() {
        // Caps both text lines. For example, on a 1080 px screen where dp2px(66) returns 198, the
        // cap is 720 − 198 = 522 px.
        int maxWidth = (DisplayUtils.getScreenWidth() * 2 / 3) - DisplayUtils.dp2px(33 + 33);
        // Set only when the value differs, because TextView.setMaxWidth requests a new layout.
        if (mTitleTv != null && mTitleTv.getMaxWidth() != maxWidth) {
            mTitleTv.setMaxWidth(maxWidth);
        }

        if (mSubtitleTv != null && mSubtitleTv.getMaxWidth() != maxWidth) {
            mSubtitleTv.setMaxWidth(maxWidth);
        }
    }

    private FloatChangeListener mOnChangeListener;

    protected void setOnChangeListener(FloatChangeListener listener) {
        mOnChangeListener = listener;
    }

    @Override
    public boolean doAnimation() {
        // Only the weather-only mode asks for the animation.
        return mShowOnlyWeather;

    }

    // 从当前宽度向右移动9dp
    @Override
    public float getTransRatio() {
        // Meaningful only after layout. With a width of 300 px and dp2px(9) = 27, the ratio is 1 −
        // 27/300 = 0.91; at width 0 the float division goes infinite.
        return 1.0f - DisplayUtils.dp2px(9) * 1.0f / getWidth();
    }

    /**
     * Returns false when the item is null or not successful, or when weather-only mode has no
     * image; the caller can use that to decide whether to show the card.
     */
    public boolean setData(final FloatLogisticsEntity.FloatLogisticsItem item, boolean showOnlyWeather, BitmapDrawable weatherImage) {
        mShowOnlyWeather = showOnlyWeather;
        //重置标志位
        mItem = item;
        mNoCountDownFinishThisTime = false;
        // Runs before the early returns, so even a rejected item stops the previous countdown.
        endCountDown();
        if (mItem == null || !mItem.success) {
            return false;
        }
        fixWidth();

        if (mShowOnlyWeather) {
            if (weatherImage == null) {
                return false;
            }
            mWeatherIcon.setVisibility(VISIBLE);
            mWeatherIcon.setImageUrl(ImageRequest.of(mItem.weatherIcon).size(44).crop().build(true));
            mLeftIv.setVisibility(GONE);
            mWeatherSmallIcon.setVisibility(GONE);
            // Weather mode passes the item's plain title and subtitle straight through and does
            // not touch mTitle, the prefix or the HTML flag.
            setText(mItem.title, mItem.subTitle, false);
            mArrow.setVisibility(GONE);
            setWeatherBg(weatherImage);
        } else {
            // A positive remainingSeconds chooses the countdown path; zero or a negative value
            // shows the prefix alone.
            final boolean countDown = mItem.remainingSeconds > 0;

            mTitle = mItem.title;
            // Resets mUseHtml to false before building the prefix, so this must run before
            // getTimeText can set the flag again.
            mSubTitlePrefix = floatLogisticsSubItemToString(mItem.subTitleList);

            mWeatherIcon.setVisibility(GONE);
            mLeftIv.setVisibility(VISIBLE);
            setLeftIcon(mItem.roleIcon);

            // Clears the previous item's time so that a card without a countdown does not show a
            // stale value.
            mSubTitleTime = "";

            if (countDown) {
                initCountDown(mItem.remainingSeconds);
                // resumeCountDown runs the Runnable at once, so the first time text appears
                // immediately and later updates follow every second.
                resumeCountDown();
            } else {
                refreshText();
            }
            mArrow.setVisibility(VISIBLE);

            // A weather badge is overlaid and the role icon is slightly dimmed; without
            // weatherIcon the badge is hidden and full opacity is restored.
            if (!TextUtils.isEmpty(mItem.weatherIcon)) {
                mLeftIv.setAlpha(0.9f);
                mWeatherSmallIcon.setVisibility(VISIBLE);
                mWeatherSmallIcon.setImageUrl(mItem.weatherIcon);
            } else {
                mLeftIv.setAlpha(1f);
                mWeatherSmallIcon.setVisibility(GONE);
            }

            final String bgUrl = mItem.backgroundUrl;
            if (!TextUtils.isEmpty(bgUrl)) {
                // Loads asynchronously; success installs the rounded bitmap through setWeatherBg,
                // and failure falls back to the default background and logs the URL.
                ImageLoader.load(bgUrl)
                        .callback(new ImageLoadCallback() {
                            @Override
                            public void onSuccess(@NonNull BitmapDrawable drawable) {
                                setWeatherBg(drawable);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                setBackgroundResource(R.drawable.sp_home_float_logistics_bg);
                                HomePageLogger.log(TAG, "download background image fail, image=" + mItem.backgroundUrl, false);
                            }
                        })
                        .start();
            } else {
                setBackgroundResource(R.drawable.sp_home_float_logistics_bg);
            }
        }


        // Exposure tracking is reached only on the paths that return true.
        track(true, null, (mItem != null) ? mItem.expoTrack : null);
        requestLayout();
        return true;
    }

    /**
     * Clears the background and waits for a layout pass, because the rounded bitmap needs the
     * final width; the listener fires once, when the background is still null or the width has
     * changed, then removes itself.
     */
    private void setWeatherBg(final BitmapDrawable bitmapDrawable) {
        setBackground(null);
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (getBackground() == null || (right - left) != (oldRight - oldLeft)) {
                    // The height is fixed at 44 dp, and the same 44 dp is passed as the corner
                    // radius.
                    setBackground(roundBitmap(bitmapDrawable.getBitmap(), right - left, DisplayUtils.dp2px(44), DisplayUtils.dp2px(44)));
                    removeOnLayoutChangeListener(this);
                }
            }
        });
    }

    /**
     * If scaleX > scaleY the image is stretched unevenly to exactly the target size. If scaleX <
     * scaleY it is scaled by scaleY and the sides are cropped. For example, a 200×50 bitmap with a
     * 400×132 target gives scaleX 2 and scaleY 2.64; margin = (200 − 151.5)/2 → 24, so 152 px of
     * source width becomes about 401×132. Equal scales leave the bitmap unchanged.
     */
    private Drawable roundBitmap(Bitmap bitmap, int targetWidth, int targetHeight, int outHeight) {
        float scaleX = targetWidth * 1f / bitmap.getWidth();
        float scaleY = targetHeight * 1f / bitmap.getHeight();
        if (scaleX > scaleY) {
            //宽高分别缩放到目标尺寸
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else if (scaleX < scaleY) {
            //y填充满后，x裁剪
            Matrix matrix = new Matrix();
            matrix.setScale(scaleY, scaleY);
            int margin = (int) ((bitmap.getWidth() - targetWidth / scaleY) / 2f);
            bitmap = Bitmap.createBitmap(bitmap, margin, 0, bitmap.getWidth() - (margin * 2), bitmap.getHeight(), matrix, true);
        }
        RoundedBitmapDrawable roundedBitmapDrawable =
                RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmapDrawable.setCornerRadius(outHeight);
        roundedBitmapDrawable.setAntiAlias(true);
        return roundedBitmapDrawable;
    }

    /**
     * Empty input returns "" and leaves mUseHtml as it is; any other time is bolded and switches
     * HTML on.
     */
    private String getTimeText(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        mUseHtml = true;
        return "<b>" + time + "</b>";
    }

    /**
     * Joins the titles with no separator, skips null entries and wraps bold ones in <b>. For
     * example, ["Arrives in ", bold "12 min"] gives "Arrives in <b>12 min</b>" with mUseHtml true.
     * A null or empty list returns "" and sets the flag to false.
     */
    private String floatLogisticsSubItemToString(List<FloatLogisticsEntity.SubTitle> subItem) {
        StringBuilder textBuilder;
        String result = "";
        mUseHtml = false;

        if ((null != subItem) && (0 != subItem.size())) {
            textBuilder = new StringBuilder();
        } else {
            return result;
        }
        for (FloatLogisticsEntity.SubTitle item : subItem) {
            if (item == null) {
                continue;
            }
            if (item.bold) {
                mUseHtml = true;
                textBuilder.append("<b>")
                        .append(item.title)
                        .append("</b>");
            } else {
                textBuilder.append(item.title);
            }
        }
        result = textBuilder.toString();
        return result;
    }

    public int getTargetWidth() {
        return getWidth();
    }

    public int getTargetHeight() {
        // Before measurement getHeight() is 0, so the dimension-based HEIGHT is returned instead.
        int height = getHeight();
        return height > 0 ? height : HEIGHT;
    }


    public void setLeftIcon(String url) {
        // Skips reloading an unchanged URL; TextUtils.equals treats two nulls as equal.
        if (TextUtils.equals(url, mIconUrl)) {
            return;
        }
        if (mLeftIv != null) {
            mIconUrl = url;
            mLeftIv.setImageUrl(ImageRequest.of(url).size(32).crop().build(true));
        }
    }

    private void refreshText() {
        // Uses whichever mUseHtml value was set last, by the prefix builder or by getTimeText.
        setText(mTitle, mSubTitlePrefix + mSubTitleTime, mUseHtml);
    }

    public void setText(String title, String subTitle, boolean isHtml) {
        if (mTitleTv == null || mSubtitleTv == null) {
            return;
        }
        mTitleTv.setText(title);
        // An empty or null subtitle hides the second line completely.
        if (!TextUtils.isEmpty(subTitle)) {
            mSubtitleTv.setVisibility(VISIBLE);
            mSubtitleTv.setText(isHtml ? Html.fromHtml(subTitle) : subTitle);
        } else {
            mSubtitleTv.setVisibility(GONE);
        }
    }

    private void initCountDown(long remainingTimeInSeconds) {
        if (remainingTimeInSeconds <= 0) {
            return;
        }

        Logger.log("HomePage", TAG, 4, "FLW countdown: initCountDown");

        // For example, 90 seconds gives a deadline of now + 90 000 ms.
        mTimeCountDownEnd = SystemClock.elapsedRealtime() + remainingTimeInSeconds * 1000;

        // Restores the earlier instance after endCountDown has nulled the active field.
        if (mCountDownRunnable == null && mCachedCountDownRunnable != null) {
            mCountDownRunnable = mCachedCountDownRunnable;
        }

        if (mCountDownRunnable == null) {
            mCountDownRunnable = new Runnable() {
                @Override
                public void run() {
                    // Removes any pending copy before this run may post again, so at most one tick
                    // is queued.
                    if (mCountDownRunnable != null) {
                        //防止重复添加Runnable
                        HandlerHolder.handler.removeCallbacks(mCountDownRunnable);
                    }
                    String timeDown;
                    // Integer division truncates: with 1999 ms left this shows 1 second, and with
                    // 999 ms it gives 0 and finishes.
                    long secondsLeft = (mTimeCountDownEnd - SystemClock.elapsedRealtime()) / 1000;
                    Logger.log("HomePage", TAG, 4, "COUNT DOWN RUNNABLE-->>secondsLeft:" + secondsLeft);
                    if (secondsLeft <= 0) {
                        Logger.log("HomePage", TAG, 4, "endCountDown");
                        // endCountDown nulls the active field, but the cached instance survives
                        // for the next initCountDown.
                        endCountDown();
                        timeDown = "00:00";

                        if (requestAfterCountDownFinish && mFloatLogisticsHelperImpl != null) {
                            mFloatLogisticsHelperImpl.requestData();
                        }
                        mCountDownRunnable = null;
                        Logger.log("HomePage", TAG, 4, "FLW countdown: trigger countdown finish,"
                                + "mNoCountDownFinishThisTime=" + mNoCountDownFinishThisTime);
                        // Listener notification is skipped whenever onResume has set the flag
                        // since the last setData.
                        if (!mNoCountDownFinishThisTime && mOnChangeListener != null) {
                            mNoCountDownFinishThisTime = false;
                            mOnChangeListener.onChange();
                        }

                    } else {
                        // For example, 125 s gives "02:05". Minutes are not capped, so 3725 s
                        // gives "62:05".
                        timeDown = String.format(Locale.getDefault(), "%02d:%02d", secondsLeft / 60, secondsLeft % 60);
                        HandlerHolder.handler.postDelayed(this, 1000);
                    }
                    // On expiry the subtitle ends on a bold "00:00".
                    mSubTitleTime = getTimeText(timeDown);
                    refreshText();
                }
            };
            mCachedCountDownRunnable = mCountDownRunnable;
        }
    }

    private void endCountDown() {
        // The deadline is cleared even when no Runnable exists.
        mTimeCountDownEnd = 0L;
        if (mCountDownRunnable == null) {
            return;
        }
        Logger.log("HomePage", TAG, 4, "FLW countdown: endCountDown");
        HandlerHolder.handler.removeCallbacks(mCountDownRunnable);
        mCountDownRunnable = null;
    }

    private void pauseCountDown() {
        if (mCountDownRunnable != null) {
            Logger.log("HomePage", TAG, 4, "FLW countdown: pauseCountDown");
            // Keeps the Runnable and its deadline, so time that passes while paused still counts
            // down.
            HandlerHolder.handler.removeCallbacks(mCountDownRunnable);
        }
    }

    private void resumeCountDown() {
        if (mCountDownRunnable != null) {
            Logger.log("HomePage", TAG, 4, "FLW countdown: resumeCountDown");
            // Runs synchronously and reposts itself; if the deadline passed during the pause, the
            // finish branch runs at once.
            mCountDownRunnable.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log("HomePage", TAG, 4, "onDetachedFromWindow");
        // After the view is detached, only a new setData restarts the countdown.
        endCountDown();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onClick(View v) {
        // Navigation and click tracking happen only when an order detail URL is present.
        if (mItem != null && mItem.orderDetailUrl != null) {
            UrlRouter.open(v.getContext(), mItem.orderDetailUrl);
            track(false, v, (mItem != null) ? mItem.clickTrack : null);
        }
    }

    public void onResume() {
        // Suppresses the change callback for any later expiry until setData is called again.
        mNoCountDownFinishThisTime = true;
        Logger.log("HomePage", TAG, 4, "onResume");
        resumeCountDown();
    }

    public void onPause() {
        Logger.log("HomePage", TAG, 4, "onPause");
        pauseCountDown();
    }

    /**
     * A null trackInfo only logs and returns; bizParams are passed as custom data, possibly null,
     * and the spm C and D values are read from trackInfo when the tracker asks for them.
     */
    public void track(final boolean isExpo, View view, final FloatLogisticsEntity.TrackInfo trackInfo) {
        if (null == trackInfo) {
            Logger.log("HomePage", TAG, 4, "track failed," + (isExpo ? "expo" : "click"));
            return;
        }

        Map<String, String> customData = null;
        if (trackInfo.bizParams != null) {
            customData = trackInfo.bizParams;
        }
        UTTrackerUtil.SpmInfo spmInfo = new UTTrackerUtil.SpmInfo() {
            @Override
            public String getSpmc() {
                return trackInfo.spmC;
            }

            @Override
            public String getSpmd() {
                return trackInfo.spmD;
            }
        };
        if (isExpo) {
            UTTrackerUtil.trackExpo(trackInfo.exposureName, customData, spmInfo);
        } else {
            UTTrackerUtil.trackClick(view, trackInfo.controlName, customData, spmInfo);
        }
    }

}
