/*
 * Implements EleImageView's loader contract on one TUrlImageView created per instance, turning
 * each image source (url builder, resource id or large-picture url) into a url string the view
 * loads itself. Display options such as placeholder, scale type and color filter go straight to
 * that view, and setImageListener attaches Phenix success and failure listeners that report to an
 * ImageCallback.
 */
package me.ele.base.image;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.base.utils.LargePicCache;

public class PhenixLoader implements EleImageView.ImageLoader2 {

    private TUrlImageView view;

    public PhenixLoader(Context context) {
        view = new TUrlImageView(context);
    }

    @Override
    public ImageView getImageView2() {
        return view;
    }

    @Override
    public void setImageUrl2(@Nullable ImageUrlBuilder imageUrl) {
        // Clearing first means a null builder leaves the view empty instead of still showing the
        // previous image.
        view.setImageUrl(null);
        if (imageUrl != null) {
            view.setImageUrl(imageUrl.buildUrl());
        }
    }

    @Override
    public void setPlaceHolderImage2(Drawable drawable) {
        view.setPlaceHoldForeground(drawable);
    }

    @Override
    public void setPlaceHoldImageResId2(int resId) {
        view.setPlaceHoldImageResId(resId);
    }

    @Override
    public void setFadeIn2(boolean fadeIn) {
        // 不做处理
    }

    /**
     * 直接映射到ImageView的ScaleType。
     *
     * @param scaleType 缩放类型的int值。从0开始分别是：
     *                 MATRIX, FIT_XY, FIT_START, FIT_CENTER, FIT_END, CENTER, CENTER_CROP, CENTER_INSIDE;
     */
    @Override
    public void setScaleType2(int scaleType) {
        // Linear search by ordinal, so an out-of-range value such as -1 matches nothing and leaves
        // the current scale type. For example, 6 selects CENTER_CROP.
        ImageView.ScaleType[] scaleTypes = ImageView.ScaleType.values();
        for (ImageView.ScaleType type : scaleTypes) {
            if (scaleType == type.ordinal()) {
                view.setScaleType(type);
                break;
            }
        }
    }

    @Override
    public void setImageResource2(int resId) {
        // The resource id is wrapped as a scheme url, so it loads through the same url path as
        // remote images.
        view.setImageUrl(SchemeInfo.wrapRes(resId));
    }

    @Override
    public void setImageDrawable2(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        view.setColorFilter(colorFilter);
    }

    @Override
    public void setImageListener(final ImageCallback listener) {
        view.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // Only a ReleasableBitmapDrawable reaches the callback as a drawable, after
                // downgrade2Passable is called on it; any other result is reported as
                // onSuccess(null).
                if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                    ((ReleasableBitmapDrawable)event.getDrawable()).downgrade2Passable();
                    listener.onSuccess(event.getDrawable());
                } else {
                    listener.onSuccess(null);
                }
                return true;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                // The failure event's details are not passed on; the callback only learns that
                // loading failed.
                listener.onFailure();
                return true;
            }
        });
    }

    @Override
    public void setImageUrl3(String url) {
        // The url is replaced by whatever LargePicCache.getPicPath returns for it before the view
        // loads it.
        view.setImageUrl(LargePicCache.getPicPath(url));
    }

}
