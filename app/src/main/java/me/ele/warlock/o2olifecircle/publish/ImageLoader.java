/*
 * Contract for loading an image from a URL into an ImageView; it is Serializable so
 * implementations can be passed along with serialized state.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    public void displayImage(Context context, String url, ImageView img);
}
