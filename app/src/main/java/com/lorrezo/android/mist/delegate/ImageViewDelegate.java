/*
 * Wraps a target that may be an ImageView or another object with the same methods. It calls an
 * ImageView directly and reaches anything else by reflection. Each load tags the target with the
 * requested URL when it starts. A finished load applies its drawable only if that URL still
 * matches the tag, or if forceUpdate is set, so a late response cannot replace a newer image. Work
 * that arrives when threadCheck fails is posted instead of run inline.
 */
package com.lorrezo.android.mist.delegate;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lorrezo.android.mist.R;

import java.lang.ref.WeakReference;

public class ImageViewDelegate extends ViewDelegate {

    /**
     * Holds only the most recently posted setImageDrawable runnable, and weakly, so
     * cancelPreviousLoad can remove it without keeping it alive.
     */
    WeakReference<Runnable> setImageDrawableTask = null;

    public ImageViewDelegate(Object imageView) {
        super(imageView);
    }

    public void setImageResource(int resId) {
        if (isInstanceOfView()) {
            ((ImageView) mTarget).setImageResource(resId);
        } else {
            invokeMethod(getMethod(getImageClass(), "setImageResource", int.class), null, resId);
        }
    }

    public void setImageDrawable(final Drawable drawable) {
        if (threadCheck()) {
            if (isInstanceOfView()) {
                ((ImageView) mTarget).setImageDrawable(drawable);
            } else {
                invokeMethod(getMethod(getImageClass(), "setImageDrawable", Drawable.class), null, drawable);
            }
        } else {
            // The posted runnable always takes the reflective path, even when the target is an
            // ImageView.
            Runnable setImageDrawablerunnable = new Runnable() {
                @Override
                public void run() {
                    invokeMethod(getMethod(getImageClass(), "setImageDrawable", Drawable.class), null, drawable);
                }
            };
            setImageDrawableTask = new WeakReference<>(setImageDrawablerunnable);
            post(setImageDrawablerunnable);
        }
    }
    
    public void onStartLoadImageDrawable(String imageUrl) {
        // onImageDrawableLoaded compares the URL stored here against its own URL to decide whether
        // the drawable is still wanted.
        setTag(R.id.mist_data_url, imageUrl);
    }

    public void onImageDrawableLoaded(final String imageUrl, final Drawable drawable) {
        onImageDrawableLoaded(imageUrl, drawable, false);
    }

    public void onImageDrawableLoaded(final String imageUrl, final Drawable drawable, boolean forceUpdate) {
        onImageDrawableLoaded(imageUrl, drawable, forceUpdate, false);
    }

    public void onImageDrawableLoaded(final String imageUrl, final Drawable drawable, boolean forceUpdate, boolean cancelPreviousLoad) {
        // The shorter overloads fill every missing flag with false.
        onImageDrawableLoaded(imageUrl, drawable, forceUpdate, cancelPreviousLoad, false);
    }

    public void onImageDrawableLoaded(final String imageUrl, final Drawable drawable, final boolean forceUpdate, boolean cancelPreviousLoad, boolean checkIsLayout) {
        // 取消之前的图片加载事件
        if (cancelPreviousLoad) {
            // Only a runnable posted by setImageDrawable can be cancelled; the runnable posted
            // below is not tracked.
            if (setImageDrawableTask != null) {
                Runnable setImageDrawablerunnable = setImageDrawableTask.get();
                if (null != setImageDrawablerunnable) {
                    removeCallback(setImageDrawablerunnable);
                }
            }
        }

        // && binds tighter than ||, so this reads as (checkIsLayout && detached) || threadCheck().
        // For example, a detached view with checkIsLayout set is updated inline even when
        // threadCheck fails, and setImageDrawable then posts on its own.
        if (checkIsLayout && !isAttachedToWindow() || threadCheck()) {
            // imageUrl must not be null, since equals is called on it. With a tag of "a.png", a
            // result for "b.png" is dropped unless forceUpdate is true.
            if (forceUpdate || imageUrl.equals(getTag(R.id.mist_data_url))) {
                setImageDrawable(drawable);
            }

        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    // The URL is checked again when the runnable runs, because a newer load may
                    // have retagged the target after it was posted.
                    if (forceUpdate || imageUrl.equals(getTag(R.id.mist_data_url))) {
                        setImageDrawable(drawable);
                    }
                }
            });
        }


    }

}
