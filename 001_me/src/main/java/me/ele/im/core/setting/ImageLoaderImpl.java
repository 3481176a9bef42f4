package me.ele.im.core.setting;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.Phenix;

import me.ele.R;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.camera.CameraUtils;

public class ImageLoaderImpl implements EIMImageLoaderAdapter {
    @Override
    public void loadImage(String url, ImageView view, EIMImageLoaderAdapter.Quality quality, int role) {
        // The generic image is the fallback, so any role not matched below still gets a
        // placeholder.
        int defaultRes = R.drawable.im_icon_default_image2;
        if (role == MemberInfo.RoleType.KNIGHT.ordinal()) {
            defaultRes = R.drawable.im_icon_default_rider_avatar;
        } else if (role == MemberInfo.RoleType.RESTAURANT.ordinal()) {
            defaultRes = R.drawable.im_icon_default_shop_avatar;
        } else if (role == MemberInfo.RoleType.USER.ordinal()) {
            defaultRes = R.drawable.im_icon_default_user_avatar;
        } else if (role == 10002) {
            defaultRes = R.drawable.im_icon_default_image2;
        }

        if (!TextUtils.isEmpty(url) && url.startsWith("file://")) {
            Uri uri = Uri.parse(url);
            // An orientation of zero means the pixels can be shown as stored, so the plain file
            // loader is enough.
            int degrees = CameraUtils.readPictureDegree(uri.getPath());
            if (degrees == 0) {
                ImageLoader2.loadFile(uri.getPath())
                        .placeholder(defaultRes)
                        .into(view);
            } else {
                RotateBitmapProcessor processor = new RotateBitmapProcessor(degrees);
                // The rotation is attached as a Phenix bitmap processor, applied to the decoded
                // bitmap before display.
                Phenix.instance().load(uri.getPath()).bitmapProcessors(processor)
                        .placeholder(defaultRes)
                        .into(view);
            }
        } else {
            // A null quality sends no size, so the image is requested as the URL gives it.
            if (quality == null) {
                ImageLoader2.loadImageUrl(ImageUrlBuilder.fromUrl(url))
                        .placeholder(defaultRes)
                        .into(view);
            } else {
                ImageLoader2.loadImageUrl(ImageUrlBuilder.fromUrl(url).setSize(quality.width, quality.height))
                        .placeholder(defaultRes)
                        .into(view);
            }

        }

    }

    /**
     * Bitmap processor that returns a new bitmap, rotated by a fixed angle in degrees.
     */
    public class RotateBitmapProcessor implements BitmapProcessor {

        private float degrees;

        public RotateBitmapProcessor(float degrees) {
            this.degrees = degrees;
        }

        @Override
        public String getId() {
            // The angle is part of the id so each rotation is told apart; since degrees is a
            // float, 90 gives "rotate-90.0".
            return "rotate-" + degrees;
        }

        @Override
        public Bitmap process(@NonNull String key, @NonNull BitmapSupplier supplier, @NonNull Bitmap origin) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // The true flag filters the rotated pixels; for 90 or 270 degrees the result's width
            // and height are swapped.
            Bitmap rotated = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
            return rotated;
        }
    }
}
