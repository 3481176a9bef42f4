/*
 * Image-load listener that shows the loaded bitmap in the image view; the text view becomes
 * visible whether loading succeeds or fails.
 */
package me.ele.warlock.e3darcamera.aractivity

import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import me.ele.base.image.ImageLoadListener

internal class ImageLoadCallback(
    private val imageView: AppCompatImageView,
    private val textView: AppCompatTextView
) : ImageLoadListener() {

    override fun onSuccess(bitmapDrawable: BitmapDrawable) {
        super.onSuccess(bitmapDrawable)
        imageView.setImageDrawable(bitmapDrawable)
        textView.visibility = View.VISIBLE
    }

    override fun onFailure(throwable: Throwable) {
        super.onFailure(throwable)
        // On failure the image view is left unchanged.
        textView.visibility = View.VISIBLE
    }
}
