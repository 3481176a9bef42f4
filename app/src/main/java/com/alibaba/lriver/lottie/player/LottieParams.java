/*
 * Holds what a player is told to play: the animation source (an inline JSONObject, a path, a
 * djangoId or a file), the decoded image assets keyed by name, and the playback options. Each
 * Asset decodes its bitmap once, in its constructor, so the decoding runs on whichever thread
 * builds it. Only the asset map is shared state, and it is concurrent.
 */
package com.alibaba.lriver.lottie.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * What a {@link ILottiePlayer} is told to play: the animation (inline JSON, a path or a file), its
 * image assets, and how it plays.
 */
public class LottieParams {

    /** One decoded image of the animation; the bitmap is null when decoding failed. */
    public static class Asset {
        private final Bitmap bitmap;

        public Asset(byte[] data) {
            // Null or empty bytes skip decoding. BitmapFactory also returns null for bytes it
            // cannot decode, so getBitmap can be null in either case.
            this.bitmap = data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        }

        public Asset(InputStream inputStream) {
            // The stream is read here but not closed; closing it stays with the caller.
            this.bitmap = inputStream == null ? null : BitmapFactory.decodeStream(inputStream);
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * Putting null under a key removes any earlier asset for that key and returns it, so a failed
     * download also clears a stale image there.
     */
    private final Map<String, Asset> assets = new ConcurrentHashMap<String, Asset>() {
        @Override
        public Asset put(String key, Asset value) {
            // A failed download is recorded as null, which a ConcurrentHashMap cannot hold.
            return value == null ? remove(key) : super.put(key, value);
        }
    };
    private String placeholder;
    /**
     * Defaults are speed 1.0 and repeatCount 0. The booleans start false, and every reference
     * stays null until set.
     */
    private float speed = 1.0f;
    private int repeatCount;
    private JSONObject lottieJson;
    private String path;
    private String djangoId;
    private boolean optimize;
    private boolean autoReverse;
    private boolean autoPlay;
    private String assetsPath;
    private File lottieFile;

    /**
     * Returns the live map rather than a copy, so callers add assets straight into it.
     */
    public Map<String, Asset> getAssets() { return assets; }

    public String getPlaceholder() { return placeholder; }

    public void setPlaceholder(String placeholder) { this.placeholder = placeholder; }

    /**
     * Only the speed, repeat-count and inline-JSON setters return this for chaining; the other
     * setters return void.
     */
    public LottieParams setSpeed(float speed) { this.speed = speed; return this; }

    public LottieParams setRepeatCount(int repeatCount) { this.repeatCount = repeatCount; return this; }

    public JSONObject getLottieJson() { return lottieJson; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getDjangoId() { return djangoId; }

    public void setDjangoId(String djangoId) { this.djangoId = djangoId; }

    public float getSpeed() { return speed; }

    public int getRepeatCount() { return repeatCount; }

    public boolean isOptimize() { return optimize; }

    public void setOptimize(boolean optimize) { this.optimize = optimize; }

    public boolean isAutoReverse() { return autoReverse; }

    public void setAutoReverse(boolean autoReverse) { this.autoReverse = autoReverse; }

    public boolean isAutoPlay() { return autoPlay; }

    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    public String getAssetsPath() { return assetsPath; }

    public void setAssetsPath(String assetsPath) { this.assetsPath = assetsPath; }

    public File getLottieFile() { return lottieFile; }

    public void setLottieFile(File lottieFile) { this.lottieFile = lottieFile; }

    public LottieParams setLottieJson(JSONObject lottieJson) { this.lottieJson = lottieJson; return this; }

    @Override
    public String toString() {
        // Prints only whether inline JSON is present, not the JSON itself, and leaves out the file
        // and the assets.
        return "LottieParams{path=" + path + ", djangoId=" + djangoId + ", assetsPath=" + assetsPath
                + ", placeholder=" + placeholder + ", speed=" + speed + ", repeatCount=" + repeatCount
                + ", autoPlay=" + autoPlay + ", autoReverse=" + autoReverse + ", optimize=" + optimize
                + ", inlineJson=" + (lottieJson != null) + "}";
    }
}
