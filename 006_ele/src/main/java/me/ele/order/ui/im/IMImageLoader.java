/*
 * Loads chat images into ImageViews, choosing a placeholder by image type. It tags the view with
 * that type so that later callbacks can recover it. The loader's completion and intermediate
 * callbacks both go through setBitmap. setBitmap swaps in the type's default drawable when the
 * delivered bitmap has already been recycled. loadImage must therefore run before those callbacks,
 * since setDefaultImage relies on the tag it wrote.
 */
package me.ele.order.ui.im;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import me.ele.ResourceUtils;
import me.ele.base.image.ImageDrawable;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.im.ImageSpec;
import me.ele.order.R;

public class IMImageLoader implements ImageSpec {

    // Image types: 0 rider avatar, 1 user avatar, 2 image, 3 full-screen image.
    @Override
    public void loadImage(String url, ImageView imageView, Size2 imageSize, int imageType) {
        // The tag is read back in setDefaultImage, which only sees the view and not the original
        // imageType argument.
        imageView.setTag(R.string.od_im_image_type_tag, imageType);
        int defaultDrawableResId;
        // Types 0, 1 and 2 get their own placeholder, and every other value falls to the
        // full-screen one. For example, imageType 3 or 7 both pick
        // od_im_default_image_full_screen.
        if (imageType == 0) {
            defaultDrawableResId = R.drawable.od_icon_im_default_rider_avatar;
        } else if (imageType == 1) {
            defaultDrawableResId = R.drawable.od_icon_im_default_user_avatar;
        } else if (imageType == 2) {
            defaultDrawableResId = R.drawable.od_im_default_image;
        } else {
            defaultDrawableResId = R.drawable.od_im_default_image_full_screen;
        }
        // The placeholder shows until a callback delivers a drawable. The resize uses the
        // requested width and height as given.
        ImageLoader.getInstance().load(url).placeholder(defaultDrawableResId).resize(imageSize.width, imageSize.height).listener(new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, ImageInfo2 imageInfo2) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Drawable drawable) {
                // The cast below is only reached after the check confirms an ImageView and an
                // ImageDrawable, so it cannot throw ClassCastException.
                if (isValidImageView(view, drawable)) {
                    ImageView iv = (ImageView) view;
                    setBitmap(iv, (ImageDrawable) drawable);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }

            @Override
            public void onIntermediateLoaded(String s, View view, Drawable drawable) {
                // Intermediate frames are applied the same way as the final image, so a partial
                // result replaces the placeholder early.
                if (isValidImageView(view, drawable)) {
                    ImageView iv = (ImageView) view;
                    setBitmap(iv, (ImageDrawable) drawable);
                }
            }
        }).into(imageView);
    }

    private boolean isValidImageView(View v, Drawable d) {
        // The instanceof tests already reject null. The explicit null checks do not change the
        // outcome.
        return v != null && v instanceof ImageView && d != null && d instanceof ImageDrawable;
    }

    // A recycled bitmap cannot be drawn, so the placeholder for the image type is shown instead.
    private void setBitmap(ImageView imageView, ImageDrawable imageDrawable) {
        if (imageView != null) {
            // A null bitmap skips the recycled branch, and setImageBitmap(null) then clears the
            // view instead of showing a placeholder.
            Bitmap bm = imageDrawable.getBitmap();
            if (bm != null && bm.isRecycled()) {
                setDefaultImage(imageView);
            } else {
                imageView.setImageBitmap(bm);
            }
        }
    }

    private void setDefaultImage(ImageView imageView) {
        Object tag = imageView.getTag(R.string.od_im_image_type_tag);
        // A view with no type tag is treated as type 2, the plain image.
        int type = tag != null ? ((Integer) tag).intValue() : 2;
        switch (type) {
            case 0:
                imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.od_icon_im_default_rider_avatar));
                break;
            case 1:
                imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.od_icon_im_default_user_avatar));
                break;
            case 3:
                imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.od_im_default_image_full_screen));
                break;
            // Type 2 and any value other than 0, 1 or 3 land here. For example, 5 shows
            // od_im_default_image, while loadImage would have used the full-screen placeholder for
            // 5 as its loading image.
            default:
                imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.od_im_default_image));
        }
    }
}
