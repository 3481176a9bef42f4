// Stand-in for the media player SDK's type of the same name (com.taobao.mediaplay): the SDK is not had here.
package com.taobao.mediaplay;

/** How a player fills the screen. */
public enum MediaPlayScreenType {
    NORMAL,
    PORTRAIT_FULL_SCREEN,
    LANDSCAPE_FULL_SCREEN
}
