/*
 * Holds decode, render and download frame rates as public long counters.
 */
package tv.danmaku.ijk.media.player.misc;

public class VideoFpsInfo {
    public long videoDecodeFps;
    public long videoRenderFps;
    public long videoDownloadFps;
}
