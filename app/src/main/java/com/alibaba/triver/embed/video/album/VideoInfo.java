/*
 * Holds a video's frame bitmap and a duration typed as Object.
 */
package com.alibaba.triver.embed.video.album;

import android.graphics.Bitmap;

public class VideoInfo {

    public Bitmap frame;

    public Object duration;
}
