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
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.camera.CameraUtils;

public class ImageLoaderAdapter implements EIMImageLoaderAdapter {
    @Override
    public void loadImage(String url, ImageView imageView, Quality quality, int role) {
        // The generic image placeholder is the default for any role not matched below; roles are
        // compared against RoleType ordinals, so reordering that enum changes which placeholder
        // each role gets.
        int placeholder = R.drawable.im_icon_default_image2;

        if (role == MemberInfo.RoleType.KNIGHT.ordinal()) {
            placeholder = R.drawable.im_icon_default_rider_avatar;
        } else if (role == MemberInfo.RoleType.RESTAURANT.ordinal()) {
            placeholder = R.drawable.im_icon_default_shop_avatar;
        }else if (role == MemberInfo.RoleType.USER.ordinal()) {
            placeholder = R.drawable.im_icon_default_user_avatar;
        }else if (role == 10002) {
            placeholder = R.drawable.im_icon_default_image2;
        }

        if (!TextUtils.isEmpty(url) && url.startsWith("file://")) {
            Uri uri = Uri.parse(url);
            // The degree is read from the file path, not the URI string; a result of 0 means no
            // rotation is needed and the plain EleImageLoader path is used.
            int rotation = CameraUtils.readPictureDegree(uri.getPath());
            if (rotation == 0) {
                EleImageLoader.loadFile(uri.getPath()).placeholder(placeholder).into(imageView);
            } else {
                RotateBitmapProcessor processor = new RotateBitmapProcessor(rotation);
                Phenix.instance().load(uri.getPath()).bitmapProcessors(processor).placeholder(placeholder).into(imageView);
            }
        } else {
            // Without a quality the URL is passed unsized; otherwise quality.width and
            // quality.height are set on the builder.
            if (quality == null) {
                EleImageLoader.load(ImageUrlBuilder.of(url)).placeholder(placeholder).into(imageView);
            } else {
                EleImageLoader.load(ImageUrlBuilder.of(url).setSize(quality.width, quality.height)).placeholder(placeholder).into(imageView);
            }
        }
    }

    public class RotateBitmapProcessor implements BitmapProcessor {
        private float rotation;

        public RotateBitmapProcessor(float rotation) {
            this.rotation = rotation;
        }

        @Override
        public String getId() {
            // The id includes the angle, so different rotations get distinct ids; an int rotation
            // of 90 becomes "rotate-90.0".
            return "rotate-" + rotation;
        }

        @Override
        public Bitmap process(@NonNull String url, @NonNull BitmapSupplier supplier, @NonNull Bitmap inBitmap) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // A new bitmap covering the whole input is created with the rotation applied and
            // filtering on; for a 90-degree turn a 400x300 input yields 300x400.
            return Bitmap.createBitmap(inBitmap, 0, 0, inBitmap.getWidth(), inBitmap.getHeight(), matrix, true);
        }
    }
}
