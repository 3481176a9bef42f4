package com.taobao.avplayer;

/** How the video is shown, telling the two sideways full-screen turns apart. */
public enum DWVideoScreenType2 {
    NORMAL, PORTRAIT_FULL_SCREEN, LANDSCAPE_FULL_SCREEN_90, LANDSCAPE_FULL_SCREEN_270
}
