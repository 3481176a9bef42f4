package com.taobao.avplayer;

/** How the video is shown: in its place in the page, or full screen upright or sideways. */
public enum DWVideoScreenType {
    NORMAL, PORTRAIT_FULL_SCREEN, LANDSCAPE_FULL_SCREEN
}
