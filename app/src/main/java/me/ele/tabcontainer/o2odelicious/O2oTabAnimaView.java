/*
 * Shows a timed tab badge: an optional face image that, after a delay, gives way to a round logo
 * and a one-line tip, each popping in with a scale animation. Callers supply the face URL, logo
 * URL and tip through showAnima, setAnimaParams or reshowAnima. Runnables posted on
 * MainHandler2.UiHandler then drive showAnima() and showLogo(), and hide() cancels the pending
 * logo step. The elevator-tips flag gates both runnables. Separately, the view listens on the
 * event bus for tab click events at position 1, pulls a jump URL out of the event's JSON payload
 * and dispatches it on the UI handler.
 */
package me.ele.tabcontainer.o2odelicious;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.service.tabcontainer.TabTrackEvent;
import me.ele.tabcontainer.TabContainerLayoutInflater;

import org.json.JSONObject;

public class O2oTabAnimaView extends FrameLayout {

    private String mAnimaUrl;

    private String mLogoUrl;

    private String mTip;

    /**
     * Posted with a 5000 ms or 2000 ms delay by the scheduling methods. If elevator tips are
     * showing when it fires, the face step is dropped rather than deferred, since nothing here
     * reposts it.
     */
    public Runnable mShowAnimaRun = new Runnable() {
        @Override
        public void run() {
            if (!isShowingElevatorTips) { // skip while elevator tips are showing
                showAnima();
            }
        }
    };
    private FrameLayout mFaceViewFrame;
    private EleImageView mFaceView;
    private TUrlImageView mLogoView;
    /**
     * Posted by showAnima() 2400 ms after the face appears, to swap it for the logo and tip.
     * hide() removes it, so a hidden badge does not pop the logo back.
     */
    private Runnable mLogoAnimaRun = new Runnable() {
        @Override
        public void run() {
            if (!isShowingElevatorTips) { // skip while elevator tips are showing
                showLogo();
            }
        }
    };
    private boolean isShowingElevatorTips;

    private FrameLayout mLogViewFrame;
    private TextView mTvPopView;
    public static final int STATE_NOT_SHOW = 0;
    public static final int STATE_HAS_SHOWED = 1;
    /**
     * Holds whatever value the caller last set; nothing in this class reads it or compares it with
     * STATE_NOT_SHOW or STATE_HAS_SHOWED.
     */
    private int mState;

    private String mUserId;

    private Context mContext;

    private final String LOG_TAG = "O2oTabAnimaView";

    public O2oTabAnimaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        new TabContainerLayoutInflater(context).inflate(R.layout.o2o_tab_anim_layout, this, true);
        mFaceView = (EleImageView) findViewById(R.id.o2o_tab_face_view);
        mLogoView = (TUrlImageView) findViewById(R.id.o2o_tab_logo_view);
        mFaceViewFrame = (FrameLayout) findViewById(R.id.o2o_tab_face_frame);
        mLogViewFrame = (FrameLayout) findViewById(R.id.o2o_tab_log_view_bg);
        mTvPopView = (TextView) findViewById(R.id.o2o_tab_pop_view);

        // Pairs with the unregister in onDetachedFromWindow; while registered, onEvent receives
        // TabTrackEvent posts.
        EventBusWrapper.getDefault().register(this);
    }

    /**
     * Starts loading both images before they are shown, so the delayed face and logo steps can
     * display without waiting. The logo request is resized to a 40 dp square at quality 75 and
     * drawn through CircleBorderProcessor.
     */
    public void preLoad() {
        mFaceView.setImageUrl(mAnimaUrl + "?getAvatar=0");

        if (!TextUtils.isEmpty(mLogoUrl)) {
            ImageUrlBuilder logoUrl = ImageUrlBuilder.of(mLogoUrl);
            logoUrl.setWidth(ScreenUtil2.dpToPx(40.0F));
            logoUrl.setHeight(ScreenUtil2.dpToPx(40.0F));
            logoUrl.setQuality(75);
            mLogoView.setImageUrl(logoUrl.buildUrl(), new PhenixOptions().bitmapProcessors(new CircleBorderProcessor()));
        }
    }

    public void setId(String id) {
        this.mUserId = id;
    }

    /**
     * Replaces the content without scheduling anything. Any visible badge is hidden and a pending
     * face run is cancelled, so a later reshowAnima uses these values.
     */
    public void setAnimaParams(String animaUrl, String logoUrl, String tip) {
        if (isShow()) {
            hide();
        }
        this.mAnimaUrl = animaUrl;
        this.mLogoUrl = logoUrl;
        this.mTip = tip;
        MainHandler2.UiHandler.removeCallbacks(mShowAnimaRun);
    }

    public void showAnima(String animaUrl, String logoUrl, String tip) {
        if (isShow()) {
            hide();
        }
        this.mAnimaUrl = animaUrl;
        this.mLogoUrl = logoUrl;
        this.mTip = tip;
        // Cancelling before reposting leaves a single pending face run when this is called
        // repeatedly.
        MainHandler2.UiHandler.removeCallbacks(mShowAnimaRun);
        if (!TextUtils.isEmpty(mAnimaUrl)) {
            preLoad();
            MainHandler2.UiHandler.postDelayed(mShowAnimaRun, 5000);
        } else {
            // With no face URL, the logo and tip appear at once with no delay.
            showLogoAnima();
        }
    }

    /**
     * Replays the stored content with a 2000 ms wait instead of 5000 ms. It relies on fields set
     * earlier through showAnima or setAnimaParams.
     */
    public void reshowAnima() {
        if (isShow()) {
            hide();
        }
        MainHandler2.UiHandler.removeCallbacks(mShowAnimaRun);
        if (!TextUtils.isEmpty(mAnimaUrl)) {
            preLoad();
            MainHandler2.UiHandler.postDelayed(mShowAnimaRun, 2000);
        } else {
            showLogoAnima();
        }
    }

    private void showLogoAnima() {
        if (!TextUtils.isEmpty(mLogoUrl)) {
            ImageUrlBuilder logoUrl = ImageUrlBuilder.of(mLogoUrl);
            logoUrl.setWidth(ScreenUtil2.dpToPx(40.0F));
            logoUrl.setHeight(ScreenUtil2.dpToPx(40.0F));
            logoUrl.setQuality(75);
            // The logo loads while hidden; startLogoAnim, reached through showLogo, makes it
            // visible and scales it in.
            mLogoView.setVisibility(INVISIBLE);
            mLogoView.setImageUrl(logoUrl.buildUrl(), new PhenixOptions().bitmapProcessors(new CircleBorderProcessor()));
            showLogo();
        }
    }

    public void showTest() {
        showAnima("https://img.example/tfs/face-72-72.png",
                "https://img.example/tfs/logo-102-102.png",
                "正在直播1");
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Hides the root and every part and cancels the pending logo run. It does not remove
     * mShowAnimaRun; the scheduling methods do that themselves.
     */
    public void hide() {
        setVisibility(INVISIBLE);
        mFaceViewFrame.setVisibility(GONE);
        mLogViewFrame.setVisibility(GONE);
        mLogoView.setVisibility(GONE);
        mTvPopView.setVisibility(GONE);
        MainHandler2.UiHandler.removeCallbacks(mLogoAnimaRun);
    }

    /**
     * Face step: shows the face frame, then hands over to the logo after 2400 ms through
     * mLogoAnimaRun. With no face URL it goes straight to showLogo.
     */
    public void showAnima() {
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(mAnimaUrl)) {
            mFaceViewFrame.setVisibility(VISIBLE);
            mFaceView.setImageUrl(mAnimaUrl + "?getAvatar=0");

            MainHandler2.UiHandler.postDelayed(mLogoAnimaRun, 2400);
        } else {
            showLogo();
        }
    }

    /**
     * Hides the face frame, then animates the logo and the tip separately, so either can appear
     * without the other.
     */
    private void showLogo() {
        this.setVisibility(VISIBLE);
        mFaceViewFrame.setVisibility(GONE);
        if (!TextUtils.isEmpty(mLogoUrl)) {
            startLogoAnim();
        }
        if (!TextUtils.isEmpty(mTip)) {
            startTipAnim();
        }
    }

    private void startLogoAnim() {
        mLogViewFrame.setVisibility(VISIBLE);
        mLogoView.setVisibility(VISIBLE);
        // Scales from zero to full size around the view's centre over 300 ms; startTipAnim uses
        // the same animation.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        mLogoView.startAnimation(scaleAnimation);
    }

    private void startTipAnim() {
        mTvPopView.setVisibility(VISIBLE);
        mTvPopView.setText(getLongestText(mTip));
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        mTvPopView.startAnimation(scaleAnimation);
    }

    /**
     * 截取在提示框可用宽度内能完整显示的最长前缀
     */
    private String getLongestText(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        TextPaint paint = mTvPopView.getPaint();
        // Available width is this view's width minus the tip's horizontal padding, which is
        // negative before layout.
        int measureWidth = getWidth() - mTvPopView.getPaddingLeft() - mTvPopView.getPaddingRight();
        // At 12 dp or less, for example before layout, measuring is skipped and the whole text is
        // returned.
        if (measureWidth <= ScreenUtil2.dpToPxRounded(12.0F)) {
            return text;
        }
        // Grows the prefix one char at a time until its measured width reaches measureWidth. For
        // example, with prefix widths 10, 20, 30, 40 for "abcd" and measureWidth 25, the loop
        // breaks at i = 3 and "ab" is returned. If no prefix reaches the width, i ends at length +
        // 1 and the whole text is kept.
        int i = 1;
        for (; i <= text.length(); i++) {
            float textLength = paint.measureText(text, 0, i);
            if (textLength >= measureWidth) {
                break;
            }
        }

        return text.substring(0, i - 1);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    /**
     * 判断是否在显示云梯tips，用于控制动画展示时机
     */
    public boolean isShowingElevatorTips() {
        return isShowingElevatorTips;
    }

    /**
     * 更新云梯tips状态，用于控制动画展示时机
     */
    public void setShowingElevatorTips(boolean showingElevatorTips) {
        isShowingElevatorTips = showingElevatorTips;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops onEvent callbacks once the view leaves the window.
        EventBusWrapper.getDefault().unregister(this);
    }

    /**
     * Acts only on events at position 1 whose key and track name are non-null. The track name
     * carries the JSON payload, and only the key "CLICK" leads to navigation.
     */
    public void onEvent(final TabTrackEvent event) {
        if (event == null) {
            return;
        }

        if (event.getPosition() != 1) {
            return;
        }

        if (event.getKey() == null || event.getTrackName() == null) {
            return;
        }

        final String eventName = event.getKey();
        final String jumpUrl = event.getTrackName();

        // JSON parsing is handed to TaskCoordinator, and the resulting dispatch is posted back to
        // UiHandler.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                if (eventName.equals("CLICK")) {
                    final String targetUrl = parseDeliciousJumpUrl(jumpUrl);
                    // An empty result, including any parse failure, means no navigation.
                    if (!TextUtils.isEmpty(targetUrl)) {
                        MainHandler2.UiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                SchemeDispatcher.dispatchUrl(getContext(), targetUrl);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 解析震香事件中拼装的jumpUrl
     */
    private String parseDeliciousJumpUrl(@NonNull String data) {
        // Prefers top-level "jumpMark". If that is missing or empty, reads "jumpUrl" from the JSON
        // string nested under "bizInf". optString yields "" for a missing jumpMark, while
        // getString throws for a missing bizInf or jumpUrl. The catch logs the payload and returns
        // url as it stands, which is "" in those cases. For example,
        // {"bizInf":"{\"jumpUrl\":\"x\"}"} yields "x".
        String url = "";
        try {
            JSONObject json = new JSONObject(data);
            url = json.optString("jumpMark");
            if (TextUtils.isEmpty(url)) {
                String bizInfo = json.getString("bizInf");
                if (!TextUtils.isEmpty(bizInfo)) {
                    JSONObject bizInfoJson = new JSONObject(bizInfo);
                    url = bizInfoJson.getString("jumpUrl");
                }
            }
        } catch (Throwable e) {
            TLog.logd("tabcontainer", LOG_TAG, "parse ZHENXIANG bizInf error! data:" + data);
        }

        return url;
    }
}
