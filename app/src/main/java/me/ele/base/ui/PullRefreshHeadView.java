/*
 * A vertical pull-to-refresh header with a title above a 32dp frame that stacks a static icon over
 * an animated one. onRefreshing hides the static icon, shows the animated view and starts its
 * drawable, and onRefreshFinished reverses that. The pull and reset callbacks do nothing. The
 * animated drawable is decoded from an asset at construction and can be replaced by asset path.
 * mIsRefreshing makes repeated onRefreshing calls no-ops until a finish.
 */
package me.ele.base.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.taobao.pexode.Pexode;
import com.taobao.pexode.PexodeOptions;
import com.taobao.pexode.PexodeResult;
import com.taobao.phenix.animate.AnimatedImageDrawable;

import me.ele.R;
import me.ele.design.UiUtils;

/**
 * Description: 下拉刷新头部
 *
 */
public class PullRefreshHeadView extends LinearLayout implements PullRefreshListener {

    private TextView mTitleTextView;

    /**
     * Stays null when decoding fails or gives no result; each use checks it, so the animated view
     * is then shown empty while refreshing.
     */
    private AnimatedImageDrawable mAnimatedImageDrawable;

    private ImageView mAnimatedImageView;

    private ImageView mImageView;

    private String mTitle;

    private boolean mIsRefreshing;

    public PullRefreshHeadView(Context context) {
        this(context, null);
    }

    public PullRefreshHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshHeadView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp;

        mTitleTextView = new TextView(context);
        // The dp unit sizes the title without the user's font scale, unlike sp.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTitleTextView.setTextColor(Color.parseColor("#727272"));
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UiUtils.dpToPx(context, 20);
        lp.bottomMargin = UiUtils.dpToPx(context, 20);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mTitleTextView, lp);

        FrameLayout frameLayout = new FrameLayout(context);
        lp = new LayoutParams(UiUtils.dpToPx(context, 32),
                UiUtils.dpToPx(context, 32));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mImageView = new ImageView(context);
        // Both icons fill the frame (-1 is MATCH_PARENT) and overlap, so only their visibility
        // decides which one shows.
        frameLayout.addView(mImageView, -1, -1);
        mImageView.setImageResource(R.drawable.ele_refresh_icon);

        mAnimatedImageView = new ImageView(context);
        mAnimatedImageView.setVisibility(View.GONE);
        frameLayout.addView(mAnimatedImageView, -1, -1);

        addView(frameLayout, lp);

        AssetManager assetManager = context.getAssets();
        try {
            // Decodes the asset with default options and wraps the animated result. Any exception,
            // such as a missing asset, is swallowed and leaves the drawable null.
            PexodeResult result = Pexode.decode(assetManager.open(
                    "ele_new_refresh_icon.png"), new PexodeOptions());
            if (result != null) {
                mAnimatedImageDrawable = new AnimatedImageDrawable(result.animated);
                mAnimatedImageView.setImageDrawable(mAnimatedImageDrawable);
            }
        } catch (Exception ex) {

        }
    }


    @Override
    public void onPull(){
    }

    @Override
    public void onRefreshing() {
        // A second call while already refreshing returns here, so the animation is not restarted
        // from its start.
        if (mIsRefreshing) {
            return;
        }
        mIsRefreshing = true;

        mImageView.setVisibility(View.GONE);
        mAnimatedImageView.setVisibility(View.VISIBLE);
        if (mAnimatedImageDrawable != null) {
            mAnimatedImageDrawable.start();
        }
    }

    @Override
    public void onRefreshFinished(){
        // Clears the flag unconditionally: a finish without a prior refresh only resets the icons,
        // and the next onRefreshing runs in full.
        mIsRefreshing = false;

        mImageView.setVisibility(View.VISIBLE);
        mAnimatedImageView.setVisibility(View.GONE);
        if (mAnimatedImageDrawable != null) {
            mAnimatedImageDrawable.stop();
        }
    }

    @Override
    public void onReset(){
    }

    /**
     * A null title shows no text.
     */
    public void setTitle(String title) {
        mTitle = title;
        mTitleTextView.setText(mTitle);
    }

    @UiThread
    public void setTitleColor(@ColorInt int color) {
        mTitleTextView.setTextColor(color);
    }

    /**
     * A null or empty path, like a failed decode, keeps the current drawable, because the field is
     * only reassigned after a non-null result.
     */
    public void setAnimatedImageView(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        AssetManager assetManager = getContext().getAssets();
        try {
            PexodeResult result = Pexode.decode(assetManager.open(imagePath), new PexodeOptions());
            if (result != null) {
                mAnimatedImageDrawable = new AnimatedImageDrawable(result.animated);
                mAnimatedImageView.setImageDrawable(mAnimatedImageDrawable);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Replaces only the static icon, which is visible while not refreshing.
     */
    public void setImageView(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }
}
