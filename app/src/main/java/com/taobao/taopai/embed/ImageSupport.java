/*
 * Static entry points that forward image display, bitmap loading and thumbnail lookups to the
 * adapter held in TPAdapterInstance.mImageAdapter. Convenience overloads normalize their inputs
 * before delegating: a Uri becomes its string form, a File its absolute path, missing options
 * become null, and thumbnail calls without a kind use MediaStore.Images.Thumbnails.MINI_KIND. None
 * of the forwarding methods checks the adapter for null, so one must be assigned before they run;
 * getInstance only builds a candidate adapter and does not assign it.
 */
package com.taobao.taopai.embed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.ntaopai.TPImgAdapterImpl;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.TPAdapterInstance;

import io.reactivex.Single;

import java.io.File;

public class ImageSupport {

    /**
     * Each method below first asks AndroidInstantRuntime.support whether this field handles its
     * key; if so, the arguments go to ipc$dispatch and the regular body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1146168240);
    }

    public static void setImageUri(ImageView imageView, @Nullable Uri imageUri) {
        if (AndroidInstantRuntime.support($ipChange, "140245")) {
            $ipChange.ipc$dispatch("140245", new Object[]{imageView, imageUri});
            return;
        }
        // A null Uri is passed on as a null URL rather than rejected, leaving that case to the
        // adapter.
        ImageSupport.setImageUrl(imageView, imageUri != null ? imageUri.toString() : null, null);
    }

    public static void setImageUrl(ImageView imageView, String url) {
        if (AndroidInstantRuntime.support($ipChange, "140258")) {
            $ipChange.ipc$dispatch("140258", new Object[]{imageView, url});
            return;
        }
        ImageSupport.setImageUrl(imageView, url, null);
    }

    public static void setImageUrl(ImageView imageView, String url, @Nullable ImageOptions options) {
        if (AndroidInstantRuntime.support($ipChange, "140264")) {
            $ipChange.ipc$dispatch("140264", new Object[]{imageView, url, options});
            return;
        }
        // mImageAdapter is read without a null check, so calling this before an adapter is
        // assigned throws NullPointerException.
        TPAdapterInstance.mImageAdapter.setImage(imageView, url, options);
    }

    public static void setImagePath(ImageView imageView, File imageFile) {
        if (AndroidInstantRuntime.support($ipChange, "140224")) {
            $ipChange.ipc$dispatch("140224", new Object[]{imageView, imageFile});
            return;
        }
        // imageFile must be non-null, since getAbsolutePath is called on it directly.
        ImageSupport.setImagePath(imageView, imageFile.getAbsolutePath());
    }

    public static void setImagePath(ImageView imageView, String imageFilePath) {
        if (AndroidInstantRuntime.support($ipChange, "140230")) {
            $ipChange.ipc$dispatch("140230", new Object[]{imageView, imageFilePath});
            return;
        }
        TPAdapterInstance.mImageAdapter.setImagePath(imageView, imageFilePath);
    }

    public static void setImageResource(ImageView imageView, int imageResId) {
        if (AndroidInstantRuntime.support($ipChange, "140239")) {
            $ipChange.ipc$dispatch("140239", new Object[]{imageView, imageResId});
            return;
        }
        TPAdapterInstance.mImageAdapter.setImageResource(imageView, imageResId);
    }

    public static void setImageOptions(ImageView imageView, ImageOptions options) {
        if (AndroidInstantRuntime.support($ipChange, "140217")) {
            $ipChange.ipc$dispatch("140217", new Object[]{imageView, options});
            return;
        }
        TPAdapterInstance.mImageAdapter.setImageOptions(imageView, options);
    }

    public static Single<BitmapDrawable> getImageBitmap(String url) {
        if (AndroidInstantRuntime.support($ipChange, "140127")) {
            return (Single<BitmapDrawable>) $ipChange.ipc$dispatch("140127", new Object[]{url});
        }
        // Same as the two-argument form with null options; the bitmap arrives through the returned
        // Single.
        return ImageSupport.getImageBitmap(url, null);
    }

    public static Single<BitmapDrawable> getImageBitmap(String url, @Nullable ImageOptions options) {
        if (AndroidInstantRuntime.support($ipChange, "140132")) {
            return (Single<BitmapDrawable>) $ipChange.ipc$dispatch("140132", new Object[]{url, options});
        }
        return TPAdapterInstance.mImageAdapter.getImageBitmap(url, options);
    }

    @NonNull
    public static Uri getImageThumbnailUri(@NonNull Context context, long mediaId, int kind) {
        if (AndroidInstantRuntime.support($ipChange, "140141")) {
            return (Uri) $ipChange.ipc$dispatch("140141", new Object[]{context, mediaId, kind});
        }
        // kind is passed through unchanged; the @NonNull result depends on what the adapter
        // returns.
        return TPAdapterInstance.mImageAdapter.getImageThumbnailUri(context, mediaId, kind);
    }

    @NonNull
    public static Uri getVideoThumbnailUri(@NonNull Context context, long mediaId, int kind) {
        if (AndroidInstantRuntime.support($ipChange, "140196")) {
            return (Uri) $ipChange.ipc$dispatch("140196", new Object[]{context, mediaId, kind});
        }
        return TPAdapterInstance.mImageAdapter.getVideoThumbnailUri(context, mediaId, kind);
    }

    @NonNull
    public static Uri getImageThumbnailUri(@NonNull Context context, long mediaId) {
        if (AndroidInstantRuntime.support($ipChange, "140184")) {
            return (Uri) $ipChange.ipc$dispatch("140184", new Object[]{context, mediaId});
        }
        // Defaults kind to MediaStore.Images.Thumbnails.MINI_KIND.
        return ImageSupport.getImageThumbnailUri(context, mediaId, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    @NonNull
    public static Uri getVideoThumbnailUri(@NonNull Context context, long mediaId) {
        if (AndroidInstantRuntime.support($ipChange, "140208")) {
            return (Uri) $ipChange.ipc$dispatch("140208", new Object[]{context, mediaId});
        }
        // Uses the same MediaStore.Images.Thumbnails.MINI_KIND default as the image overload.
        return ImageSupport.getVideoThumbnailUri(context, mediaId, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    @Nullable
    public static ITPImageAdapter getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "140191")) {
            return (ITPImageAdapter) $ipChange.ipc$dispatch("140191", new Object[0]);
        }
        // Any Throwable from constructing TPImgAdapterImpl, including errors such as a class that
        // cannot be loaded, is swallowed and null is returned, so callers must handle a missing
        // adapter.
        ITPImageAdapter adapter = null;
        try {
            adapter = new TPImgAdapterImpl();
        } catch (Throwable e) {
        }
        return adapter;
    }

}
