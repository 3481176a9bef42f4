/*
 * Shows a remote icon for a PostHintButton: setData keeps the button, passes its value to
 * EleImageLoader as an image address, and the success callback rescales the loaded bitmap to fit a
 * 24 dp square before showing it. Load failures and completion are only logged.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.pay.ui.util.DimenUtils;

public class IconView extends AppCompatImageView implements DataView2<PostHintButton> {

    private static final boolean LOG = true;

    private static final String TAG = "IconView";

    /**
     * Last button that passed the availability check; a rejected setData leaves it unchanged.
     */
    private PostHintButton data;

    public IconView(Context context) {
        super(context);
        init(context);
    }

    @Nullable
    @Override
    public PostHintButton getData() {
        return data;
    }

    @Override
    public void setData(@Nullable PostHintButton data) {
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);
        // A rejected button returns before anything is stored, so getData and the shown image keep
        // their previous values.
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        this.data = data;
        // With a null value the button is still stored but no load starts, so the bitmap shown
        // before stays.
        if (data.value != null) {
            // value is cast to String, so when non-null it must hold one or the cast throws.
            EleImageLoader.load((String) data.value).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable drawable) {
                    logI("---[setData.LoaderListenerAdapter.onSuccess]-------------------------------------");
                    logI("---[setData.LoaderListenerAdapter.onSuccess]---drawable---" + drawable);
                    if (drawable != null && drawable.getBitmap() != null) {
                        IconView.this.setImageBitmap(zoomImage(drawable));
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    logW("---[setData.LoaderListenerAdapter.onFailure]-------------------------------------");
                    logW("---[setData.LoaderListenerAdapter.onFailure]---throwable---" + throwable);
                }

                @Override
                public void onFinish() {
                    logW("---[setData.LoaderListenerAdapter.onFinish]--------------------------------------");
                }
            }).start();
        }
    }

    /**
     * Scales uniformly by the smaller of the two ratios, so the longer side ends at the 24 dp
     * target and the aspect ratio is kept. For example, with a 72 px target, a 96 x 48 bitmap
     * gives ratios 0.75 and 1.5, so 0.75 is used and the result is 72 x 36.
     */
    private Bitmap zoomImage(BitmapDrawable bitmap) {
        // 获取这个图片的宽和高
        int width = bitmap.getBitmap().getWidth();
        int height = bitmap.getBitmap().getHeight();

        float targetSize = DimenUtils.dpToPx(this.getContext(), 24f);

        float scaleWidth = targetSize / width;
        float scaleHeight = targetSize / height;

        float scale = Math.min(scaleWidth, scaleHeight);
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getBitmap(), 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    /**
     * logI writes at LogUtils2 warn level and logW at error level, and both write only while LOG
     * is true.
     */
    private static void logI(@NonNull String message) {
        if (LOG) {
            LogUtils2.warn(TAG, message);
        }
    }

    private static void logW(@NonNull String message) {
        if (LOG) {
            LogUtils2.error(TAG, message);
        }
    }

    private void init(@NonNull Context context) {
    }
}
