// Stand-in for the media player SDK's type of the same name (com.taobao.mediaplay): the SDK is not had here.
package com.taobao.mediaplay;

/** What a player plays: a recorded video or a live stream. */
public enum MediaType {
    VIDEO,
    LIVE
}
