/*
 * Shows a 20dp centered animated loading image, decoded from the asset ele_loading_image.png with
 * Pexode and held still until start is called. initView decodes the asset once from the
 * constructor. start, stop and isRefreshing all act on the resulting AnimatedImageDrawable, and
 * they do nothing or report false when decoding failed or returned null.
 */
package me.ele.newretail.shop.live.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.PexodeOptions;
import com.taobao.pexode.PexodeResult;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.design.UiUtils;

public class FloatingLoadingView extends FrameLayout {
    private static transient IpChange $ipChange;
    /**
     * Stays null when the asset could not be opened or decoded, and start, stop and isRefreshing
     * each check for that.
     */
    private AnimatedImageDrawable mAnimatedImageDrawable;
    private TUrlImageView mImageView;

    public FloatingLoadingView(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    public FloatingLoadingView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FloatingLoadingView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14779")) {
            ipChange.ipc$dispatch("14779", new Object[]{this, context});
            return;
        }
        this.mImageView = new TUrlImageView(context);
        // A fixed 20dp square, centered by gravity 17.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UiUtils.dpToPx(context, 20), UiUtils.dpToPx(context, 20), 17);
        addView(this.mImageView, layoutParams);
        AssetManager assets = context.getAssets();
        try {
            // Any exception while opening or decoding, such as a missing asset, is swallowed and
            // leaves the view without an image.
            PexodeResult decode = Pexode.decode(assets.open("ele_loading_image.png"), new PexodeOptions());
            if (decode != null) {
                this.mAnimatedImageDrawable = new AnimatedImageDrawable(decode.animated);
                this.mImageView.setImageDrawable(this.mAnimatedImageDrawable);
                // Stopped right after being set so the image stays still until start is called.
                this.mAnimatedImageDrawable.stop();
            }
        } catch (Exception ignored) {
        }
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14794")) {
            ipChange.ipc$dispatch("14794", new Object[]{this});
            return;
        }
        AnimatedImageDrawable animatedImageDrawable = this.mAnimatedImageDrawable;
        if (animatedImageDrawable != null) {
            animatedImageDrawable.start();
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14799")) {
            ipChange.ipc$dispatch("14799", new Object[]{this});
            return;
        }
        AnimatedImageDrawable animatedImageDrawable = this.mAnimatedImageDrawable;
        if (animatedImageDrawable != null) {
            animatedImageDrawable.stop();
        }
    }

    /**
     * Reports the drawable's own playing state, so it is false before start, after stop and when
     * nothing was decoded.
     */
    public boolean isRefreshing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14787")) {
            return (Boolean) ipChange.ipc$dispatch("14787", new Object[]{this});
        }
        AnimatedImageDrawable animatedImageDrawable = this.mAnimatedImageDrawable;
        if (animatedImageDrawable != null) {
            return animatedImageDrawable.isPlaying();
        }
        return false;
    }
}
