/*
 * Declares the image operations callers use without depending on a concrete loader. It covers
 * filling an ImageView from a path (with the legacy Options or with ImageOptions), setting a path,
 * options or a resource, and loading a BitmapDrawable as an RxJava Single. It also builds
 * thumbnail Uris for an id and a ratio.
 */
package com.taobao.taopai.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;

import io.reactivex.Single;

public interface ITPImageAdapter {
    void setImage(String imagePath, ImageView view, Options options);

    void setImage(ImageView view, String info, @Nullable ImageOptions options);

    void setImage(String imagePath, ImageView view);

    void setImagePath(ImageView mPhotoView, String imgPath);

    void setImageOptions(ImageView view, ImageOptions options);

    Single<BitmapDrawable> getImageBitmap(String imagePath, ImageOptions options);

    void setImageResource(ImageView view, int resId);

    /**
     * Both thumbnail methods are declared to return a non-null Uri, so callers need no null check
     * on the result.
     */
    @NonNull
    Uri getImageThumbnailUri(@NonNull Context context, long id, int ratio);

    @NonNull
    Uri getVideoThumbnailUri(@NonNull Context context, long id, int ratio);

}
