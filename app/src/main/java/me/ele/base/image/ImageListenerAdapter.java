/*
 * Gives empty failure, finish and success callbacks, so a subclass overrides only the ones it
 * needs.
 */
package me.ele.base.image;

import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

public class ImageListenerAdapter {

    public void onFailure(Throwable t) {

    }

    public void onFinish() {

    }

    public void onSuccess(@NonNull BitmapDrawable d) {

    }
}
