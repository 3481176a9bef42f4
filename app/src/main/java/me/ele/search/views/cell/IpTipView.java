/*
 * Builds a 38dp-high strip with a Lottie animation on the left and a one-line, pill-shaped text
 * label to its right. The animation loads from a remote JSON at construction. Once a non-null
 * composition arrives, a flag is set and the view rests on frame 150, and only after that does
 * playAnimation do anything. Playback of frames 120 to 150 is tried once 500 ms after construction
 * and again on each tap, and a tap also forwards to an optional tracking listener.
 */
package me.ele.search.views.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

import me.ele.R;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.views.hotwords.innovation.Base64ImageDelegate;

/**
 * 提示条：左侧 Lottie 动画，右侧提示文本
 *
 */
public class IpTipView extends FrameLayout {

    private TextView mTipView;
    private LottieAnimationView mLottieAnimationView;
    /**
     * Optional extra handler run after playback on each tap of the animation; null means the tap
     * only replays it.
     */
    private View.OnClickListener mOnClickTrackListener;

    /**
     * Becomes true when a non-null composition loads and is never reset; it gates playAnimation so
     * that earlier calls are ignored.
     */
    private boolean mLoadSuccess = false;

    public IpTipView(@NonNull Context context) {
        this(context, null);
    }

    public IpTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IpTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnClickTrackListener(@Nullable View.OnClickListener onClickListener) {
        this.mOnClickTrackListener = onClickListener;
    }

    private void initView() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(38)));
        setBackgroundColor(ResourceHelper.getColor(R.color.sc_search_common_background));

        // 添加动画
        mLottieAnimationView = new LottieAnimationView(getContext());
        // Image assets referenced by the animation are resolved through Base64ImageDelegate
        // instead of the default lookup.
        mLottieAnimationView.setImageAssetDelegate(new Base64ImageDelegate());
        mLottieAnimationView.setAnimationFromUrl("https://gw.alipayobjects.com/os/finxbff/lolita/XKjA8Lbjwht8QqtXDt97V/lottie.json");
        mLottieAnimationView.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                if (composition != null) {
                    mLoadSuccess = true;
                    // Rests on the last frame of the played range, so that frame shows until
                    // playback runs.
                    mLottieAnimationView.setFrame(150);
                }
            }
        });
        FrameLayout.LayoutParams lottunParams = new FrameLayout.LayoutParams(ScreenUtil2.dpToPx(60), ScreenUtil2.dpToPx(50));
        lottunParams.leftMargin = ScreenUtil2.dpToPx(12);
        // With a 50dp height and a -9dp top margin, the animation spans from 9dp above the 38dp
        // strip to 3dp below it.
        lottunParams.topMargin = ScreenUtil2.dpToPx(-9);
        addView(mLottieAnimationView, lottunParams);
        mLottieAnimationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playAnimation();

                if (mOnClickTrackListener != null) {
                    mOnClickTrackListener.onClick(v);
                }
            }
        });
        // A single delayed first play; if the composition hasn't loaded within 500 ms, this does
        // nothing and the animation only plays on a later tap.
        MainHandler2.UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playAnimation();
            }
        }, 500L);

        // 添加提示语
        int tipViewHeight = ScreenUtil2.dpToPx(30);
        mTipView = new TextView(getContext());
        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil2.dpToPx(12));
        mTipView.setTextColor(ResourceHelper.getColor(R.color.color_666666));
        mTipView.setMaxLines(1);
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setEllipsize(TextUtils.TruncateAt.END);
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left; the first
        // three use the full 30dp height for round ends, while bottom-left gets a tighter 8dp
        // corner.
        gradientDrawable.setCornerRadii(new float[]{
                tipViewHeight, tipViewHeight,
                tipViewHeight, tipViewHeight,
                tipViewHeight, tipViewHeight,
                ScreenUtil2.dpToPx(8), ScreenUtil2.dpToPx(8)});
        mTipView.setBackground(gradientDrawable);
        mTipView.setPadding(ScreenUtil2.dpToPx(13), 0, ScreenUtil2.dpToPx(12), 0);
        FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                tipViewHeight);
        textViewParams.gravity = Gravity.CENTER_VERTICAL;
        // 72dp is the animation's 12dp left margin plus its 60dp width, so the label begins right
        // where the animation ends.
        textViewParams.leftMargin = ScreenUtil2.dpToPx(72);
        textViewParams.rightMargin = ScreenUtil2.dpToPx(30);
        addView(mTipView, textViewParams);
    }

    /**
     * Long text stays on one line and is cut with an ellipsis, since the label allows one line and
     * its width is bounded by the 72dp and 30dp margins.
     */
    public void setText(String text) {
        mTipView.setText(text);
    }

    private void playAnimation() {
        if (!mLoadSuccess) {
            return;
        }

        // Limits playback to frames 120–150; each call starts again from the minimum frame and
        // stops at 150, matching the frame set on load.
        mLottieAnimationView.setMaxFrame(150);
        mLottieAnimationView.setMinFrame(120);
        mLottieAnimationView.playAnimation();
    }
}
