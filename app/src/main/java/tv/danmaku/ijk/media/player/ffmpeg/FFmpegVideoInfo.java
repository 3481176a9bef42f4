/*
 * Plain holder of stream properties: bitrates, frame size, duration, frame rate, rotation, codec
 * and pixel-format IDs.
 */
package tv.danmaku.ijk.media.player.ffmpeg;

public class FFmpegVideoInfo {
    public int succeed;
    public int videoBitrate;
    public int audioBitrate;
    public int width;
    public int height;
    public int duration;
    public float fps;
    public int rotation;
    public int audioEncodeId;
    public int videoEncodeId;
    public int videoPixFmt;
    public int H264;
    public int AAC;
}
