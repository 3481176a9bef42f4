/*
 * Holds video dimensions and string metadata; ratio is derived once in the constructor.
 */
package me.ele.android.vangoghplayer.monitor;

import androidx.annotation.Keep;

@Keep
public class MediaMeta {
    public int     width;
    public int     height;
    public String  bitrate;
    public String  rotation;
    public String  ratio;

    public MediaMeta(int width, int height, String bitrate, String rotation) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.rotation = rotation;
        // Float width over height, so 1920 by 1080 gives "1.7777778". Ratio stays null unless both
        // dimensions are positive.
        if (width > 0 && height > 0)
            this.ratio = String.valueOf(width * 1.0F / height);
    }

}
