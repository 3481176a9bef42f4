/*
 * A floating home-page card with two modes: a weather-only state, and a delivery state showing the
 * rider icon, title, subtitle and an mm:ss countdown. setData picks the mode, stops any running
 * countdown, builds the text, loads the images and records an exposure. The countdown is one
 * Runnable that reposts itself every second on MainHandler2.UiHandler and measures against a fixed
 * elapsed-realtime deadline. onResume and onPause restart and stop it, and detaching from the
 * window ends it. At zero it can ask the helper to select again and can notify the tab listener.
 */
package me.ele.homepage.floating.floatlogistics;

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
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.homepage.floating.FloatingAnimatable;
import me.ele.homepage.utils.Log;
import me.ele.service.tab.TabPageListener;

public class FloatLogisticsView extends LinearLayout implements View.OnClickListener, FloatingAnimatable {
    private static final String TAG = "FloatLogisticsView";
    private View mArrow;
    private EleImageView mLeftIv, mWeatherIcon, mWeatherSmallIcon;
    /**
     * Fallback height read from the dimension resource; getTargetHeight returns it while the view
     * has not been laid out yet.
     */
    int HEIGHT;
    private FloatLogisticsEntity.FloatLogisticsItem mItem;
    private String mIconUrl;  //左侧骑手头像url
    private TextView mTitleTv, mSubtitleTv;
    private String mTitle = "";  //主标题
    private String mSubTitlePrefix = ""; //副标题前缀
    private String mSubTitleTime = ""; //倒计时文本（副标题动态部分）
    /**
     * Tells refreshText whether the subtitle must go through Html.fromHtml.
     * floatLogisticsSubItemToString resets it, and both that method and getTimeText set it when
     * they emit bold tags.
     */
    private boolean mUseHtml = false;
    /**
     * Countdown deadline in SystemClock.elapsedRealtime milliseconds; 0 means no countdown is
     * active.
     */
    private long mTimeCountDownEnd = 0;
    /**
     * The Runnable currently driving the countdown, or null once it has ended;
     * mCachedCountDownRunnable keeps the same instance so initCountDown can reuse it.
     */
    private Runnable mCountDownRunnable = null;
    private Runnable mCachedCountDownRunnable = null;
    private FloatLogisticsHelper mFloatLogisticsHelperImpl;
    private boolean mShowOnlyWeather = false;
    private TabPageListener mOnChangeListener;
    /**
     * While true, a countdown that reaches zero does not call mOnChangeListener.onClick. onResume
     * sets it and setData clears it.
     */
    boolean mNoCountDownFinishThisTime = false;
    //关于重新请求的约束条件
    private boolean requestAfterCountDownFinish = true;

    public void setHelper(FloatLogisticsHelper helperImpl) {
        this.mFloatLogisticsHelperImpl = helperImpl;
    }

    public void setRequestAfterCountDownFinish(boolean isRequest) {
        requestAfterCountDownFinish = isRequest;
    }

    public FloatLogisticsView(Context context) {
        this(context, null);
    }

    public FloatLogisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLogisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the layout's views become direct children of this
        // horizontal LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.sp_home_float_logistics, this, true);
        HEIGHT = (int) getResources().getDimension(R.dimen.sp_home_float_logistics_height);
        setPadding(0, 0, ScreenUtil2.dpToPx(6.0f), 0);
        setBackgroundResource(R.drawable.sp_home_float_logistics_bg);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    private void initView() {
        mLeftIv = findViewById(android.R.id.icon);
        mWeatherIcon = findViewById(R.id.weather_icon);
        mWeatherSmallIcon = findViewById(R.id.weather_small);
        mTitleTv = findViewById(android.R.id.text1);
        mSubtitleTv = findViewById(android.R.id.text2);
        mArrow = findViewById(R.id.arrow);
        fixWidth();
        setOnClickListener(this);
    }

    private void fixWidth() {
        // Caps each text line at two thirds of the screen minus 66dp. For example, a 1080 px
        // screen at density 3 gives 720 - 198 = 522 px.
        int maxWidth = ScreenUtil2.getScreenWidth() * 2 / 3 - ScreenUtil2.dpToPx(66.0f);
        // setMaxWidth is only called when the value actually differs, so unchanged widths cause no
        // extra layout request.
        if (mTitleTv != null && mTitleTv.getMaxWidth() != maxWidth) {
            mTitleTv.setMaxWidth(maxWidth);
        }
        if (mSubtitleTv != null && mSubtitleTv.getMaxWidth() != maxWidth) {
            mSubtitleTv.setMaxWidth(maxWidth);
        }
    }

    protected void setOnChangeListener(TabPageListener listener) {
        this.mOnChangeListener = listener;
    }

    @Override
    public boolean doAnimation() {
        // Only the weather-only state reports that it animates.
        return mShowOnlyWeather;
    }

    @Override
    public float getTransRatio() {
        // Example: a 300 px wide view at density 3 gives 1 - 27/300 = 0.91.
        return 1 - ScreenUtil2.dpToPx(9.0f) * 1f / getWidth();
    }

    /**
     * Returns false for a null or unsuccessful item, or for weather mode without a drawable, and
     * true once the view is filled.
     */
    public boolean setData(FloatLogisticsEntity.FloatLogisticsItem item, boolean isOnlyWeatherView, BitmapDrawable drawable) {
        this.mShowOnlyWeather = isOnlyWeatherView;
        mItem = item;
        mNoCountDownFinishThisTime = false;
        // Stopped before the validity checks, so a countdown from the previous item stops even
        // when the new data is rejected.
        endCountDown();
        if (mItem == null || !mItem.success) {
            return false;
        }
        fixWidth();
        if (isOnlyWeatherView) {  //天气态
            if (drawable == null) {
                return false;
            }
            mWeatherIcon.setVisibility(VISIBLE);
            mWeatherIcon.setImageUrl(ImageUrlBuilder.of(mItem.weatherIcon).setSquareDp(44).setFullQuality().clearFormat(true));
            mLeftIv.setVisibility(GONE);
            mWeatherSmallIcon.setVisibility(GONE);
            // Weather text is shown as plain text, without HTML parsing.
            setText(mItem.title, mItem.subTitle, false);
            mArrow.setVisibility(GONE);
            setWeatherBg(drawable);
        } else {  //物流态
            boolean shouldShowCountDown = mItem.remainingSeconds > 0;
            mTitle = mItem.title;
            // Must run before the countdown starts, because this call resets mUseHtml and
            // getTimeText may then set it again for the time part.
            mSubTitlePrefix = floatLogisticsSubItemToString(mItem.subTitleList);
            mWeatherIcon.setVisibility(GONE);
            mLeftIv.setVisibility(VISIBLE);
            setLeftIcon(mItem.roleIcon);
            // Cleared so the prefix alone shows until the countdown Runnable fills in a time.
            mSubTitleTime = "";
            if (shouldShowCountDown) {
                initCountDown(mItem.remainingSeconds);
                // Running the Runnable at once formats the first mm:ss value, refreshes the text
                // and schedules the next tick.
                resumeCountDown();  //首次会调用一次refresh text
            } else {
                refreshText();
            }
            mArrow.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(mItem.weatherIcon)) {
                // When a weather icon exists, the rider icon is dimmed slightly and a small
                // weather badge is shown over it.
                mLeftIv.setAlpha(0.9f);
                mWeatherSmallIcon.setVisibility(VISIBLE);
                mWeatherSmallIcon.setImageUrl(mItem.weatherIcon);
            } else {
                mLeftIv.setAlpha(1f);
                mWeatherSmallIcon.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(mItem.backgroundUrl)) {  //设置背景
                // Loaded asynchronously. On success it goes through the same width-fitting path as
                // the weather background, and on failure the default drawable is restored.
                EleImageLoader.load(mItem.backgroundUrl)
                        .setListener(new ImageLoadListener() {
                            @Override
                            public void onSuccess(@NonNull BitmapDrawable drawable) {
                                setWeatherBg(drawable);
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                setBackgroundResource(R.drawable.sp_home_float_logistics_bg);
                                Log.e(TAG, "download background image fail, image=" + mItem.backgroundUrl, throwable);
                            }
                        })
                        .fetch();
            } else {
                setBackgroundResource(R.drawable.sp_home_float_logistics_bg);
            }
        }
        // Exposure is tracked only after a successful fill; every early return skips it.
        track(true, null, mItem != null ? mItem.expoTrack : null);  //曝光
        requestLayout();
        return true;
    }

    /**
     * Clears the background, then waits for a layout pass while the background is empty or the
     * width has changed. It then crops the bitmap to the laid-out width by 44dp with 44dp corners
     * and removes its own listener. Each call registers a new listener.
     */
    private void setWeatherBg(BitmapDrawable drawable) {
        setBackground(null);
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (getBackground() == null || (oldRight - oldLeft != right - left)) {
                    //背景为空或宽度变化时，按当前宽度重新裁切
                    setBackground(roundBitmap(drawable.getBitmap(), right - left, ScreenUtil2.dpToPx(44.0f), ScreenUtil2.dpToPx(44.0f)));
                    // Removed after applying once, so later layouts with the same width do not
                    // crop the bitmap again.
                    removeOnLayoutChangeListener(this);
                }
            }
        });
    }

    /**
     * 按目标尺寸缩放裁切，并生成圆角图
     *
     * @param bitmap             原图
     * @param dstWidth           目标宽度
     * @param dstHeight          目标高度
     * @param radius             圆角
     */
    private Drawable roundBitmap(Bitmap bitmap, int dstWidth, int dstHeight, int radius) {
        // Example for the second branch: a 400x100 bitmap and a 300x132 target give xScale 0.75
        // and yScale 1.32. Then dx = (400 - 227)/2 = 86, so a 228 px centre strip is scaled to
        // about 301x132.
        float xScale = dstWidth * 1f / bitmap.getWidth();
        float yScale = dstHeight * 1f / bitmap.getHeight();
        // When the target is relatively wider, each axis is scaled separately, so the whole image
        // fills the target without any cropping.
        if (xScale > yScale) {  //计算缩放比例进行裁切
            Matrix matrix = new Matrix();
            matrix.setScale(xScale, yScale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else if (xScale < yScale) {
            Matrix matrix = new Matrix();
            matrix.setScale(yScale, yScale);
            int dx = (int) ((bitmap.getWidth() - dstWidth / yScale) / 2);
            bitmap = Bitmap.createBitmap(bitmap, dx, 0, bitmap.getWidth() - dx * 2, bitmap.getHeight(), matrix, true);
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setCornerRadius(radius);
        drawable.setAntiAlias(true);
        return drawable;
    }

    /**
     * Wraps a non-empty time in bold tags and turns HTML on; an empty string leaves mUseHtml
     * untouched.
     */
    private String getTimeText(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            mUseHtml = true;
            return "<b>" + string + "</b>";
        }
    }

    /**
     * Joins the subtitle titles in order, wrapping bold items in <b> tags and skipping null items.
     * A null or empty list yields "".
     */
    private String floatLogisticsSubItemToString(List<FloatLogisticsEntity.SubTitleItem> items) {
        mUseHtml = false;
        if (items == null || items.size() == 0) {
            return "";
        }
        StringBuilder mStringBuilder = new StringBuilder();
        for (FloatLogisticsEntity.SubTitleItem mSubTitleItem : items) {
            if (mSubTitleItem == null) {
                continue;
            }
            if (mSubTitleItem.bold) {
                mUseHtml = true;
                mStringBuilder.append("<b>");
                mStringBuilder.append(mSubTitleItem.title);
                mStringBuilder.append("</b>");
            } else {
                mStringBuilder.append(mSubTitleItem.title);
            }
        }
        return mStringBuilder.toString();
    }

    public int getTargetWidth() {
        return getWidth();
    }

    /**
     * Before layout getHeight() is 0, so the dimension-based HEIGHT is returned instead.
     */
    public int getTargetHeight() {
        int height = getHeight();
        if (height <= 0) {
            height = HEIGHT;
        }
        return height;
    }

    public void setLeftIcon(String leftIcon) {
        // Reloads only when the URL changes, so repeated setData calls with the same rider icon do
        // not refetch it. mIconUrl is updated only when the image view exists.
        if (!TextUtils.equals(leftIcon, mIconUrl) && mLeftIv != null) {
            mIconUrl = leftIcon;
            mLeftIv.setImageUrl(ImageUrlBuilder.of(leftIcon).setSquareDp(32).setFullQuality().clearFormat(true));
        }
    }

    private void refreshText() {
        // The subtitle is the static prefix followed by the time, for example a prefix plus
        // "<b>05:29</b>".
        setText(mTitle, mSubTitlePrefix + mSubTitleTime, mUseHtml);
    }

    public void setText(String title, String subTitle, boolean useHtml) {
        if (mTitleTv == null || mSubtitleTv == null) {
            return;
        }
        mTitleTv.setText(title);
        // An empty subtitle hides the second line completely instead of leaving blank space.
        if (!TextUtils.isEmpty(subTitle)) {
            mSubtitleTv.setVisibility(View.VISIBLE);
            mSubtitleTv.setText(useHtml ? Html.fromHtml(subTitle) : subTitle);
        } else {
            mSubtitleTv.setVisibility(View.GONE);
        }
    }


    /**
     * Builds or reuses the tick Runnable and sets the deadline; a count of zero or less does
     * nothing.
     */
    private void initCountDown(long remainingSeconds) {
        if (remainingSeconds <= 0) {
            return;
        }
        Log.d(TAG, "FLW countdown: initCountDown");

        // elapsedRealtime keeps counting even when the wall clock changes. For example, 330
        // seconds puts the deadline 330000 ms ahead.
        mTimeCountDownEnd = SystemClock.elapsedRealtime() + remainingSeconds * 1000;
        if (mCountDownRunnable == null && mCachedCountDownRunnable != null) {
            mCountDownRunnable = mCachedCountDownRunnable;
        }
        if (mCountDownRunnable == null) {
            mCountDownRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mCountDownRunnable != null) {
                        // Removes any pending tick first, so running the Runnable directly from
                        // resumeCountDown does not leave two tick chains scheduled.
                        MainHandler2.UiHandler.removeCallbacks(mCountDownRunnable);
                    }
                    String time;
                    // Integer division rounds down: 329.4 s left becomes 329, which shows as
                    // "05:29".
                    long secondsLeft = (mTimeCountDownEnd - SystemClock.elapsedRealtime()) / 1000;
                    Log.i(TAG, "COUNT DOWN RUNNABLE-->>secondsLeft:" + secondsLeft);
                    // At zero the countdown is stopped, "00:00" is shown, and a new select may be
                    // requested. The listener is told only when mNoCountDownFinishThisTime is
                    // false.
                    if (secondsLeft <= 0) {
                        Log.i(TAG, "endCountDown");
                        endCountDown();
                        time = "00:00";

                        //如果可以重新请求，则在倒计时结束后对数据进行刷新
                        if (requestAfterCountDownFinish && mFloatLogisticsHelperImpl != null) {
                            mFloatLogisticsHelperImpl.select();
                        }

                        mCountDownRunnable = null;
                        Log.i(TAG, "FLW countdown: trigger countdown finish,mNoCountDownFinishThisTime=" + mNoCountDownFinishThisTime);
                        if (!mNoCountDownFinishThisTime && mOnChangeListener != null) {
                            mNoCountDownFinishThisTime = false;
                            mOnChangeListener.onClick();
                        }
                    } else {
                        long mms = secondsLeft / 60;
                        long sss = (secondsLeft % 60);
                        time = String.format(Locale.getDefault(), "%02d:%02d", mms, sss);
                        // Schedules the next tick in one second; the finished branch does not
                        // reschedule, which ends the chain.
                        MainHandler2.UiHandler.postDelayed(this, 1000);
                    }
                    mSubTitleTime = getTimeText(time);
                    refreshText();
                }

            };
            // Cached so that after endCountDown nulls the active reference, the next initCountDown
            // reuses this same instance.
            mCachedCountDownRunnable = mCountDownRunnable;
        }
    }

    /**
     * Resets the deadline and unschedules the tick; the cached Runnable is kept for reuse.
     */
    private void endCountDown() {
        mTimeCountDownEnd = 0;
        if (mCountDownRunnable == null) {
            return;
        }
        Log.i(TAG, "FLW countdown: endCountDown");
        MainHandler2.UiHandler.removeCallbacks(mCountDownRunnable);
        mCountDownRunnable = null;
    }

    /**
     * Leaves the Runnable and deadline in place, so time spent paused still counts against the
     * deadline.
     */
    private void pauseCountDown() {
        if (mCountDownRunnable != null) {
            Log.i(TAG, "FLW countdown: pauseCountDown");
            MainHandler2.UiHandler.removeCallbacks(mCountDownRunnable);
        }
    }

    /**
     * Runs the tick immediately. If the deadline passed while paused, this call takes the finish
     * branch at once.
     */
    private void resumeCountDown() {
        if (mCountDownRunnable != null) {
            Log.i(TAG, "FLW countdown: resumeCountDown");
            mCountDownRunnable.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "onDetachedFromWindow");
        // Ends the countdown so no tick is left scheduled on the UI handler after the view leaves
        // the window.
        endCountDown();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing, and are not tracked, unless the item carries an order-detail URL.
        if (mItem != null && mItem.orderDetailUrl != null) {
            SchemeDispatcher.dispatchUrl(v.getContext(), mItem.orderDetailUrl);
            track(false, v, mItem != null ? mItem.clickTrack : null);
        }
    }

    public void onResume() {
        // Suppresses the listener notification if the countdown finishes after a resume; only a
        // later setData clears the flag.
        mNoCountDownFinishThisTime = true;
        Log.d(TAG, "onResume");
        resumeCountDown();
    }

    public void onPause() {
        Log.d(TAG, "onResume");
        pauseCountDown();
    }

    /**
     * A null info only logs. The SPM source reads spmC and spmD from info when the tracker asks
     * for them, and the map of business parameters is passed as given.
     */
    public void track(boolean isExpo, View clickedView, FloatLogisticsEntity.TrackInfo info) {
        if (info == null) {
            Log.i(TAG, "track failed," + (isExpo ? "expo" : "click"));
            return;
        }
        Map<String, String> bizParams = null;
        if (info.bizParams != null) {
            bizParams = info.bizParams;
        }
        UTTrackerUtil.SpmSource spmSource = new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return info.spmC;
            }

            @Override
            public String getSpmd() {
                return info.spmD;
            }
        };
        if (isExpo) {
            UTTrackerUtil.trackExpo(info.exposureName, bizParams, spmSource);
        } else {
            UTTrackerUtil.trackClick(clickedView, info.controlName, bizParams, spmSource);
        }
    }
}
