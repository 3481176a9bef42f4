/*
 * Holds one image that fills the frame and serves as a page background. Callers switch its height
 * mode (three fifths of the screen height for pull-down, screen width on shop entry), set the
 * image by resource id or URL, and feed it offsets that fade it. offsetTo computes mAlpha on every
 * call but applies it only while background animation is on; setBgAnimation later reapplies the
 * stored alpha or forces full opacity.
 */
package com.taobao.android.searchbaseframe.eleshop.page.uikit;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.eleshop.util.DimenUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class EleShopBackgroundView extends FrameLayout implements IEleShopBackgroundView {
    private TUrlImageView mImageView;
    private float mAlpha = 1f;
    private boolean mBgAnim = true;

    public EleShopBackgroundView(@NonNull Context context) {
        super(context);
        createImageView(context);
    }

    /**
     * The image matches the frame (-1 is MATCH_PARENT), and FIT_START pins it to the top left
     * until a height mode switches to FIT_XY.
     */
    public void createImageView(@NonNull Context context) {
        mImageView = new TUrlImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_START);
        addView(mImageView, -1, -1);
    }

    /**
     * 下拉的时候bg高改为屏幕高的3/5
     */
    @Override
    public void setBgPullDown(boolean pullDown) {
        // false changes nothing, so the previous scale type and height stay; e.g. a 2000px screen
        // height gives 1200.
        if (pullDown) {
            try {
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
                layoutParams.height = DimenUtil.getScreenHeight(mImageView.getContext()) * 3 / 5;
                mImageView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 进店的时候bg高=屏幕宽
     */
    @Override
    public void setEShop(boolean isEshop) {
        if (isEshop) {
            try {
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
                layoutParams.height = DimenUtil.getScreenWidth(mImageView.getContext());
                mImageView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void offsetTo(int currentOffset, int pullDownHeight, int headerHeight) {
        // Alpha is (offset - header) / (pullDown - header), e.g. header 200, pullDown 1200 and
        // offset 700 give 0.5; the result is not clamped, and a range of zero or less falls back
        // to 1 instead of dividing by it.
        if (pullDownHeight <= headerHeight) {
            mAlpha = 1;
        } else {
            mAlpha = (float) (currentOffset - headerHeight) / (float) (pullDownHeight - headerHeight);
        }
        if(mBgAnim) {
            mImageView.setAlpha(mAlpha);
        }
    }

    @Override
    public void setResource(String url) {
        // The string is parsed as an integer resource id, so non-numeric text throws
        // NumberFormatException.
        mImageView.setImageResource(Integer.parseInt(url));
    }

    @Override
    public void setImageUrl(String url) {
        mImageView.setImageUrl(url);
    }

    @Override
    public void setBgAnimation(boolean anim) {
        mBgAnim = anim;
        if(mBgAnim) {
            mImageView.setAlpha(mAlpha);
        } else {
            mImageView.setAlpha(1);
        }
    }
}
